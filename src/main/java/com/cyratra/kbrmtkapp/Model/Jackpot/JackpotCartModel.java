/*
 * Holds one jackpot cart entry of nine strings set through the full constructor, with getters only
 * for digit and point.
 */
package com.cyratra.kbrmtkapp.Model.Jackpot;

public class JackpotCartModel {
    /**
     * The other seven fields have no getters, so they can only be read by reflection, for example
     * by a JSON mapper serializing the object.
     */
    private String jt_id;
    private String game_id;
    private String digit;
    private String gameName;
    private String point;
    private String date;
    private String time;
    private String ur_id;
    private String app_id;

    public JackpotCartModel() {
    }

    /**
     * All nine parameters are Strings in field order, so a swapped pair still compiles.
     */
    public JackpotCartModel(String jt_id, String game_id, String digit, String gameName, String point, String date, String time, String ur_id, String app_id) {
        this.jt_id = jt_id;
        this.game_id = game_id;
        this.digit = digit;
        this.gameName = gameName;
        this.point = point;
        this.date = date;
        this.time = time;
        this.ur_id = ur_id;
        this.app_id = app_id;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoint() {
        return point;
    }
}
