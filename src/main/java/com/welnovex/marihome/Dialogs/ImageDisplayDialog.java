/*
 * Shows a given list of slides in a bottom sheet that opens fully expanded, with a close button
 * that dismisses it. The caller passes the images through the two-argument constructor.
 * onCreateView inflates the layout, and the helper it calls binds the close button and fills the
 * slider from that list.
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
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnovex.marihome.R;

import java.util.List;

public class ImageDisplayDialog extends BottomSheetDialogFragment {

    private View view;
    private Context context;
    private ImageButton close;
    private ImageSlider imageSlider;
    private List<SlideModel> imageList;


    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the images it was given are not kept.
     */
    public ImageDisplayDialog() {
    }

    public ImageDisplayDialog(Context context, List<SlideModel> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller passing a null list gets the same result: the sheet closes at once.
        if (imageList == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog, which builds the dialog with that
        // theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_image_display, container);
        findViewById();
        return view;
    }

    /**
     * Called from onCreateView for each inflated view. stopSliding keeps the slider from moving to
     * the next image on its own.
     */
    private void findViewById() {
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDisplayDialog.this.dismiss();
            }
        });

        imageSlider = view.findViewById(R.id.imageSlider);
        imageSlider.setImageList(imageList);
        imageSlider.stopSliding();
    }
}
