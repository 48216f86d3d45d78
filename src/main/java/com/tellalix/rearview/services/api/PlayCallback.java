package com.tellalix.rearview.services.api;

/**
 * Declares a single no-argument callback, onReady, that does not extend IInterface.
 */
public interface PlayCallback {
	public void onReady();
}
