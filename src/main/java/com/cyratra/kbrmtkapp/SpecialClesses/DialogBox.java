/*
 * Shows modal dialogs over an Activity: a message box whose layout is chosen by the icons string,
 * and a spinning loader. Each kind has its own field. sDialog holds the latest message box, and
 * dialog holds the latest loader, which CloseLoader dismisses. ShowLoader must therefore run
 * before CloseLoader. A second ShowLoader before closing overwrites the field, so only the newest
 * loader can still be closed through this object.
 */
package com.cyratra.kbrmtkapp.SpecialClesses;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cyratra.kbrmtkapp.R;

public class DialogBox {
    Activity activity;
    Dialog sDialog,dialog;
    View view;

    public DialogBox(Activity activity) {
        this.activity = activity;
    }

    public void ShowDialogBox(String message, String icons) {
         sDialog = new Dialog(activity, R.style.AlertDialogTheme);

        // Only "success" and "error" select a layout; the comparison calls equals on icons.
        if(icons.equals("success")){
            sDialog.setContentView(R.layout.success_layout);
        }else if(icons.equals("error")){
            sDialog.setContentView(R.layout.error_layout);
        }

        // With back-press and outside taps disabled, the OK button is the only way to close the
        // box.
        sDialog.setCancelable(false);
        sDialog.setCanceledOnTouchOutside(false);

        sDialog.show();

        // The views are looked up by id in whichever layout was set, after show().
        MaterialButton materialButton = sDialog.findViewById(R.id.btn_ok);

        TextView textView=sDialog.findViewById(R.id.message);

        textView.setText(message);

        // OK closes the dialog it belongs to, also when a later message has replaced sDialog.
        final Dialog shown = sDialog;
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             shown.dismiss();
            }
        });

    }

    public void ShowLoader(boolean outSideTouchable,boolean canCancelable) {
        dialog = new Dialog(activity, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.custome_preloader_spin);
        dialog.setCancelable(canCancelable);
        dialog.setCanceledOnTouchOutside(outSideTouchable);
        dialog.show();
    }

    public void CloseLoader() {
        dialog.dismiss();
    }

}
