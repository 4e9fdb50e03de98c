/*
 * Holds a single response string, which is null when the source leaves it out.
 */
package com.cyratra.kbrmtkapp.Model;

public class ResultResponse {
    private String response;

    public String getResponse() {
        return response;
    }
}
