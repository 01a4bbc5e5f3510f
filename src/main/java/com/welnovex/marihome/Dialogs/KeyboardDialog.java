/*
 * Shows the app's number keyboard view in a bottom sheet that opens fully expanded, and relays
 * each key press to a listener. The keyboard's own listener is attached when the layout is
 * inflated. It forwards number and return presses to the listener given through
 * setKeyBoardDialogListener. That field is read at each press, so the listener can be set before
 * or after the sheet is shown. Presses made while no listener is set are dropped.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.MyKeyBoard;

public class KeyboardDialog extends BottomSheetDialogFragment {

    private Context context;
    private View view;
    private MyKeyBoard myKeyBoard;
    private KeyboardDialogListener keyboardDialogListener;

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's listener is not kept.
     */
    public KeyboardDialog() {
    }

    public KeyboardDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context from the one-argument constructor serves only as this marker of a normal
        // start; nothing else in the class reads it.
        if (context == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, which creates the dialog with the chosen
        // theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Expanding when shown avoids the collapsed peek height, so the whole keyboard is
                // reachable without dragging.
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_keyboard, container);
        findViewById();
        return view;
    }

    private void findViewById() {
        myKeyBoard = view.findViewById(R.id.myKeyboard);
        myKeyBoard.setKeyboardListener(new MyKeyBoard.KeyboardListener() {
            @Override
            public void clickNumber(int number) {
                if (keyboardDialogListener != null) {
                    keyboardDialogListener.clickNumber(number);
                }
            }

            @Override
            public void clickReturn() {
                if (keyboardDialogListener != null) {
                    keyboardDialogListener.clickReturn();
                }
            }
        });
    }

    public interface KeyboardDialogListener {
        void clickNumber(int number);

        void clickReturn();
    }

    public void setKeyBoardDialogListener(KeyboardDialogListener keyboardDialogListener) {
        this.keyboardDialogListener = keyboardDialogListener;
    }
}
