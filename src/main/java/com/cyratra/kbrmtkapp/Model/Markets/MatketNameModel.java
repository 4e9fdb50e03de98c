/*
 * A lighter market record holding only mrk_id and market_name, the first two fields of
 * MarketsModel.
 */
package com.cyratra.kbrmtkapp.Model.Markets;

public class MatketNameModel {
    private String mrk_id;
    private String market_name;

    public String getMrk_id() {
        return mrk_id;
    }

    public String getMarket_name() {
        return market_name;
    }
}
