/*
 * Holds the Context given to its constructor and declares no methods.
 */
package com.welnovex.marihome.Services;

import android.content.Context;

public class SosAction {

    private Context context;

    public SosAction(Context context) {
        this.context = context;
    }
}
