/*
 * Exercises LoanCalculator opened from MainActivity: refusing a term with no amount, typing an
 * amount on the keypad dialog, computing yearly and monthly terms, reading the schedule tables and
 * resetting. term ticks the checkbox of the yearly or monthly option and fills in its number.
 * months and cell read rows of the date and spreadsheet tables, whose row 0 is a header.
 */
package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void keypadAmountTermInYearsOrMonthsScheduleAndReset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loanCalBtn).performClick();
        // The loan button only records its intent, so LoanCalculator is launched from it here.
        LoanCalculator calculator = Robolectric.buildActivity(LoanCalculator.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView loanAmount = calculator.findViewById(R.id.loanAmount);
        TextView estimate = calculator.findViewById(R.id.estimateAmount);

        // a term chosen but no amount typed is refused with its notice
        term(calculator, R.id.yearly, "2");
        // A term of 2 years is set but no amount, so the dialog's message refuses it and the
        // estimate stays RM 0.00.
        calculator.findViewById(R.id.calculateBtn).performClick();
        assertEquals("Loan amount cannot be empty", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        assertEquals("RM 0.00", estimate.getText().toString());

        loanAmount.performClick();
        // The keypad is a dialog fragment shown through a posted transaction, so the looper runs
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View keyboard = ((DialogFragment) calculator.getSupportFragmentManager().findFragmentByTag("keyboard-dialog")).getDialog()
                .findViewById(R.id.myKeyboard);
        // amounts are typed in sen
        for (int key : new int[]{R.id.num3, R.id.num0, R.id.num0, R.id.num0, R.id.num0, R.id.num0, R.id.num0, R.id.num0, R.id.num7, R.id.returnBtn})
            keyboard.findViewById(key).performClick();
        // The 3 and seven 0s make 30,000,000 sen, shown as RM 300,000.00, and the display is
        // unchanged after the 7 and the return key.
        assertEquals("RM 300,000.00", loanAmount.getText().toString());
        ((EditText) calculator.findViewById(R.id.interestRate)).setText("4.5");
        calculator.findViewById(R.id.calculateBtn).performClick();
        // RM 300,000.00 at 4.5 over 2 years gives RM 13,094.34 and a schedule of 24 month rows.
        assertEquals("RM 13,094.34", estimate.getText().toString());
        assertEquals(24, months(calculator));

        // The monthly option with 12 makes the term 12 months: RM 25,613.56 and 12 rows.
        term(calculator, R.id.monthly, "12");
        // a lone decimal point holds no number, and counts as no extra payment like a blank field
        ((EditText) calculator.findViewById(R.id.extra)).setText(".");
        calculator.findViewById(R.id.calculateBtn).performClick();
        assertEquals("RM 25,613.56", estimate.getText().toString());
        assertEquals(12, months(calculator));
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        // Row 1, the first after the header, is dated one month from today as yyyy/MM, and row 12
        // of the spreadsheet ends the balance at RM 0.00.
        assertEquals(new SimpleDateFormat("yyyy/MM").format(nextMonth.getTime()), cell(calculator, R.id.date, 1, R.id.tvMonth));
        assertEquals("RM 0.00", cell(calculator, R.id.spreadSheet, 12, R.id.tvEndingBalance));

        // Reset sets the amount and estimate back to RM 0.00 and removes every row of the date
        // table, header included.
        calculator.findViewById(R.id.resetBtn).performClick();
        assertEquals("RM 0.00", loanAmount.getText().toString());
        assertEquals("RM 0.00", estimate.getText().toString());
        assertEquals(0, ((ViewGroup) calculator.findViewById(R.id.date)).getChildCount());
    }

    private void term(Activity calculator, int id, String number) {
        // The option's checkbox is clicked before its number is typed.
        calculator.findViewById(id).findViewById(R.id.checkbox).performClick();
        ((EditText) calculator.findViewById(id).findViewById(R.id.text)).setText(number);
    }

    /** Rows of the schedule, without its header. */
    private int months(Activity calculator) {
        // The minus 1 drops the header row, so a 2-year term reads 24.
        return ((ViewGroup) calculator.findViewById(R.id.date)).getChildCount() - 1;
    }

    private String cell(Activity calculator, int table, int row, int id) {
        return ((TextView) ((ViewGroup) calculator.findViewById(table)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theKeypadOpenWhileTheScreenTurnsClosesInsteadOfCrashing() {
        // Built with no starting intent; the keypad opened on the amount field must be gone from
        // the recreated activity's fragment manager.
        ActivityController<LoanCalculator> turning = Robolectric.buildActivity(LoanCalculator.class).setup();
        turning.get().findViewById(R.id.loanAmount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turning.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turning.get().getSupportFragmentManager().findFragmentByTag("keyboard-dialog"));
    }
}
