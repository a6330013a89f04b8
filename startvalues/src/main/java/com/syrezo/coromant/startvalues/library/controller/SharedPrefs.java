/*
 * Stores whether the terms were accepted, as a boolean under the key isTermsAccepted in the
 * default shared preferences, through one lazily created instance. The Context passed on the first
 * getInstance call is kept for every later read and write, and contexts passed on later calls are
 * ignored.
 */
package com.syrezo.coromant.startvalues.library.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefs {

	Context context;
	
	private static SharedPrefs sharedPrefs;
	
	public static SharedPrefs getInstance(Context context) {
		if (sharedPrefs == null)
			sharedPrefs = new SharedPrefs(context);
		return sharedPrefs;
	}
	
	public SharedPrefs(Context context) {
		this.context = context;
	}
	
	public void setTermsAccepted(boolean isTermsAccepted) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isTermsAccepted", isTermsAccepted);
		editor.commit();
	}
	
	public boolean getTermsAccepted() {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false until a value has been stored.
		return preferences.getBoolean("isTermsAccepted", false);
	}
}
