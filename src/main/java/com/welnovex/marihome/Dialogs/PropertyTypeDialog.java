/*
 * Lets the user pick property types from the stored list in a bottom sheet that opens fully
 * expanded, with the caller's earlier choice pre-ticked. When the view is inflated, every stored
 * type whose display text matches one in the constructor's list is marked selected before the list
 * view is filled. Done hands the list view's selection and a comma-joined label to the listener,
 * then closes the sheet. Clear empties the selection and reports it, while the sheet stays open.
 */
package com.welnovex.marihome.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Database.SQL.Controllers.PropertyTypeSqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.PropertyTypeListView.PropertyTypeListView;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypeDialog extends BottomSheetDialogFragment {
    private Context context;
    private PropertyTypeListener propertyTypeListener;

    private View view;
    private Button doneBtn, clearBtn;
    private PropertyTypeListView propertyTypeListView;

    /**
     * All stored types. Their selected flags are set here, not on the caller's objects.
     */
    private List<PropertyType> propertyTypeList = new ArrayList<>();

    /**
     * The caller's earlier choice, compared with the stored types by display text only. It must
     * not be null, since the matching loop reads its size.
     */
    private List<PropertyType> selectedPropertyTypeList = new ArrayList<>();

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's arguments and listener are not kept.
     */
    public PropertyTypeDialog() {
    }

    /**
     * The list is kept by reference and only read.
     */
    public PropertyTypeDialog(Context context, List<PropertyType> list) {
        this.context = context;
        this.selectedPropertyTypeList = list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) dismiss();
    }


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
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
        view = inflater.inflate(R.layout.dialog_property_type, container);
        findViewById();
        return view;
    }

    private void findViewById() {
        doneBtn = view.findViewById(R.id.done);
        clearBtn = view.findViewById(R.id.clearBtn);
        propertyTypeListView = view.findViewById(R.id.propertyTypeListView);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (propertyTypeListener != null) {
                    String selection = "";
                    // Builds the label by joining display texts, each followed by a comma. With A
                    // and B selected, the loop gives A,B, and substring cuts the last comma to
                    // leave A,B. One selection uses its text alone, and none leaves the empty
                    // string.
                    if (propertyTypeListView.getSelectedPropertyTypeList().size() > 1) {
                        for (int i = 0; i < propertyTypeListView.getSelectedPropertyTypeList().size(); i++) {
                            selection += propertyTypeListView.getSelectedPropertyTypeList().get(i).getDisplay() + ",";
                        }

                        selection = selection.substring(0, selection.length() - 1);
                    } else if (propertyTypeListView.getSelectedPropertyTypeList().size() == 1) {
                        selection = propertyTypeListView.getSelectedPropertyTypeList().get(0).getDisplay();
                    }
                    propertyTypeListener.selectedList(propertyTypeListView.getSelectedPropertyTypeList(),selection);
                }

                // The sheet closes whether or not a listener is set.
                dismiss();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (propertyTypeListener != null) {
                    // An empty selection is passed on, always with an empty label. Clear does not
                    // close the sheet.
                    propertyTypeListView.clear();
                    propertyTypeListener.selectedList(new ArrayList<>(),"");
                }
            }
        });

        PropertyTypeSqlController mSqlController = new PropertyTypeSqlController(this.view.getContext());
        propertyTypeList.addAll(mSqlController.getPropertyTypeList());

        // A stored type is ticked if any earlier choice has the same display text. A repeated
        // choice just ticks it again, and choices with no stored match are ignored.
        for (int i = 0; i < propertyTypeList.size(); i++) {
            for (int y = 0; y < selectedPropertyTypeList.size(); y++) {
                if (propertyTypeList.get(i).getDisplay().equals(selectedPropertyTypeList.get(y).getDisplay())) {
                    propertyTypeList.get(i).setSelected(true);
                }
            }
        }

        // The flags must be set before setContent, which receives the marked list.
        propertyTypeListView.setContent(propertyTypeList);
    }

    public interface PropertyTypeListener {
        void selectedList(List<PropertyType> selectedList,String selection);
    }

    public void setPropertyTypeListener(PropertyTypeListener mPropertyTypeListener) {
        this.propertyTypeListener = mPropertyTypeListener;
    }
}
