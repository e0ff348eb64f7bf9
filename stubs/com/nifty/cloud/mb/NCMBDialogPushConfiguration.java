package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's dialog push settings. The stand-in shows no dialog of its
 * own (NCMBPush.dialogPushHandler opens the push's activity at once), so the type is only kept.
 */
public class NCMBDialogPushConfiguration {

	int displayType;

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
}
