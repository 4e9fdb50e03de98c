/*
 * Read-only holder for one statement line, the same field for field as BiddingModel except that
 * particuler replaces perticuler. A mapper that reads keys by field name will fill one class's
 * field and leave the other class's field null for the same key.
 */
package com.cyratra.kbrmtkapp.Model.Bidding;

public class StatementModel {
    private String market_name;
    private String game_name;
    private String gameName;
    private String game_type;
    /**
     * The spelling here is what a name-matching mapper looks for, so renaming this field changes
     * which key it reads.
     */
    private String particuler;
    private String crdr;
    private String point;
    private String balance;
    /**
     * p_date and p_time are plain strings that are never parsed here, so their format is whatever
     * the source sends.
     */
    private String p_date;
    private String p_time;
    private String digit;
    private String opendigit;
    private String closedigit;
    private String openpanna;
    private String closepanna;

    public String getMarket_name() {
        return market_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getParticuler() {
        return particuler;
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

    public String getDigit() {
        return digit;
    }

    public String getOpendigit() {
        return opendigit;
    }

    public String getClosedigit() {
        return closedigit;
    }

    public String getOpenpanna() {
        return openpanna;
    }

    public String getClosepanna() {
        return closepanna;
    }
}
