/*
 * Plain holder for the logging, language and ad flags; nothing in it reads or writes storage.
 */
package com.welnovex.marihome.Database.SharePreference.Setting;

public class Setting {
    private Boolean logging;
    private String language;
    private Boolean showAds;

    /**
     * showAds is a primitive boolean here, so it cannot be null on construction, while logging and
     * language can be.
     */
    public Setting(Boolean logging, String language, boolean showAds) {
        this.logging = logging;
        this.language = language;
        this.showAds = showAds;
    }

    public Boolean getLogging() {
        return logging;
    }

    public void setLogging(Boolean logging) {
        this.logging = logging;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(Boolean showAds) {
        this.showAds = showAds;
    }
}
