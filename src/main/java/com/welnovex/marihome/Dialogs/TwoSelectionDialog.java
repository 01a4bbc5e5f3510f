/*
 * Shows a plain two-button dialog with a title and message, and maps the first button to
 * positive() and the second to negative() on an optional listener. makeDialog must be called
 * first: it builds and shows the dialog and then binds the views. The listener is read at click
 * time, so it may be set before or after makeDialog.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnovex.marihome.R;

public class TwoSelectionDialog {
    private Context context;
    private Dialog dialog;
    private String title, msg;
    private String[] btn;

    private TextView txTitle, txMessage;
    private Button btn1, btn2;
    private OkClickListener okClickListener;

    /**
     * btn must hold at least two labels: btn[0] for the positive button and btn[1] for the
     * negative one. A shorter array throws when the labels are set.
     */
    public void makeDialog(Context context, String title, String msg, String[] btn) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.btn = btn;

        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_two_selection);
        dialog.setCancelable(true);
        // The dialog is shown before its views are looked up. Tapping outside or pressing back
        // cancels it without calling either listener method.
        dialog.show();

        findViewById();
    }

    private void findViewById() {
        txTitle = (TextView) dialog.findViewById(R.id.title);
        txMessage = (TextView) dialog.findViewById(R.id.message);
        btn1 = (Button) dialog.findViewById(R.id.btn1);
        btn2 = (Button) dialog.findViewById(R.id.btn2);
        txTitle.setText(title);
        txMessage.setText(msg);
        btn1.setText(btn[0]);
        btn2.setText(btn[1]);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs, so a callback that opens another
                // dialog does not stack on this one.
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.positive();
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (okClickListener != null) {
                    okClickListener.negative();
                }
            }
        });
    }

    public interface OkClickListener {
        void positive();

        void negative();
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }
}
