/*
 * Read-only market record of twenty-one strings: the id and name, two pairs of open and close
 * times each with a show_ form, four result fields, and one field per weekday. Nothing writes
 * these fields inside the class, so they are filled only by reflection, as a JSON mapper does when
 * matching keys to these exact names.
 */
package com.cyratra.kbrmtkapp.Model.Markets;

public class MarketsModel {
    private String mrk_id;
    private String market_name;
    /**
     * Each of opentime, closetime, sopentime and sclosetime has a show_ twin. The class never
     * derives one from the other, so both values come from the source and can disagree.
     */
    private String opentime;
    private String closetime;
    private String sopentime;
    private String sclosetime;
    private String show_opentime;
    private String show_closetime;
    private String show_sopentime;
    private String show_sclosetime;
    /**
     * The four result fields are separate, unparsed strings, so a result that is missing is simply
     * null.
     */
    private String openpatti;
    private String open;
    private String close;
    private String closepatti;
    /**
     * sun through sat are seven separate strings rather than one collection, so code checking a
     * given day must call that day's getter.
     */
    private String sun;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;

    public String getMrk_id() {
        return mrk_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getSopentime() {
        return sopentime;
    }

    public String getSclosetime() {
        return sclosetime;
    }

    public String getShow_opentime() {
        return show_opentime;
    }

    public String getShow_closetime() {
        return show_closetime;
    }

    public String getShow_sopentime() {
        return show_sopentime;
    }

    public String getShow_sclosetime() {
        return show_sclosetime;
    }

    public String getOpenpatti() {
        return openpatti;
    }

    public String getOpen() {
        return open;
    }

    public String getClose() {
        return close;
    }

    public String getClosepatti() {
        return closepatti;
    }

    public String getSun() {
        return sun;
    }

    public String getMon() {
        return mon;
    }

    public String getTue() {
        return tue;
    }

    public String getWed() {
        return wed;
    }

    public String getThu() {
        return thu;
    }

    public String getFri() {
        return fri;
    }

    public String getSat() {
        return sat;
    }
}
