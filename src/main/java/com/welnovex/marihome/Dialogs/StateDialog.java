/*
 * Shows a bottom sheet listing the states read from the local state table, pre-ticked from the
 * list the caller passed in, and reports the ticked states back through StateDialogListener. The
 * caller builds it with the two-argument constructor, sets the listener and shows it.
 * onCreateDialog themes the sheet and opens it fully expanded. onCreateView then inflates the
 * layout and wires the buttons. Done reports the selected list together with a comma-joined string
 * of display names and closes the sheet.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.StateListView.StateListView;

import java.util.ArrayList;
import java.util.List;

public class StateDialog extends BottomSheetDialogFragment {
    private View view;
    private Button doneBtn, clearBtn;
    private StateListView stateListView;
    private List<State> stateList = new ArrayList<>();
    private List<State> selectedState = new ArrayList<>();
    private Context context;
    private StateDialogListener stateDialogListener;

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's arguments and listener are not kept.
     */
    public StateDialog() {
    }

    /**
     * The list is kept as given rather than copied, and only its display names and selected flags
     * are read.
     */
    public StateDialog(Context context, List<State> selectedState) {
        this.context = context;
        this.selectedState = selectedState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context the sheet is a system re-creation, so it closes at once instead of
        // showing an empty list.
        if (context == null) dismiss();
    }

    /**
     * Receives the ticked states and the same states' display names joined by commas, or an empty
     * string when nothing is ticked.
     */
    public interface StateDialogListener {
        void selectedState(List<State> list, String selection);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, because the dialog takes its theme when
        // it is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                // Without this the sheet opens at its peek height, and a long state list would sit
                // partly off screen until dragged up.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_state, container);
        findViewById();

        return view;
    }

    /**
     * Runs from onCreateView, so it works on the freshly inflated view and must not run before the
     * layout exists.
     */
    private void findViewById() {
        doneBtn = (Button) view.findViewById(R.id.done);
        clearBtn = (Button) view.findViewById(R.id.clearBtn);
        stateListView = (StateListView) view.findViewById(R.id.stateList);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateDialogListener != null) {
                    // With several states ticked, a trailing comma is added after each name and
                    // the last one is cut off, so "Perak" and "Johor" give "Perak,Johor". One
                    // state gives its name alone, and none gives "".
                    String selection = "";
                    if (stateListView.getSelectedStateList().size() > 1) {
                        for (int i = 0; i < stateListView.getSelectedStateList().size(); i++) {
                            selection = selection + stateListView.getSelectedStateList().get(i).getDisplay() + ",";
                        }
                        selection = selection.substring(0, selection.length() - 1);
                    } else if (stateListView.getSelectedStateList().size() == 1) {
                        selection = stateListView.getSelectedStateList().get(0).getDisplay();
                    }

                    stateDialogListener.selectedState(stateListView.getSelectedStateList(), selection);
                }

                // Closes the sheet even when no listener is set, in which case the selection is
                // dropped.
                dismiss();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear reports an empty selection to the listener but leaves the sheet open.
                if (stateDialogListener != null) {
                    stateListView.clear();
                    stateDialogListener.selectedState(new ArrayList<>(), "");
                }
            }
        });

        StateSqlController stateSqlController = new StateSqlController(view.getContext());
        // Reads the full state list from the local database each time the view is built.
        stateList.addAll(stateSqlController.getStateList());

        // States are matched by display name, and each match copies the caller's selected flag. If
        // the caller's list holds the same name twice, the later entry wins.
        if (selectedState != null) {
            for (int i = 0; i < stateList.size(); i++) {
                for (int j = 0; j < selectedState.size(); j++) {
                    if (stateList.get(i).getDisplay().equals(selectedState.get(j).getDisplay())) {
                        stateList.get(i).setSelected(selectedState.get(j).getSelected());
                    }
                }
            }
        }

        // setContent receives the list only after the selected flags are merged, so the view opens
        // with the caller's ticks.
        stateListView.setContent(stateList);
    }

    public void setStateDialogListener(StateDialogListener stateDialogListener) {
        this.stateDialogListener = stateDialogListener;
    }
}
