/*
 * Holds spn_id, num and mx as strings, set once through the three-argument constructor or left
 * null by the empty one. There are no setters, so a built instance never changes.
 */
package com.cyratra.kbrmtkapp.Model;

public class NumbersModel {
    private String spn_id;
    private String num;
    private String mx;

    public NumbersModel() {
    }

    public NumbersModel(String spn_id, String num, String mx) {
        this.spn_id = spn_id;
        this.num = num;
        this.mx = mx;
    }

    public String getSpn_id() {
        return spn_id;
    }

    public String getNum() {
        return num;
    }

    public String getMx() {
        return mx;
    }
}
