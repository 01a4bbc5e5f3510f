/*
 * Callback types App calls for a forced update and for token-refresh retries.
 */
package com.welnovex.marihome.Application;

public interface EventListener {

    interface ForceUpdateListener {
        void requiredUpdate();
    }

    interface RefreshTokenListener {
        void retry();
    }
}
