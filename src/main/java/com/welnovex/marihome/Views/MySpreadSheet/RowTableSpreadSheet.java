/*
 * A table row holding the six amount columns of the loan schedule, built from
 * row_table_spreadsheet. TableSpreadSheet fills one as the header with label strings and one per
 * schedule entry with formatted amounts, using the same column order in both.
 */
package com.welnovex.marihome.Views.MySpreadSheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnovex.marihome.R;

public class RowTableSpreadSheet extends TableRow {

    private Context context;
    private View view;

    private TableRow stage;
    private TextView tvBalance, tvPaid, tvInterest, tvPrincipal, tvEndingBalance, tvTotalInterest;

    public RowTableSpreadSheet(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public RowTableSpreadSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs){
        // With attachToRoot true the inflated children become this row's children, so the
        // findViewById calls below find them.
        view = ((LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_table_spreadsheet, this, true);

        stage = view.findViewById(R.id.stage);
        tvBalance = view.findViewById(R.id.tvBalance);
        tvPaid = view.findViewById(R.id.tvPaid);
        tvInterest = view.findViewById(R.id.tvInterest);
        tvPrincipal = view.findViewById(R.id.tvPrincipal);
        tvEndingBalance = view.findViewById(R.id.tvEndingBalance);
        tvTotalInterest = view.findViewById(R.id.tvTotalInterest);
    }

    /**
     * The parameters share the names of the fields, so the body uses this. to reach the TextViews.
     * bg is a color resource id resolved with context.getColor, not a raw color value.
     */
    public void setContent(String tvBalance, String tvPaid, String tvInterest,
                              String tvPrincipal, String tvEndingBalance, String tvTotalInterest, int bg){
        stage.setBackgroundColor(context.getColor(bg));
        this.tvBalance.setText(tvBalance);
        this.tvPaid.setText(tvPaid);
        this.tvInterest.setText(tvInterest);
        this.tvPrincipal.setText(tvPrincipal);
        this.tvEndingBalance.setText(tvEndingBalance);
        this.tvTotalInterest.setText(tvTotalInterest);
    }
}
