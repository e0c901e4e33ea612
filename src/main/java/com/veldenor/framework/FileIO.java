/*
 * Declares stream access to bundled assets and to files, each able to throw IOException, plus
 * access to shared preferences.
 */
package com.veldenor.framework;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	public InputStream readAsset(String fileName) throws IOException;
	public InputStream readFile(String file) throws IOException;
	public OutputStream writeFile(String file) throws IOException;
	public SharedPreferences getSharedPref();
}
