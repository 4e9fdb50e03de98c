/* Part of the EasyUpiPayment stand-in (see EasyUpiPayment.java): the chosen UPI app is not installed. */
package com.shreyaspatil.easyupipayment.exception;

public class AppNotFoundException extends Exception {
    public AppNotFoundException(String packageName) {
        super("No app installed for package " + packageName);
    }
}
