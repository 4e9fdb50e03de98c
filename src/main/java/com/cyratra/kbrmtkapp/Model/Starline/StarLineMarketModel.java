/*
 * Holds one starline market's st_mrk_id and market_name as strings; the class has no setters or
 * constructor, so only code outside it fills the fields.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

public class StarLineMarketModel {
    private String st_mrk_id;
    private String market_name;

    public String getSt_mrk_id() {
        return st_mrk_id;
    }

    public String getMarket_name() {
        return market_name;
    }
}
