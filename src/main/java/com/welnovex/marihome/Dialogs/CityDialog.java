/*
 * Bottom sheet for choosing cities within one state. The caller passes a context, the state value
 * and any cities chosen earlier, then sets a listener. onCreateView loads that state's cities from
 * CitySqlController, copies the earlier selection flags onto them by matching display text, and
 * hands them to the list view. Done sends the view's selected cities and a comma-joined label to
 * the listener, then closes the sheet. Clear empties the view's selection and reports an empty
 * list at once, but leaves the sheet open.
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
import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Database.SQL.Controllers.CitySqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.CityListView.CityListView;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends BottomSheetDialogFragment {
    private Context context;
    private View view;
    private Button doneBtn, clearBtn;
    private CityListView cityListView;
    /**
     * May be null; restoring selection flags is skipped in that case.
     */
    private List<City> selectedCityList = new ArrayList<>();
    private List<City> cityList = new ArrayList<>();
    private CityDialogListener cityDialogListener;
    /**
     * Passed unchanged to CitySqlController.getCityList to choose which cities load.
     */
    private String stateValue;

    /**
     * Used only when the system re-creates the sheet, for instance after a rotation; onCreate
     * then closes it, as the caller's arguments and listener are not kept.
     */
    public CityDialog() {
    }

    public CityDialog(Context context, String stateValue, List<City> selectedCityList) {
        this.context = context;
        this.stateValue = stateValue;
        this.selectedCityList = selectedCityList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come before super.onCreateDialog, which builds the dialog with this theme.
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet =  d.findViewById(R.id.design_bottom_sheet);
                // Expands the sheet on show so the list opens at full height instead of partly
                // collapsed.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_city, container);
        findViewById();
        return view;
    }

    private void findViewById() {
        doneBtn = view.findViewById(R.id.done);
        clearBtn = view.findViewById(R.id.clearBtn);
        cityListView = view.findViewById(R.id.cityListView);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, Done skips building the label and only closes the sheet.
                if (cityDialogListener != null){
                    String displayCity = "";
                    // With two or more cities the display names are joined with commas: for "A"
                    // and "B" the loop builds "A,B," and the substring makes it "A,B".
                    if (cityListView.getSelectedCityList().size()>1){
                        for (int i=0; i< cityListView.getSelectedCityList().size(); i++){
                            displayCity += cityListView.getSelectedCityList().get(i).getDisplay() + ",";
                        }
                        // drop the trailing comma
                        displayCity = displayCity.substring(0, displayCity.length()-1);
                    } else if (cityListView.getSelectedCityList().size() == 1){
                        // A single city gets no comma, and with none selected the label stays "".
                        displayCity = cityListView.getSelectedCityList().get(0).getDisplay();
                    }

                    cityDialogListener.selectedCity(cityListView.getSelectedCityList(), displayCity);
                }
                // Closes the sheet whether or not a listener was called.
                dismiss();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the Clear button does nothing, not even clearing the view.
                if (cityDialogListener != null){
                    cityListView.clear();
                    // The listener gets a new empty list and an empty label, the same result Done
                    // gives when nothing is selected.
                    cityDialogListener.selectedCity(new ArrayList<>(), "");
                }
            }
        });

        // Uses the inflated view's context, not the one passed to the constructor.
        CitySqlController sqlController = new CitySqlController(view.getContext());
        // Appends to the field list, which starts empty when the sheet is constructed.
        cityList.addAll(sqlController.getCityList(stateValue));

        if (selectedCityList != null){
            for (int i=0; i< cityList.size(); i++){
                for (int j=0; j<selectedCityList.size(); j++){
                    // Cities are matched by display text, and the earlier flag is copied whether
                    // true or false; every earlier city is checked against every loaded one.
                    if (cityList.get(i).getDisplay().equals(selectedCityList.get(j).getDisplay())){
                        cityList.get(i).setSelected(selectedCityList.get(j).getSelected());
                    }
                }
            }
        }

        // Hands the list with its restored flags to the view, which tracks the selection Done
        // later reads.
        cityListView.setContent(cityList);
    }

    public void setCityDialogListener(CityDialogListener listener){
        cityDialogListener = listener;
    }

    public interface CityDialogListener{
        void selectedCity(List<City> selectedCityList, String displayCity);
    }
}
