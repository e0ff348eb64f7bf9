package com.nifty.cloud.mb;

import android.content.Context;

/**
 * Stand-in for the mobile backend SDK's entry point: neither the SDK nor its server can be had
 * here, so this package keeps the backend's records in this process. The keys are not checked.
 */
public class NCMB {

	/** The application context that pushes are delivered through. */
	static Context context;

	public static void initialize(Context context, String applicationKey, String clientKey) {
		NCMB.context = context.getApplicationContext();
	}

	/** No server answers here, so there is no response to validate. */
	public static void enableResponseValidation(boolean enable) {
	}
}
