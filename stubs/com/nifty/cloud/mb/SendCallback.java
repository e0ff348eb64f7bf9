package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's callback: hears of a push sent, with null on success.
 */
public interface SendCallback {
	void done(NCMBException e);
}
