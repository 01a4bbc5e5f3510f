/*
 * Holds the two callback types BaseActivity passes permission and activity results through.
 */
package com.welnovex.marihome.Frame;

import android.content.Intent;

public class InterfaceList {
    public interface PermissionRequestListener {
        void permissionResult(boolean result, int requestCode);
    }

    public interface OnActivityResultListener {
        void systemOnActivityResult(int requestCode, int resultCode, Intent data);
    }
}
