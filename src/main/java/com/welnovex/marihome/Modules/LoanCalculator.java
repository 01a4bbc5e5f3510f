/*
 * Runs a loan calculator screen: the loan amount is typed through a KeyboardDialog keypad into the
 * loanAmountDisplay digit string, the rate and extra come from plain text fields, and the term
 * comes from the yearly or monthly CheckBoxAndText, whose listeners keep the two from staying
 * selected together. Pressing calculate runs validate first and only then calculatePMT, which
 * reads the shown texts back into numbers, hands them to CalculatePMT and fills the estimate label
 * and TableSpreadSheet with the returned rows. Reset puts the inputs, the digit string and the
 * table back to their empty state.
 */
package com.welnovex.marihome.Modules;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnovex.marihome.Constructor.LoanCalculateData;
import com.welnovex.marihome.Dialogs.KeyboardDialog;
import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.CalculatePMT;
import com.welnovex.marihome.Views.CheckBoxAndText;
import com.welnovex.marihome.Views.MySpreadSheet.TableSpreadSheet;

import java.util.ArrayList;
import java.util.List;

public class LoanCalculator extends UserActivity implements View.OnClickListener
{
    private ImageView back;
    private Button resetBtn , calculateBtn;
    private TextView loanAmount , estimateAmount;
    private EditText interestRate , extra;
    private TableSpreadSheet tableSpreadSheet;
    private CheckBoxAndText yearly , monthly;

    /**
     * Created in onCreate with this activity and used by calculatePMT to build the payment rows;
     * its static PRICING_FORMAT also formats the estimate label.
     */
    private CalculatePMT calculatePMT;
    /**
     * Raw digits of the loan amount with no prefix or separators, at most 12 characters and never
     * starting with 0; loanAmount only shows a formatted form, and calculatePMT parses that shown
     * text rather than this string.
     */
    private String loanAmountDisplay = "";


    // ----------------------------------- ON CREATE FUNCTION DECLARATION SUMMARY -------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);

        calculatePMT = new CalculatePMT( this );

