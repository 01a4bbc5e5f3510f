/*
 * Plain mutable holder for three cached values: the ic string, a push notice id and an integer
 * reboot code.
 */
package com.welnovex.marihome.Database.SharePreference.CacheData;

public class CacheData {

    private String ic;
    private String pushNoticeId;
    /**
     * A primitive int, so unlike the two strings it can never be null; SpCache falls back to 1
     * when none is stored.
     */
    private int rebootCode;

    public CacheData(String ic, String pushNoticeId, int rebootCode) {
        this.ic = ic;
        this.pushNoticeId = pushNoticeId;
        this.rebootCode = rebootCode;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getPushNoticeId() {
        return pushNoticeId;
    }

    public void setPushNoticeId(String pushNoticeId) {
        this.pushNoticeId = pushNoticeId;
    }

    public int getRebootCode() {
        return rebootCode;
    }

    public void setRebootCode(int rebootCode) {
        this.rebootCode = rebootCode;
    }
}
