package com.welnovex.marihome.Database.SharePreference.WatchList;

/**
 * A saved property: its id and when it was saved ("yyyy-MM-dd HH:mm:ss").
 */
public class WatchList {
    private String id;
    private String created_at;

    public WatchList(String id, String created_at) {
        this.id = id;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }
}
