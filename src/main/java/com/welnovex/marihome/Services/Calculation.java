/*
 * Holds stateless helpers for screen metrics, distances between coordinates, number and currency
 * formatting, date reformatting and ratio reduction. It also holds the static date formatters
 * other classes share. dateFormat_to_dateFormat is the common route for date strings: it parses
 * with one formatter and prints with another. Passing the same formatter twice zero-pads a loosely
 * built date string.
 */
package com.welnovex.marihome.Services;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;

import com.welnovex.marihome.Constructor.Ratio;
import com.welnovex.marihome.Constructor.ScreenSize;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Calculation {

    /**
     * Shared static formatters, in the device's zone. Calender.getTodayDate sets the time zone on
     * whichever one it is given, and that zone persists for every later user; a screen that needs
     * another zone formats with a copy.
     */
    public static SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      //2018-12-31 23:59:59
    public static SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());              //2018-12-31
    public static SimpleDateFormat DD_MM_YYYY = new SimpleDateFormat("dd-MM-yyyy");                 //31-12-2018
    public static SimpleDateFormat DD_MMM_YYYY = new SimpleDateFormat("dd MMM yyyy");               //31 Dec 2018
    public static SimpleDateFormat DD_MMM_YYYY___HH_MM_A = new SimpleDateFormat("dd MMM yyyy    hh:mm a");               //31 Dec 2018    01:11 AM
    public static SimpleDateFormat EEE_MMM_DD_HH_MM_SS_Z_YYYY = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");               //Tue Mar 19 09:10:26 CST 2019
    /**
     * Used in CalculatePMT and Calender to pad single-digit months in "year/month" strings.
     */
    public static SimpleDateFormat YYYY_MM = new SimpleDateFormat("yyyy/MM");               //2018/02
    public static SimpleDateFormat YYYY_MMMM = new SimpleDateFormat("yyyy MMMM");               //2018 February
    public static SimpleDateFormat YYYY_MM_DD_HH_MM_A = new SimpleDateFormat("yyyy-MM-dd' at 'hh:mm a");               //2017-05-09 at 01:11 AM
    private Context context;

    public Calculation(Context context) {
        this.context = context;
    }

    /**
     * Multiplies by the display density, so 10 dp at density 2.0 gives 20 px.
     */
    public float dpToPx (Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    /**
     * Converts the full screen height to dp, then scales it. For 1920 px at density 3.0 that is
     * 640 dp, and a rate of 0.5 gives 320.
     */
    public float getDpHeightByFullHeightRate(Context context, float fullHeightRate) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels/displayMetrics.density*fullHeightRate;
    }

    public float getDpWidthByFullWidthRate(Context context, float fullWidthRate) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels/displayMetrics.density*fullWidthRate;
    }

    /**
     * Returns {width px, height px, diagonal inches}. The diagonal comes from dividing pixels by
     * densityDpi. For 1080x1920 at 480 dpi the sides are 2.25 and 4.0 inches, giving about 4.59.
     * The formatted number follows the default locale.
     */
    public String[] getScreenInch (Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthOfScreen = dm.widthPixels;
        int heightOfScreen = dm.heightPixels;
        double wi = (double) widthOfScreen / (double) dm.densityDpi;
        double hi = (double) heightOfScreen / (double) dm.densityDpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        return new String[]{String.valueOf(widthOfScreen), String.valueOf(heightOfScreen), String.format("%.2f", screenInches)};
    }

    /**
     * Formats in the device's default zone with a 24-hour clock.
     */
    public String millisecondsConvertToDate (long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Location.distanceTo gives the distance in metres as a float, widened here to double.
     */
    public double coordinateDistanceCount(double startLatitude, double startLongitude, double endLatitude, double endLongitude){
        Location startPoint=new Location("");
        startPoint.setLatitude(startLatitude);
        startPoint.setLongitude(startLongitude);
        Location endPoint=new Location("");
        endPoint.setLatitude(endLatitude);
        endPoint.setLongitude(endLongitude);
        return startPoint.distanceTo(endPoint);
    }

    /**
     * Any parse failure, including a null string, yields 0.
     */
    public double stringToDouble (String DoubleString) {
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(DoubleString);
        } catch (Exception e) {
            e.printStackTrace();
            doubleValue = 0;
        }

        return doubleValue;
    }


    /**
     * Uses the spherical law of cosines on degrees converted to radians. A unit of "K" multiplies
     * the result by 1.609344; any other unit, null included, leaves it unscaled.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Identical points return 0 directly; for them the cosine sum can round just above 1, and
        // acos of that is NaN.
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        }
        else {
            double theta = lon1 - lon2;
            double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
            dist = Math.acos(dist);
            dist = Math.toDegrees(dist);
            dist = dist * 60 * 1151.5;
            if ("K".equals(unit)) {
                dist = dist * 1.609344;
            }
            return (dist);
        }
    }

    /**
     * Uses the context given at construction and returns raw pixel sizes.
     */
    public ScreenSize getScreenSize () {
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        double screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return new ScreenSize(screenWidth, screenHeight);
    }

    public String millisecondToMinutes(long milliseconds) {
        String time = "-";
        try {
            // Hours are discarded. 3,725,000 ms gives sec 3725, minutes 2, seconds 5, shown as
            // "02:05".
            int sec = (int) (milliseconds / 1000);
            long minutes = (sec % 3600) / 60;
            long seconds = sec % 60;

            time  = String.format("%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Returns "" when the string does not match the source pattern. A lenient parse-and-format
     * with the same pattern normalises input, so "-3-5" becomes "-03-05".
     */
    public String dateFormat_to_dateFormat (String date_string, SimpleDateFormat dateFormatFrom, SimpleDateFormat dateFormatTo) {
        String date = "";
        try {
            Date dateObject = dateFormatFrom.parse(date_string);
            date = dateFormatTo.format(dateObject);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Divides both sides by their greatest common divisor, so 1920:1080 becomes 16:9. If both
     * sides are 0 the divisor is 0, and the integer division throws ArithmeticException.
     */
    public Ratio ratioSimplifying (Ratio ratio) {
        int divisor = (int) gcd(ratio.getRatioX(), ratio.getRatioY());
        int ratioX = ratio.getRatioX()/divisor;
        int ratioY = ratio.getRatioY()/divisor;
        return new Ratio(ratioX, ratioY);
    }

    /**
     * Euclid's algorithm: (1920,1080) → (1080,840) → (840,240) → (240,120) → (120,0), giving 120.
     */
    private long gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }

    /**
     * The amount is taken in hundredths, so "123456" shows as "1,234.56". An empty string shows
     * "0.00".
     */
    public String currencyDisplay (String amount) {
        String display;
        if (amount.length() > 0) {
            DecimalFormat DECIMAL_FORMAT = new DecimalFormat("###,###,##0.00");
            display = DECIMAL_FORMAT.format(Double.parseDouble(amount)/100);
        } else {
            display = "0.00";
        }
        return display;
    }

    /**
     * Zero and negative numbers both show "0"; 1234567 shows "1,234,567".
     */
    public String numberDisplay (int number) {
        String display = "0";
        if (number > 0) {
            DecimalFormat DECIMAL_FORMAT = new DecimalFormat("###,###,###");
            display = DECIMAL_FORMAT.format(number);
        }
        return display;
    }
}
