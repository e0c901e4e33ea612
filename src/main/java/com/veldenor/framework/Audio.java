/*
 * Declares factories that build Music and Sound objects from a file name.
 */
package com.veldenor.framework;

public interface Audio {
	public Music createMusic(String file);
	public Sound createSound(String file);
}
