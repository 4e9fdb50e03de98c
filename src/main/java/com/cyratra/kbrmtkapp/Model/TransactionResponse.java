/*
 * Wraps the TransactionModel list behind one getter; it is null until something fills the field.
 */
package com.cyratra.kbrmtkapp.Model;

import java.util.List;

public class TransactionResponse {
    private List<TransactionModel> transactionModelList;

    public List<TransactionModel> getTransactionModelList() {
        return transactionModelList;
    }
}
