/*
 * Pairs a multipart field name with the Uri of the file to upload; both fixed at construction.
 */
package com.welnovex.marihome.Http.Constructor;

import android.net.Uri;

/**
 * One file part of a multipart request.
 */
public class RequestFileObject {
    private String name;
    private Uri file;

    public RequestFileObject(String name, Uri file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public Uri getFile() {
        return file;
    }
}
