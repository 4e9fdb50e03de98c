/*
 * Stand-in for the OtpTextView widget of the in.aabhasjindal.otptextview library, which no
 * registry here serves: a plain text field with the two calls the app makes.
 */
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class OtpTextView extends EditText {

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Digits only, with no fixed length, unlike the library's per-digit boxes.
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void requestFocusOTP() {
        requestFocus();
    }

    /** The code typed so far. */
    public String getOTP() {
        return getText().toString();
    }
}
