/*
 * Shows long toasts one at a time: each new message cancels the previous toast before showing, so
 * rapid calls replace each other instead of queuing.
 */
package com.welnovex.marihome.System;

import android.content.Context;
import android.widget.Toast;

public class NoticeMessage {
    private Context context;
    private Toast toast = null;

    public NoticeMessage(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        if (null != toast) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public Toast getToast() {
        return toast;
    }
}
