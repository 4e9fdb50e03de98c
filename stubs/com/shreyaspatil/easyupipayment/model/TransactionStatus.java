/* Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java). */
package com.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
