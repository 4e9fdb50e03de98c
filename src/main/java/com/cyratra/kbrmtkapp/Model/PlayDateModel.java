/*
 * Pairs a date string with a day string; neither one is parsed or checked.
 */
package com.cyratra.kbrmtkapp.Model;

public class PlayDateModel {
    private String date;
    private String day;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }
}
