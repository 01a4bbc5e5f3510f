/*
 * Switches the app's language by setting the JVM default locale and writing that locale into the
 * given context's resources configuration. initialize and setLocale both end in updateResources,
 * which always returns true.
 */
package com.welnovex.marihome.System;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LocaleUtils {

    public static final String ENGLISH = "en";
    public static final String MALAY = "ms";
    public static final String CHINESE = "zh";


    /**
     * The annotation limits callers to the three codes at compile time only; nothing checks the
     * value at runtime. SUPPORTED_LOCALES lists the same codes for iteration.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {ENGLISH, MALAY, CHINESE})
    public @interface LocaleDef {
        String[] SUPPORTED_LOCALES = {ENGLISH, MALAY, CHINESE};
    }


    public static void initialize(Context context, @LocaleUtils.LocaleDef String supportedLocale) {
        LocaleUtils.setLocale(context, supportedLocale);
    }


    public static boolean setLocale(Context context, @LocaleDef String locale) {
        return updateResources(context, locale);
    }


    private static boolean updateResources(Context context, @LocaleDef String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        context.createConfigurationContext(config);
        // The Configuration returned by getConfiguration is changed in place and then applied
        // through updateConfiguration below.
        config.locale = locale;

        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }
}
