/*
 * Wraps the playDate list of PlayDateModel entries, which is null until it is filled.
 */
package com.cyratra.kbrmtkapp.Model;

import java.util.List;

public class DateResponse {
    private List<PlayDateModel> playDate;

    public List<PlayDateModel> getPlayDate() {
        return playDate;
    }
}
