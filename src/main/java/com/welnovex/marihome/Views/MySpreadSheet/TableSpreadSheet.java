/*
 * Builds the loan repayment schedule as two TableLayouts filled in step: date gets the month
 * column and spreadSheet gets the six amount columns. loadContent empties both, adds a header row
 * to each, then adds one row to each per LoanCalculateData, so row k of one table belongs with row
 * k of the other. Rows alternate between two background colors by index, and each amount is
 * formatted with CalculatePMT.PRICING_FORMAT and prefixed with "RM".
 */
package com.welnovex.marihome.Views.MySpreadSheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.Constructor.LoanCalculateData;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.CalculatePMT;

import java.util.List;

public class TableSpreadSheet extends ConstraintLayout {

    private Context context;
    private View view;

    /**
     * date holds RowDateSpreadSheet rows and spreadSheet holds RowTableSpreadSheet rows; after
     * loadContent their row counts are equal.
     */
    private TableLayout date, spreadSheet;

    public TableSpreadSheet(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public TableSpreadSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    public TableSpreadSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs){
        view = ((LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_table_spreadsheet, this, true);
        date = view.findViewById(R.id.date);
        spreadSheet = view.findViewById(R.id.spreadSheet);
    }

    /**
     * Rebuilds both tables from the list on each call; for three entries each table ends with four
     * rows, the header plus three.
     */
    public void loadContent(List<LoanCalculateData> loanCalculateDataList){
        // Both tables are cleared first so that a repeated call replaces the schedule instead of
        // appending to it.
        date.removeAllViews();
        spreadSheet.removeAllViews();

        // An empty list leaves both tables empty, with no header rows.
        if (loanCalculateDataList.size() > 0){
            // month header
            RowDateSpreadSheet dateHeader = new RowDateSpreadSheet(context);
            dateHeader.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Headers use the white background, which sets them apart from the grey and f8_white
            // data rows.
            dateHeader.setContent(context.getString(R.string.table_month), R.color.white);
            date.addView(dateHeader, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // spread sheet header
            RowTableSpreadSheet tableHeader = new RowTableSpreadSheet(context);
            tableHeader.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The argument order is balance, paid, interest, principal, ending balance, total
            // interest, the same order used for the data rows below, so each heading sits over its
            // amount.
            tableHeader.setContent(
                    context.getString(R.string.table_starting_balance),
                    context.getString(R.string.table_you_paid),
                    context.getString(R.string.table_interest),
                    context.getString(R.string.table_principal),
                    context.getString(R.string.table_ending_balance),
                    context.getString(R.string.table_total_interest),
                    R.color.white
            );
            spreadSheet.addView(tableHeader, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            int bg;
            for (int i = 0; i < loanCalculateDataList.size(); i++){

                LoanCalculateData loanCalculateData = loanCalculateDataList.get(i);
                // Even indexes get grey and odd ones get f8_white: entry 0 is grey, entry 1 is
                // f8_white, entry 2 is grey again.
                bg = i % 2 == 0 ? R.color.grey : R.color.f8_white;

                // rowDateSpreadSheet
                RowDateSpreadSheet rowDateSpreadSheet = new RowDateSpreadSheet(context);
                rowDateSpreadSheet.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // The date string is shown exactly as returned, with no formatting.
                rowDateSpreadSheet.setContent(loanCalculateData.getDate(), bg);
                date.addView(rowDateSpreadSheet, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                // rowTableSpreadSheet
                RowTableSpreadSheet rowTableSpreadSheet = new RowTableSpreadSheet(context);
                rowTableSpreadSheet.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Each amount passes through PRICING_FORMAT and then into "RM %s"; the field order
                // here must match the header arguments above or the columns will not line up.
                rowTableSpreadSheet.setContent(
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getStartingBalance())),
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getMonthlyPaid())),
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getMonthlyInterest())),
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getPrincipal())),
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getEndingBalance())),
                        String.format("RM %s", CalculatePMT.PRICING_FORMAT.format(loanCalculateData.getTotalInterest())),
                        bg
                );
                spreadSheet.addView(rowTableSpreadSheet, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
