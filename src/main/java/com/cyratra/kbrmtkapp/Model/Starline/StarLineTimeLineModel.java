/*
 * Carries one starline time slot as strings: st_id, the st_mrk_id it belongs to, show and close
 * times, panna and digit. There are only getters, so the fields are filled from outside this
 * class, and any time or number must be parsed by the caller.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

public class StarLineTimeLineModel {
    private String st_id;
    private String st_mrk_id;
    private String show_time;
    private String close_time;
    private String panna;
    private String digit;

    public String getSt_id() {
        return st_id;
    }

    public String getSt_mrk_id() {
        return st_mrk_id;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getPanna() {
        return panna;
    }

    public String getDigit() {
        return digit;
    }
}
