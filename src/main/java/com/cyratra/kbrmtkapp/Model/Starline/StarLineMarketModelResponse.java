/*
 * Wraps a list of StarLineMarketModel entries behind one getter; with no initializer and no
 * setter, the list stays null unless filled from outside.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

import java.util.List;

public class StarLineMarketModelResponse {
    private List<StarLineMarketModel> starLineMarketList;

    public List<StarLineMarketModel> getStarLineMarketList() {
        return starLineMarketList;
    }
}
