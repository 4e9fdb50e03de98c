/*
 * Holds one cart entry of thirteen strings set through the full constructor. Getters exist only
 * for the digit, panna, game type, game name and point fields.
 */
package com.cyratra.kbrmtkapp.Model.Cart;

public class CartModel {
    /**
     * ur_id, mrk_id, game_id, date and time have no getters, so they can only be read by
     * reflection, as when a JSON mapper such as Gson serializes the object.
     */
    private String ur_id;
    private String mrk_id;
    private String game_id;
    private String digit;
    private String opendigit;
    private String closedigit;
    private String openpanna;
    private String closepanna;
    private String game_type;
    private String gameName;
    private String point;
    private String date;
    private String time;

    public CartModel() {
    }

    /**
     * The thirteen String parameters follow the field order. Any two swapped still compile, so
     * check the argument order at each call site.
     */
    public CartModel(String ur_id, String mrk_id, String game_id, String digit, String opendigit, String closedigit, String openpanna, String closepanna, String game_type, String gameName, String point, String date, String time) {
        this.ur_id = ur_id;
        this.mrk_id = mrk_id;
        this.game_id = game_id;
        this.digit = digit;
        this.opendigit = opendigit;
        this.closedigit = closedigit;
        this.openpanna = openpanna;
        this.closepanna = closepanna;
        this.game_type = game_type;
        this.gameName = gameName;
        this.point = point;
        this.date = date;
        this.time = time;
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

    public String getGame_type() {
        return game_type;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPoint() {
        return point;
    }
}
