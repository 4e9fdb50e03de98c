/*
 * Holds StarLineTimeLineModel entries under the field starLineResultModelList, read through its
 * getter; the list is null unless filled from outside.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

import java.util.List;

public class StarLineTimeLineModelResponse {
    private List<StarLineTimeLineModel> starLineResultModelList;

    public List<StarLineTimeLineModel> getStarLineResultModelList() {
        return starLineResultModelList;
    }
}
