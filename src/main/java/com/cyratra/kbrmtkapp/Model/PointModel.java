/*
 * Holds add_point and withdraw_point as strings, so callers must parse them before comparing them.
 */
package com.cyratra.kbrmtkapp.Model;

public class PointModel {
    private String add_point;
    private String withdraw_point;

    public String getAdd_point() {
        return add_point;
    }

    public String getWithdraw_point() {
        return withdraw_point;
    }
}
