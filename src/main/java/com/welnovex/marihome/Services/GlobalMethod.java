/*
 * Collects app-wide helpers. These cover null-or-"null" string checks, a forced-update dialog that
 * opens the store page, version strings, and timestamp-based file names for pictures and voice
 * clips. There are also newline flattening, a one-shot vibration that picks the API by SDK level,
 * and SHA-256 hex hashing. Each method stands alone and shares no state beyond the stored context.
 */
package com.welnovex.marihome.Services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.welnovex.marihome.Dialogs.NoticeDialog;
import com.welnovex.marihome.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GlobalMethod {
    private Context context;

    public GlobalMethod (Context context) {
        this.context = context;
    }

    /**
     * The literal text "null" counts as missing, like null and "", and is replaced.
     */
    public String nullOrEmpty (String value, String replace) {
        String result = replace;
        if (value != null && !value.equals("null") && !value.equals("")) {
            result = value;
        }
        return result;
    }

    public void showForceUpdate(Context context) {
        NoticeDialog noticeDialog = new NoticeDialog();
        noticeDialog.setOkClickListener(() -> {
            // The market: URI opens the store listing for this app's own package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName() + "&hl=en")));
        });
        noticeDialog.makeDialog(context,
                context.getString(R.string.update_available),
                context.getString(R.string.update_available_description),
                context.getString(R.string.update),
                false);
    }

    public String getVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getAppVersion(Context context) {
        try {
            // Produces "<ver label> <versionName> (<versionCode>) " with a trailing space, or ""
            // if the package lookup fails.
            return context.getString(R.string.ver) + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + " (" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + ") ";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

    }

    public String pictureNameGenerater (Context context) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int ms = c.get(Calendar.MILLISECOND);
        // Fields are joined zero-padded to fixed widths, with a 0-based month, so different times
        // give different names.
        return String.format(Locale.US, "%d%02d%02d%02d%02d%02d%03d.jpg", year, month, day, hour, minute, second, ms);
    }

    public String voiceNameGenerate (Context context) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int ms = c.get(Calendar.MILLISECOND);
        // Same naming scheme as pictureNameGenerater.
        return String.format(Locale.US, "%d%02d%02d%02d%02d%02d%03d.m4a", year, month, day, hour, minute, second, ms);
    }

    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public String escapeString (Context context, String string) {
        String line = System.getProperty("line.separator");
        // replaceAll treats the separator as a regular expression, so each system line separator
        // becomes one space.
        return string.replaceAll(line, " ");
    }


    /**
     * Returns true exactly when nullOrEmpty would keep the value.
     */
    public boolean isStringValid (String string) {
        boolean value = false;
        if (string != null && !string.isEmpty() && !string.equals("null")) {
            value = true;
        }
        return value;
    }

    public void performVibrate(Context context, int mili_seconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // VibrationEffect exists only from API 26; older devices use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(mili_seconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(mili_seconds);
        }
    }

    public String sha256(final String base) {
        final StringBuilder hexString = new StringBuilder();

        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest(base.getBytes(StandardCharsets.UTF_8));

            // Each byte is masked to 0..255 and written as two lowercase hex digits, padding
            // single digits, so 0x0a becomes "0a". The result is 64 characters.
            for (byte b : hash) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
        } catch(NoSuchAlgorithmException ex){
            ex.printStackTrace();
        }
        // Returns "" if SHA-256 is unavailable.
        return hexString.toString();
    }
}
