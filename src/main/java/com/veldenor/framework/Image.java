/*
 * Declares an image's size and pixel format, and a dispose call.
 */
package com.veldenor.framework;

public interface Image
{
	public int getWidth();
	public int getHeight();
	public Graphics.ImageFormat getFormat();
	public void dispose();
}
