/*
 * Holds a token and an auth_key as strings, each read through a plain getter.
 */
package com.cyratra.kbrmtkapp.Model;

public class TokenModel {
    private String token;
    private String auth_key;

    public String getToken() {
        return token;
    }

    public String getAuth_key() {
        return auth_key;
    }
}
