/*
 * Wraps jackpotTimeHistoryList of JackpotTimeHistory entries, which is left null when no value is
 * assigned.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

import java.util.List;

public class JackpotTimeHistoryResponse {
    private List<JackpotTimeHistory> jackpotTimeHistoryList;

    public List<JackpotTimeHistory> getJackpotTimeHistoryList() {
        return jackpotTimeHistoryList;
    }
}
