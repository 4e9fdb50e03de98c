/*
 * Carries a single show_time string, read through its only getter.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

public class StarlineMarketTimeModel {
    private String show_time;

    public String getShow_time() {
        return show_time;
    }
}
