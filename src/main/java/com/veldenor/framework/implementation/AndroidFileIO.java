/*
 * Gives the game file access through one Context: assets come back as read-only streams, private
 * files are opened in the app's own storage, and preferences are the default shared preferences.
 * Each is fetched from the context on every call.
 */
package com.veldenor.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldenor.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets, the app's private files and its default shared preferences.
 */
public class AndroidFileIO implements FileIO {
    private final Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        return context.openFileInput(file);
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        // MODE_PRIVATE truncates an existing file of that name rather than appending to it, and
        // keeps the file readable only by this app.
        return context.openFileOutput(file, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getSharedPref() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