        // Calls the private no-argument overload below, which must run after setContentView so the
        // ids resolve.
        findViewById();
    }


    // ----------------------------------- FIND VIEW BY ID FUNCTION DECLARATION SUMMARY -------------------------------------------------
    private void findViewById()
    {
        back                = findViewById( R.id.back );
        back                .setOnClickListener(this);
        resetBtn            = findViewById( R.id.resetBtn );
        resetBtn            .setOnClickListener(this);
        calculateBtn        = findViewById( R.id.calculateBtn );
        calculateBtn        .setOnClickListener(this);
        loanAmount          = findViewById( R.id.loanAmount );
        loanAmount          .setOnClickListener(this);
        interestRate        = findViewById( R.id.interestRate );
        extra               = findViewById( R.id.extra );
        estimateAmount      = findViewById( R.id.estimateAmount );

        // "yearly" and "monthly" are mutually exclusive: selecting one resets the other
        yearly              = findViewById( R.id.yearly );
        // Unchecking calls reset on the same box, while checking resets the other box when it is
        // selected, so yearly and monthly do not stay selected together.
        yearly.setOnCheckChangeListener(new CheckBoxAndText.OnCheckChangeListener() {
            @Override
            public void onCheck(boolean isSelected)
            {
                /**
                if true ==> means that the current one is checked that is now "yearly" which is checked
                if false ==> means that the current one is unchecked
                **/
                if ( !isSelected ) yearly.reset();

                // When "yearly" is checked while "monthly" is selected, reset "monthly"
                else if ( isSelected && monthly.isSelected ) monthly.reset();
            }
        });

        monthly             = findViewById( R.id.monthly );
        // Mirror of the yearly listener with the roles of the two boxes swapped.
        monthly.setOnCheckChangeListener(new CheckBoxAndText.OnCheckChangeListener()
        {
            @Override
            public void onCheck(boolean isSelected)
            {
                if ( !isSelected ) monthly.reset();

                // When "monthly" is checked while "yearly" is selected, reset "yearly"
                else if ( isSelected && yearly.isSelected ) yearly.reset();
            }
        });

        tableSpreadSheet    = findViewById( R.id.tableSpreadSheet );
    }



    // ---------------------------------- ON CLICK DECLARATION SUMMARY -----------------------------------------------------
    @Override
    public void onClick(View view)
    {
        switch ( view.getId() )
        {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.calculateBtn:
                // The keyboard is closed and the calculation run only when validate passes; on
                // failure validate has already shown its error dialog.
                if ( validate() )
                {
                    closeKeyboard();
                    calculatePMT();
                }
                break;

            case R.id.loanAmount:
                closeKeyboard();
                // A new keypad dialog is made on each tap; each digit appends through
                // updateLoanAmount, and the return key removes the last digit, passing -1 only as
                // a placeholder because the digit is ignored when removing.
                KeyboardDialog keyboardDialog = new KeyboardDialog( this );
                keyboardDialog.setKeyBoardDialogListener(new KeyboardDialog.KeyboardDialogListener() {
                    @Override
                    public void clickNumber( int digit )
                    {
                        updateLoanAmount( digit , false );
                    }

                    @Override
                    public void clickReturn()
                    {
                        updateLoanAmount( - 1 , true );
                    }
                });
                keyboardDialog.show( getSupportFragmentManager() , "keyboard-dialog" );
                break;

            case R.id.resetBtn:
                // The digit string must be cleared along with the label, otherwise the next keypad
                // digit would append to the old amount.
                loanAmountDisplay = "";
                loanAmount.setText( getString( R.string.rm_0_00 ) );
                estimateAmount.setText( getString( R.string.rm_0_00 ) );
                interestRate.setText( "" );
                extra.setText( "" );
                yearly.reset();
                monthly.reset();

                // Loading an empty list empties the schedule table.
                tableSpreadSheet.loadContent( new ArrayList<>() );
                break;
        }
    }

    /**
     * Applies one keypad event to loanAmountDisplay and re-renders the label. Example: "12" plus
     * digit 5 gives "125", removing then gives "12" again, removing on "" leaves it empty, and a
     * 13th digit is ignored.
     */
    private void updateLoanAmount( int digit , boolean remove ){
        if ( remove )
        {
            if ( loanAmountDisplay.length() > 0 )
                loanAmountDisplay = loanAmountDisplay.substring( 0 , loanAmountDisplay.length() - 1 );
        }
        else if ( loanAmountDisplay.length() < 12 ) loanAmountDisplay += digit;

        // BELOW DESCRIPTION
        // IF THE 1ST INDEX = 0
        // REMOVE 0 !!
        if ( loanAmountDisplay.length() > 0 )
        {
            // Only the first character is checked, which is enough because this runs after every
            // edit: a 0 typed into an empty amount becomes "0" and is stripped straight back to
            // "", while 5 then 0 keeps "50".
            if ( String.valueOf(loanAmountDisplay.charAt(0)).equals("0") )
                loanAmountDisplay = loanAmountDisplay.substring( 1 );
        }

        // The label holds "RM " plus what calculation.currencyDisplay returns for the digit
        // string; validate and calculatePMT both read this text back, so the prefix must stay.
        loanAmount.setText( String.format( "RM %s" , calculation.currencyDisplay(loanAmountDisplay) ) );
    }



    // ------------------------------------------ VALIDATE DECLARATION SUMMARY --------------------------------------------

    private boolean validate()
    {
        // Checks run in order and only the first failure sets errorMsg, so one message is shown
        // per tap: amount first, then whether a term box is chosen, then a positive number for the
        // chosen term.
        boolean isValidate = true;
        String errorMsg = "";
        // An amount label reading exactly "RM 0.00" counts as no amount entered.
        if ( loanAmount.getText().toString().equals( "RM 0.00" ) )
        {
            errorMsg = getResources().getString( R.string.loan_amount_cannot_be_empty );
            isValidate = false;
        }

        else if ( !yearly.isSelected && !monthly.isSelected )
        {
            errorMsg = getResources().getString( R.string.please_select_term_in_monthly_or_yearly );
            isValidate = false;
        }

        else if ( yearly.isSelected && yearly.getNumber() <= 0 )
        {
            errorMsg = getResources().getString(R.string.yearly_cannot_be_empty );
            isValidate = false;
        }

        else if ( monthly.isSelected && monthly.getNumber() <= 0 )
        {
            errorMsg = getResources().getString( R.string.monthly_cannot_be_empty );
            isValidate = false;
        }

        // The error dialog is shown here, so callers only need the returned boolean.
        if ( !isValidate )
            new NoticeDialog().makeDialog(
                    this ,
                    getResources().getString( R.string.error ) ,
                    errorMsg ,
                    getResources().getString( R.string.ok ) ,
                    true
            );
        return isValidate;
    }

    // ----------------------------------- CALCULATE DECLARATION SUMMARY --------------------------------

    public void calculatePMT(){
        // These locals shadow the view fields of the same names, which is why the views are
        // reached through this.
        double loanAmount       = 0.0 , interestRate = 0.0 , extra = 0.0;
        int totalNumberOfPayments;

        // The amount comes from the label: substring(2) drops "RM", commas are removed, and
        // parseDouble ignores the remaining leading space, so "RM 150,000.00" gives 150000.0.
        if ( this.loanAmount.getText().toString().length() > 0 ) loanAmount = Double.parseDouble( (this.loanAmount.getText().toString().substring( 2 ).replaceAll(",", "")) );
        // A field without a digit (empty or a lone decimal point) counts as 0
        if ( this.interestRate.getText().toString().matches( ".*\\d.*" ) ) interestRate = Double.parseDouble( this.interestRate.getText().toString().trim() );

        // IT MEANS THAT THE USER CHOOSE "YEARLY"
        if ( yearly.isSelected ){
            // A yearly term counts months, so 30 years gives 360 payments.
            totalNumberOfPayments = yearly.getNumber() * 12;
        }

        // IT MEANS THAT THE USER CHOOSE "MONTHLY"
        else if ( monthly.isSelected ){
            totalNumberOfPayments = monthly.getNumber();
        }

        // ELSE mean that the none of the button is selected,So default is 12;
        else{
            // Fallback of one year of monthly payments when neither term box is selected.
            totalNumberOfPayments = 12;
        }

        if ( this.extra.getText().toString().matches( ".*\\d.*" ) ) extra = Double.parseDouble( (this.extra.getText().toString()) );
        // The rows returned by CalculatePMT are copied into a new ArrayList before use.
        List<LoanCalculateData> result = new ArrayList<>(  calculatePMT.estimateMonthlyPayForPeriod( loanAmount , interestRate , totalNumberOfPayments , 100.0 , extra ) );
        // The first row's monthly payment becomes the headline estimate; on an empty result the
        // estimate label and the table keep their previous contents.
        if ( result.size() > 0 ){
            estimateAmount.setText( String.format("RM %s" , CalculatePMT.PRICING_FORMAT.format( result.get( 0 ).getMonthlyPaid() ) ) );
            tableSpreadSheet.loadContent( result );
        }
    }

}
