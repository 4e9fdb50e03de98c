/*
 * Wraps the historyModelList of JackpotHistoryModel entries, which stays null until a mapper fills
 * it.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

import java.util.List;

public class JackpotHistoryModelResponse {
    private List<JackpotHistoryModel> historyModelList;

    public List<JackpotHistoryModel> getHistoryModelList() {
        return historyModelList;
    }
}
