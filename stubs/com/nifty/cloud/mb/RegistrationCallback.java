package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's callback: hears of the push registration, with null on success.
 */
public interface RegistrationCallback {
	void done(NCMBException e);
}
