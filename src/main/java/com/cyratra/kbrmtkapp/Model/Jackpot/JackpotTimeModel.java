/*
 * Read-only jackpot slot holding jt_id, show_time, close_time and digit as strings. No times are
 * parsed here, so comparing them is left to the caller.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

public class JackpotTimeModel {
    private String jt_id;
    private String show_time;
    private String close_time;
    private String digit;

    public String getJt_id() {
        return jt_id;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getDigit() {
        return digit;
    }
}
