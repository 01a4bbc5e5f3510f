/*
 * Shows a one-button notice with the given title, message and button text, and tells an optional
 * listener when that button is pressed. makeDialog shows the dialog before binding its views, so
 * the texts are filled in after it is already on screen.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovex.marihome.R;

public class NoticeDialog {
    private Context context;
    private Dialog dialog;
    private String title, msg, btn;
    private boolean cancelable;
    private TextView txTitle, txMessage;
    private Button btn1;
    private OkClickListener okClickListener;

    public void makeDialog(Context context, String title, String msg, String btn, boolean isCancelable) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.btn = btn;
        this.cancelable = isCancelable;

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_notice);
        dialog.setCancelable(isCancelable);
        dialog.show();

        findViewById();
    }

    private void findViewById() {
        txTitle = dialog.findViewById(R.id.title);
        txMessage = dialog.findViewById(R.id.message);
        btn1 = dialog.findViewById(R.id.btn1);
        txTitle.setText(title);
        txMessage.setText(msg);
        btn1.setText(btn);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A notice made non-cancelable stays open after the press; the listener is called
                // in both cases.
                if (cancelable) {
                    dialog.dismiss();
                }

                if (okClickListener != null) {
                    okClickListener.dismiss();
                }
            }
        });
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    /**
     * Called after each button press, once the dialog has closed if the notice is cancelable.
     */
    public interface OkClickListener {
        void dismiss();
    }
}
