package com.welnovex.marihome.Services;

import android.content.Context;

/**
 * Only keeps the Context passed to its constructor and defines no other behaviour.
 */
public class LoadImageAuth {

    private Context context;

    public LoadImageAuth(Context context) {
        this.context = context;
    }
}
