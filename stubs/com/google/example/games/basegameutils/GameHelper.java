/*
 * Stand-in for Play Games' GameHelper: a sign-in service is not rebuilt here. A sign-in, once
 * begun, succeeds for a local player and tells the listener; stopping signs out again.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;
	private boolean signedIn;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled, String tag) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here; the real helper connects on start and may sign the player in then.
	 */
	public void onStart(Activity activity) {
	}

	public void onStop() {
		signedIn = false;
	}

	public void onActivityResult(int request, int response, Intent data) {
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	/**
	 * Succeeds at once and calls onSignInSucceeded before returning, and onSignInFailed is never
	 * called, while the real helper answers later and can fail.
	 */
	public void beginUserInitiatedSignIn() {
		signedIn = true;
		listener.onSignInSucceeded();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}
}
