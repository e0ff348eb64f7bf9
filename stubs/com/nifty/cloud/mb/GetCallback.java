package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's callback: hears of a query's first match, or null and the error.
 */
public interface GetCallback<T> {
	void done(T object, NCMBException e);
}
