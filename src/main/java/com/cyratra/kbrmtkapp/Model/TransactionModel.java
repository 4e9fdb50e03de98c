/*
 * Describes one wallet transaction row: particuler, crdr, amount, balance, date, time, status and
 * from_where. Every field is a String with a getter and no setter, so values are filled from
 * outside this class. Amount and balance stay text, so a caller that adds or compares them must
 * parse them first.
 */
package com.cyratra.kbrmtkapp.Model;

public class TransactionModel {
    private String particuler;
    private String crdr;
    private String amount;
    private String balance;
    private String tr_date;
    private String tr_time;
    private String status;
    private String from_where;

    public String getParticuler() {
        return particuler;
    }

    public String getCrdr() {
        return crdr;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getTr_date() {
        return tr_date;
    }

    public String getTr_time() {
        return tr_time;
    }

    public String getStatus() {
        return status;
    }

    public String getFrom_where() {
        return from_where;
    }
}
