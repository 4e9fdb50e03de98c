/*
 * Holds a UPI id and its display name as strings, read through plain getters.
 */
package com.cyratra.kbrmtkapp.Model;

public class UpiModel {
    private String upi_id;
    private String display_name;

    public String getUpi_id() {
        return upi_id;
    }

    public String getDisplay_name() {
        return display_name;
    }
}
