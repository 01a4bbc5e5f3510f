/*
 * Shows a non-cancelable loading dialog with an optional message until dismiss is called.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welnovex.marihome.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private String msg;
    private TextView description;

    /**
     * Each call makes a new dialog and drops the reference to the previous one, so dismiss closes
     * only the latest.
     */
    public void show(Context context, String msg) {
        this.context = context;
        this.msg = msg;

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.show();

        findViewById();
    }

    private void findViewById() {
        // A null message leaves the layout's own text in place.
        if (msg != null) {
            description = dialog.findViewById(R.id.description);
            description.setText(msg);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
