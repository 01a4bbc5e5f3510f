/*
 * Spinner of country dialling codes loaded from the local SQL table when the view is built.
 * Construction only loads the list and picks the layout. init() must be called before the spinner
 * shows anything, and it builds one label per entry in list order. Because adapter positions match
 * list indexes, selection by position, by code or by ISO value all map straight back to a
 * CountryCode.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Database.SQL.Controllers.CountryCodeSqlController;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSpinner extends ConstraintLayout {


    private Context context;
    private View view;
    /**
     * Read once in initial(), and its order defines every spinner position.
     */
    private List<CountryCode> countryCodeList;
    /**
     * Set by applyCustomProperty; a view created without attributes keeps the plain layout.
     */
    private int spinnerLayout = R.layout.spinner_view;

    private Spinner spinner;

    public CountryCodeSpinner(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public CountryCodeSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CountryCodeSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }



    private void initial(AttributeSet attributeSet){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_country_code_spinner_view,this,true);
        CountryCodeSqlController countryCodeSqlController = new CountryCodeSqlController(context);
        countryCodeList = countryCodeSqlController.getCountryCodeList();

        spinner = view.findViewById(R.id.spinner);

        if (attributeSet!=null)
            applyCustomProperty(attributeSet);

    }

    /**
     * The CustomSpinner icon flag picks the layout for the collapsed item, and false or absent
     * keeps spinner_view.
     */
    private void applyCustomProperty(AttributeSet attributeSet){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomSpinner,0,0);
        boolean icon = typedArray.getBoolean(R.styleable.CustomSpinner_icon,false);
        if (icon){
            spinnerLayout = R.layout.spinner_view_icon;
        }else {
            spinnerLayout = R.layout.spinner_view;
        }
        typedArray.recycle();
    }


    public void init(){
        List<String> data = new ArrayList<>();
        for (CountryCode countryCode : countryCodeList){
            // For a display name "Name", value "XY" and code "60", the entry reads "Name (XY)
            // +60", with two spaces before the plus.
            data.add( countryCode.getDisplay() + " (" + countryCode.getValue() + ")  +" + countryCode.getCountryCode());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, spinnerLayout,R.id.textview, data);
        adapter.setDropDownViewResource(R.layout.spinner_id_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the collapsed spinner text is shortened to the "+60" form, and the
                // drop-down rows keep the full label.
                TextView title = view.findViewById(R.id.textview);
                title.setText(String.format("+%s", countryCodeList.get(i).getCountryCode()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Preselects the entry with code "60", or position 0 if no entry has it.
        setSelectedSpinner("60");

    }

    /**
     * Returns the entry at the adapter position, which works because the list and the adapter
     * share the same order.
     */
    public CountryCode getSelectedCountryCode() {
        int pos = spinner.getSelectedItemPosition();
        return countryCodeList.get(pos);
    }

    /**
     * Scans the whole list, so with duplicate codes the last match wins, and no match selects
     * position 0.
     */
    public void setSelectedSpinner(String code) {
        int selectedPosition = 0;
        for (int i=0;i<countryCodeList.size();i++){
            if (countryCodeList.get(i).getCountryCode().equals(code)){
                selectedPosition = i;
            }
        }
        spinner.setSelection(selectedPosition);
    }

    public void setSelectedIsoSpinner(String iso) {
        if (iso!=null){
            // Upper-casing lets "xy" match a stored "XY". A null iso never matches and falls to
            // position 0.
            iso = iso.toUpperCase();
        }
        int selectedPosition = 0;
        for (int i=0;i<countryCodeList.size();i++){
            if (countryCodeList.get(i).getValue().equals(iso)){
                selectedPosition = i;
            }
        }
        spinner.setSelection(selectedPosition);
    }

}
