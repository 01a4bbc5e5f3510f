/*
 * Offers sort orders from the stored sort table in a bottom sheet that opens fully expanded, with
 * the caller's current choice pre-checked by index. When the view is inflated, the options are
 * built as one default entry followed by an ascending and a descending entry for each stored sort.
 * Checking any option reports it, with its position, to the listener and closes the sheet.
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
import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Database.SQL.Controllers.SortSqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.SortingList.SortingListView;

import java.util.ArrayList;
import java.util.List;

public class SortingDialog extends BottomSheetDialogFragment {
    private SortingDialogListener sortingDialogListener;
    private SortingListView sortingListView;
    private View view;
    private Context context;
    private Button doneBtn, clearBtn;
    /**
     * Position in the built option list, not in the stored sort table; 0 is the default entry.
     */
    private int defaultSelected = 0;
    private List<Sort> sortList = new ArrayList<>();

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's arguments and listener are not kept.
     */
    public SortingDialog() {
    }

    public SortingDialog(Context context, int index) {
        this.context = context;
        this.defaultSelected = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves context null, which is the sign used here that the
        // sheet was re-created.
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

                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_sorting, container);
        findViewById();
        return view;
    }

    private void findViewById() {
        sortingListView = view.findViewById(R.id.sortingListView);
        SortSqlController mSqlController = new SortSqlController(view.getContext());
        sortList.addAll(mSqlController.getSortList());

        List<Sort> list = new ArrayList<>();
        // The default entry has no direction and borrows the first stored sort's value, so the
        // sort table must have at least one row.
        list.add(new Sort(null, getResources().getString(R.string.default_), sortList.get(0).getValue(), false));
        // With N stored sorts the list holds 2N+1 entries. For two sorts, position 0 is the
        // default, 1 and 2 are the first sort ascending and descending, and 3 and 4 are the
        // second.
        for (int i = 0; i < sortList.size(); i++) {
            // The direction strings asc and desc go into each entry's first field, and the label
            // joins the sort's display text with the localized word.
            list.add(new Sort("asc", sortList.get(i).getDisplay() + " " + getResources().getString(R.string.ascending), sortList.get(i).getValue(), false));
            list.add(new Sort("desc", sortList.get(i).getDisplay() + " " + getResources().getString(R.string.descending), sortList.get(i).getValue(), false));
        }
        // defaultSelected must lie from 0 to 2N for the list built above.
        list.get(defaultSelected).setSelected(true);

        sortingListView.setSortingListener(new SortingListView.SortingListener() {
            @Override
            public void checked(Sort sort, int position) {
                if (sortingDialogListener != null) {
                    sortingDialogListener.selectedSortingOrder(sort, position);
                }

                dismiss();
            }
        });
        sortingListView.setContent(list, true);

    }

    public interface SortingDialogListener {
        void selectedSortingOrder(Sort sort, int position);
    }

    public void setSortingDialogListener(SortingDialogListener sortingDialogListener) {
        this.sortingDialogListener = sortingDialogListener;
    }
}
