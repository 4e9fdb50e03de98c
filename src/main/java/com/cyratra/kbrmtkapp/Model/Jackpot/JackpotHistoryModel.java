/*
 * Read-only jackpot history record of eight strings. It has no setter or constructor that takes
 * values, so only reflection fills it.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

public class JackpotHistoryModel {
    private String show_time;
    private String gameName;
    private String digit;
    /**
     * crdr, point and balance are plain strings, so any sum or sign logic must parse them and cope
     * with null.
     */
    private String crdr;
    private String point;
    private String balance;
    private String p_date;
    private String p_time;

    public String getShow_time() {
        return show_time;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDigit() {
        return digit;
    }

    public String getCrdr() {
        return crdr;
    }

    public String getPoint() {
        return point;
    }

    public String getBalance() {
        return balance;
    }

    public String getP_date() {
        return p_date;
    }

    public String getP_time() {
        return p_time;
    }
}
