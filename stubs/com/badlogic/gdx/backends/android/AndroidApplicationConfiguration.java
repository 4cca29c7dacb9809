/*
 * Stand-in for libGDX's Android backend configuration: just the fields MainActivity sets. The
 * stand-in AndroidApplication draws nothing, so none of them changes what it does.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public int r = 5, g = 6, b = 5, a = 0;
	public boolean useGLSurfaceView20API18 = false;
	public boolean hideStatusBar = true;
	public boolean useImmersiveMode = false;
}
