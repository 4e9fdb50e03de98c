/*
 * Wraps jackpotTimesModelList, with the plural Times, which a name-matching mapper must find as
 * that exact key.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

import java.util.List;

public class JackpotTimeModelResponse {
    private List<JackpotTimeModel> jackpotTimesModelList;

    public List<JackpotTimeModel> getJackpotTimesModelList() {
        return jackpotTimesModelList;
    }
}
