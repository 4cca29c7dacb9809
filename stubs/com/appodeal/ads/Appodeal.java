/*
 * Stand-in for the Appodeal ads SDK: an ad service is not rebuilt here. initialize and show are
 * recorded, and show counts the ads asked for; nothing is displayed.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
	public static String appKey;
	public static int shown;

	public static void initialize(Activity activity, String appKey) {
		Appodeal.appKey = appKey;
	}

	/**
	 * adTypes is ignored here, while the real SDK shows ads of those types.
	 */
	public static void show(Activity activity, int adTypes) {
		shown++;
	}
}
