/*
 * Pairs a game_name with its rate, both kept as unparsed strings.
 */
package com.cyratra.kbrmtkapp.Model;

public class GameRateModel {
    private String game_name;
    private String rate;

    public String getGame_name() {
        return game_name;
    }

    public String getRate() {
        return rate;
    }
}
