/*
 * Holds one starline cart entry of ten strings set through the full constructor, with getters only
 * for digit and point.
 */
package com.cyratra.kbrmtkapp.Model.Starline;

public class StarLineCartModel {
    /**
     * st_mrk_id and st_id take the place of JackpotCartModel's single jt_id. These and the other
     * fields without getters can be read only by reflection.
     */
    private String st_mrk_id;
    private String st_id;
    private String game_id;
    private String digit;
    private String gameName;
    private String point;
    private String date;
    private String time;
    private String ur_id;
    private String app_id;

    public StarLineCartModel() {
    }

    public StarLineCartModel(String st_mrk_id, String st_id, String game_id, String digit, String gameName, String point, String date, String time, String ur_id, String app_id) {
        this.st_mrk_id = st_mrk_id;
        this.st_id = st_id;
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
