/*
 * Inflates a loan form with fields for loan percentage, interest rate and term count, plus a
 * spinner for the term type. Picking a spinner value switches the term field's hint between the
 * yearly and monthly strings. The getters return field text as strings and write "0" back into a
 * field they find empty, so reading also edits the form. setCalculator fills the form from a
 * Preference, using 90, 3.5, yearly and 30 for each value left at zero or null, and
 * resetCalculator writes those same four values.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.R;

public class MonthyCalculator extends ConstraintLayout {
    private View view;
    private Context context;
    private EditText loanPercentage, interestRate, term;
    private CustomSpinner termSpinner;

    public MonthyCalculator(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    /**
     * As in the other constructors, attrs is not passed on, and initial ignores its argument.
     */
    public MonthyCalculator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    public MonthyCalculator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);

    }

    private void initial(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_monthly_calculator, this, true);
        loanPercentage = view.findViewById(R.id.loanPercentage);
        interestRate = view.findViewById(R.id.interestRate);
        term = view.findViewById(R.id.term);
        termSpinner = view.findViewById(R.id.termSpinner);
        termSpinner.init(CustomSpinner.SPINNER_TERM);
        termSpinner.setOnTermListener(new CustomSpinner.OnTermListener() {
            @Override
            public void selected(String spinnerValue) {
                // Only the localized yearly string gives the yearly hint; any other selected
                // value, monthly included, gives the monthly hint.
                if (spinnerValue.equals(getResources().getString(R.string.yearly))){
                    term.setHint(getResources().getString(R.string.yearly));
                }else {
                    term.setHint(getResources().getString(R.string.monthly));
                }
            }
        });
    }

    //LoanPercentage
    public String getLoanPercentage(){
        // A field without a digit (blank, whitespace or a lone decimal point) is written back as
        // "0", so this getter changes the view. Other text is returned trimmed; the decimal
        // keypad gives it only digits and one point.
        if (loanPercentage.getText().toString().matches(".*\\d.*")){
            // Logs the field text at info level on every read.
            Log.i("asd", "loan not 0 : " + loanPercentage.getText().toString());
            return loanPercentage.getText().toString().trim();
        }else {
            loanPercentage.setText("0");
            Log.i("asd", "loan equal 0 : " + loanPercentage.getText().toString());
            return "0";
        }
    }

    //term Spinner
    public String getTermSpinner(){
        return termSpinner.getSelectedTerm().trim();
    }

    //Interest Rate
    public String getInterestRate(){
        // Same rule as getLoanPercentage: no digit becomes "0" both in the field and in the result.
        if (interestRate.getText().toString().matches(".*\\d.*")){
            return interestRate.getText().toString().trim();
        }else {
            interestRate.setText("0");
            return "0";
        }
    }

    //No of Term
    public String getTerm(){
        // Looser rule than the other two getters: any non-blank text is returned, so "." comes
        // back as ".", and only blank or whitespace-only text becomes "0".
        if (term.getText().toString().trim().length() != 0){
            return term.getText().toString().trim();
        }else {
            term.setText("0");
            return "0";
        }
    }

    public void setCalculator(Preference preference){
        // Zero counts as unset, so a saved loan percentage of 0 shows as 90; the same holds for
        // rate 0 (shown as 3.5) and term number 0 (shown as 30).
        if (preference.getLoanPercentage() != 0){
            loanPercentage.setText(String.valueOf(preference.getLoanPercentage()));
        }else {
            loanPercentage.setText("90");
        }
        if (preference.getRate() != 0){
            interestRate.setText(String.valueOf(preference.getRate()));
        }else {
            interestRate.setText("3.5");
        }
        // A missing term type selects the yearly string, which in turn sets the yearly hint
        // through the spinner listener if the spinner reports the selection.
        if (preference.getTermType() != null){
            termSpinner.setSelectedSpinner(CustomSpinner.SPINNER_TERM, preference.getTermType());
        }else {
            termSpinner.setSelectedSpinner(CustomSpinner.SPINNER_TERM, getResources().getString(R.string.yearly));
        }
        if (preference.getTermNum() != 0){
            term.setText(String.valueOf(preference.getTermNum()));
        }else {
            term.setText("30");
        }

    }

    public void resetCalculator(){
        loanPercentage.setText("90");
        interestRate.setText("3.5");
        termSpinner.setSelectedSpinner(CustomSpinner.SPINNER_TERM, getResources().getString(R.string.yearly));
        term.setText("30");
    }


}
