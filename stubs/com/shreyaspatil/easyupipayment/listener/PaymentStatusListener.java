/* Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java). */
package com.shreyaspatil.easyupipayment.listener;

import com.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
