/* Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): the UPI apps and their packages. */
package com.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL(null),
    PAYTM("net.one97.paytm"),
    PHONE_PE("com.phonepe.app"),
    GOOGLE_PAY("com.google.android.apps.nbu.paisa.user"),
    AMAZON_PAY("in.amazon.mShop.android.shopping");

    private final String packageName;

    PaymentApp(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
