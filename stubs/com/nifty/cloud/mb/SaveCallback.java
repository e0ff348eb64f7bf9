package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's callback: hears of a save, with null on success.
 */
public interface SaveCallback {
	void done(NCMBException e);
}
