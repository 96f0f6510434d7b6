/*
 * Lazily makes one shared instance. Its getSdCardsList builds a fresh list of storage roots on
 * every call.
 */
package com.example.mylibrary.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's storage folders: external files first, then internal files.
 */
public class SingleInstance {
    private static SingleInstance instance;

    /**
     * synchronized so that two threads calling at once cannot make two instances.
     */
    public static synchronized SingleInstance getInstance() {
        if (instance == null) {
            instance = new SingleInstance();
        }
        return instance;
    }

    public List<String> getSdCardsList() {
        List<String> list = new ArrayList<String>();
        // getExternalFilesDir returns null when external storage is unavailable. That root is then
        // skipped and the list holds only the internal folder.
        File external = UIUtils.getContext().getExternalFilesDir(null);
        if (external != null) {
            list.add(external.getPath());
        }
        list.add(UIUtils.getContext().getFilesDir().getPath());
        return list;
    }
}
