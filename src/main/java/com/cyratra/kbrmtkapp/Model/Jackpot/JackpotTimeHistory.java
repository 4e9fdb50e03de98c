/*
 * Pairs a jt_id with its show_time; JackpotTimeModel starts with these same two fields.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

public class JackpotTimeHistory {
    private String jt_id;
    private String show_time;

    public String getJt_id() {
        return jt_id;
    }

    public String getShow_time() {
        return show_time;
    }
}
