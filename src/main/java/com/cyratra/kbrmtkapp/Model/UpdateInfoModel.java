/*
 * Holds version_code, update_from and package_name as strings with getters only; version_code is
 * text, so any numeric comparison needs parsing by the caller.
 */
package com.cyratra.kbrmtkapp.Model;

public class UpdateInfoModel {
    private String version_code;
    private String update_from;
    private String package_name;

    public String getVersion_code() {
        return version_code;
    }

    public String getUpdate_from() {
        return update_from;
    }

    public String getPackage_name() {
        return package_name;
    }
}
