/*
 * Implements a press-back-twice-to-exit rule: the first back press shows a short toast, and a
 * second press while that toast is still on screen calls the exit listener. The toast is built
 * once and reused. On Android 11 and later, its shown and hidden callbacks track visibility in
 * toastVisible; older versions instead ask the toast's own view whether its window is visible.
 */
package com.welnovex.marihome.Dialogs;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.welnovex.marihome.R;

import java.util.Objects;

public class ExitToast {

    private Context context;
    private ExitListener exitListener;
    private Toast exitToast;
    private Boolean toastVisible = false;

    public ExitToast(Context context) {
        this.context = context;
    }

    /**
     * Any toast passed in is cancelled first, so it does not overlap the exit hint; null is
     * allowed.
     */
    public void pressedOnBack(Toast toast) {
        if (toast != null) {
            toast.cancel();
        }

        if (exitToast == null) {
            exitToast = Toast.makeText(context, context.getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                exitToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastShown() {
                        super.onToastShown();
                        toastVisible = true;
                    }

                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        toastVisible = false;
                    }
                });
            }

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (toastVisible) {
                exit();
            } else {
                exitToast.show();
            }
        } else {
            if (Objects.requireNonNull(exitToast.getView()).getWindowVisibility() == View.VISIBLE) {
                exit();
            } else {
                exitToast.show();
            }
        }
    }

    /**
     * With no listener set, nothing happens and the hint toast is left as it is.
     */
    private void exit() {
        if (exitListener != null) {
            exitToast.cancel();
            exitListener.exitNow();
        }
    }

    public interface ExitListener {
        void exitNow();
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }
}
