/*
 * One notice-board entry made of nt_id, heading and content, all read-only strings with no length
 * or format checks.
 */
package com.cyratra.kbrmtkapp.Model;

public class NoticeBoardModel {
    private String nt_id;
    private String heading;
    private String content;

    public String getNt_id() {
        return nt_id;
    }

    public String getHeading() {
        return heading;
    }

    public String getContent() {
        return content;
    }
}
