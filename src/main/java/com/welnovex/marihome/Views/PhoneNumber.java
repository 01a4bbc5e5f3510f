/*
 * Phone input made of a country-code spinner and a number field, inflated from
 * custom_phone_number. The getters return the selected code and the typed number, both trimmed,
 * for the caller to check or join.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class PhoneNumber extends ConstraintLayout {

    private Context context;
    private View view;
    private CountryCodeSpinner phoneCode;
    private EditText myPhoneNumber;

    public PhoneNumber(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    /**
     * attrs reaches only the superclass; every constructor hands initial() null, so no custom XML
     * attributes are read.
     */
    public PhoneNumber(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    public PhoneNumber(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs) {
        view = LayoutInflater.from(context).inflate(R.layout.custom_phone_number, this, true);
        phoneCode = (CountryCodeSpinner) view.findViewById(R.id.phoneCode);
        // The spinner is initialised here, before any getter or setPhoneCode can use it.
        phoneCode.init();
        myPhoneNumber = (EditText) view.findViewById(R.id.myPhoneNumber);
    }

    /**
     * Returns null when no code is selected; otherwise it returns the selection's code with
     * surrounding spaces removed.
     */
    public String getPhoneCode() {
        if(phoneCode.getSelectedCountryCode() != null)
            return phoneCode.getSelectedCountryCode().getCountryCode().trim();
        else
            return null;
    }
    public void setPhoneCode() {
        // Selects a fixed preset code, replacing the spinner's current selection.
        phoneCode.setSelectedSpinner("60");
    }

    public String getMyPhoneNumber() {
        // An empty field gives an empty string, not null.
        return myPhoneNumber.getText().toString().trim();
    }
    public void setMyPhoneNumber(String number) {
        myPhoneNumber.setText(number);
    }
    public void setErrorPhoneNumber(String error) {
        myPhoneNumber.setError(error);
    }
    public void setHint(String text) {
        myPhoneNumber.setHint(text);
    }
}
