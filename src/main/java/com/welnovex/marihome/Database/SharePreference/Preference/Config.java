/*
 * Names the preference_info file for saved search settings and its 24 keys, which run in the same
 * order as the Preference constructor arguments.
 */
package com.welnovex.marihome.Database.SharePreference.Preference;

public class Config {

    static final String SP_PREFERENCE = "preference_info";
    /**
     * Each range has a _min, a _max and a _limit key, matching the String, String, Boolean triple
     * in Preference.
     */
    static final String[] SP_PREFERENCE_COLUMN = {
            "state",
            "city",
            "property_type",
            "auction",
            "sqft_range_min",
            "sqft_range_max",
            "sqft_range_limit",
            "bath_range_min",
            "bath_range_max",
            "bath_range_limit",
            "bed_range_min",
            "bed_range_max",
            "bed_range_limit",
            "price_range_min",
            "price_range_max",
            "price_range_limit",
            "loan_percentage",
            "interest_rate",
            "term_type",
            "term",
            "orderType",
            "orderSort",
            "minDateRange",
            "maxDateRange"
    };
}
