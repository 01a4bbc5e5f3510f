package com.welnovex.marihome.System.AboutDevice.Storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileServices {

    /**
     * The file system path of a file or media Uri, or null when it has none.
     */
    public String getPath(Context context, Uri file) {
        if ("file".equals(file.getScheme()))
            return file.getPath();

        try (Cursor cursor = context.getContentResolver().query(file,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
