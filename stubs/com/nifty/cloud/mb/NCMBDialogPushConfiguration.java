package com.nifty.cloud.mb;

/**
 * Stand-in for the mobile backend SDK's dialog push settings. The stand-in shows no dialog of its
 * own (NCMBPush.dialogPushHandler opens the push's activity at once), so no setting has an effect.
 */
public class NCMBDialogPushConfiguration {

	public void setDisplayType(int displayType) {
	}
}
