/*
 * Wraps the list of StarLineHistoryModel entries behind one getter; the field has no initializer,
 * so it is null until set.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

import java.util.List;

public class StarLineHistoryModelResponse {
    private List<StarLineHistoryModel> historyModelList;

    public List<StarLineHistoryModel> getHistoryModelList() {
        return historyModelList;
    }
}
