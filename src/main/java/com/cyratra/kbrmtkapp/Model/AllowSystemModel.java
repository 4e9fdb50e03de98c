/*
 * Carries one record of seven section strings for an app, set once through the full constructor or
 * left null by the empty one, and only read back afterwards.
 */
package com.cyratra.kbrmtkapp.Model;

public class AllowSystemModel {
    private String hss_id;
    private String menu_section;
    private String starline_and_jackpot_section;
    private String number_session;
    private String game_play_section;
    private String wallet_system;
    private String app_id;

    /**
     * Leaves every field null. A reflective JSON mapper such as Gson can use it and then fill each
     * field whose name matches a key exactly.
     */
    public AllowSystemModel() {
    }

    /**
     * Arguments follow the field order. All seven are Strings, so swapped arguments still compile
     * without any error.
     */
    public AllowSystemModel(String hss_id, String menu_section, String starline_and_jackpot_section, String number_session, String game_play_section, String wallet_system, String app_id) {
        this.hss_id = hss_id;
        this.menu_section = menu_section;
        this.starline_and_jackpot_section = starline_and_jackpot_section;
        this.number_session = number_session;
        this.game_play_section = game_play_section;
        this.wallet_system = wallet_system;
        this.app_id = app_id;
    }

    public String getHss_id() {
        return hss_id;
    }

    public String getMenu_section() {
        return menu_section;
    }

    public String getStarline_and_jackpot_section() {
        return starline_and_jackpot_section;
    }

    public String getNumber_session() {
        return number_session;
    }

    public String getGame_play_section() {
        return game_play_section;
    }

    public String getWallet_system() {
        return wallet_system;
    }

    public String getApp_id() {
        return app_id;
    }
}
