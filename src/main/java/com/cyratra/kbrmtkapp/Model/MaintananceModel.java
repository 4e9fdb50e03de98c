/*
 * Holds resan with from_date and to_date as raw strings; nothing here checks that the range is in
 * order.
 */
package com.cyratra.kbrmtkapp.Model;

public class MaintananceModel {
    private String resan;
    private String from_date;
    private String to_date;

    public String getResan() {
        return resan;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }
}
