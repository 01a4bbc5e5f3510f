/*
 * A single table row for the month column of the loan schedule. It inflates row_date_spreadsheet
 * into itself and exposes setContent to fill in the month text and tint the row. TableSpreadSheet
 * creates one for the header and one per schedule entry.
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

public class RowDateSpreadSheet extends TableRow {

    private Context context;
    private View view;

    private TableRow stage;
    private TextView tvMonth;

    public RowDateSpreadSheet(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public RowDateSpreadSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(null);
    }

    private void initial(AttributeSet attrs){
        // Inflating with attachToRoot true adds the layout's views under this row and returns this
        // row, so the lookups below search those children.
        view = ((LayoutInflater)
                context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_date_spreadsheet, this, true);
        stage = view.findViewById(R.id.stage);
        tvMonth = view.findViewById(R.id.tvMonth);
    }

    /**
     * bg is a color resource id, not a color value; it is resolved through the context before
     * being applied to the inner stage row.
     */
    public void setContent(String monthStr, int bg){
        stage.setBackgroundColor(context.getColor(bg));
        tvMonth.setText(monthStr);
    }
}
