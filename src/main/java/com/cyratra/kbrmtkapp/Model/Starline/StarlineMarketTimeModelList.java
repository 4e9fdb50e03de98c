/*
 * Wraps a list of StarlineMarketTimeModel entries read through one getter; the list is null until
 * filled from outside this class.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

import java.util.List;

public class StarlineMarketTimeModelList {
    private List<StarlineMarketTimeModel> starlineMarketTimeModelList;

    public List<StarlineMarketTimeModel> getStarlineMarketTimeModelList() {
        return starlineMarketTimeModelList;
    }
}
