/* Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): the outcome of one payment. */
package com.shreyaspatil.easyupipayment.model;

/**
 * Holds only the status, while the library's details also carry ids and the amount.
 */
public class TransactionDetails {
    private final TransactionStatus transactionStatus;

    public TransactionDetails(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
