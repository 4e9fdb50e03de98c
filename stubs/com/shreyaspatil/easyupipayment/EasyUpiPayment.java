/*
 * Stand-in for the EasyUpiPayment library (com.shreyaspatil.easyupipayment), which no registry
 * here serves. It stands for a payment service: build() refuses a payment app that is not
 * installed, and a started payment answers unpaid (FAILURE) unless a test's own call to
 * setNextStatus chose another outcome. Nothing is paid and no UPI app is opened.
 */
package com.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.PaymentApp;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    private static TransactionStatus nextStatus = TransactionStatus.FAILURE;

    private PaymentStatusListener listener;

    /** For tests only: the outcome that the next started payment reports. */
    public static void setNextStatus(TransactionStatus status) {
        nextStatus = status;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /** Reports the outcome on the main thread, after the caller has set its listener. */
    public void startPayment() {
        TransactionStatus status = nextStatus;
        nextStatus = TransactionStatus.FAILURE;
        // Only onTransactionCompleted is ever called, never onTransactionCancelled, which the
        // library calls when the user backs out of the payment.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTransactionCompleted(new TransactionDetails(status));
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private PaymentApp app = PaymentApp.ALL;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * These setters ignore their argument, so no payee, amount or id is kept or checked here,
         * while the library keeps them to build the UPI request.
         */
        public Builder setPayeeVpa_2(String vpa) { return this; }

        public Builder setPayeeName_2(String name) { return this; }

        public Builder setPayeeMerchantCode_2(String code) { return this; }

        public Builder setTransactionId_2(String id) { return this; }

        public Builder setTransactionRefId_2(String refId) { return this; }

        public Builder setDescription_2(String description) { return this; }

        public Builder setAmount_2(String amount) { return this; }

        public Builder with(PaymentApp app) {
            this.app = app;
            return this;
        }

        public EasyUpiPayment build() throws AppNotFoundException {
            if (app.getPackageName() != null) {
                try {
                    activity.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new AppNotFoundException(app.getPackageName());
                }
            }
            return new EasyUpiPayment();
        }
    }
}
