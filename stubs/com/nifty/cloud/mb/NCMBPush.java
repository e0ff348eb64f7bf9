package com.nifty.cloud.mb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the mobile backend SDK's push. This app is the only device here, so a push reaches
 * each matching installation that holds this device's token as a broadcast of the data's action,
 * with the data and the message as extras.
 */
public class NCMBPush {

	private static Class<? extends Activity> defaultPushCallback;
	private JSONObject data;
	private String message;
	private NCMBQuery<NCMBInstallation> searchCondition;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
		defaultPushCallback = activity;
	}

	/** Opens the default push activity with the push's extras, as a tap on the dialog would. */
	public static void dialogPushHandler(Context context, Intent intent,
			NCMBDialogPushConfiguration configuration) {
		if (defaultPushCallback != null) {
			Intent show = new Intent(context, defaultPushCallback).putExtras(intent);
			context.startActivity(show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSearchCondition(NCMBQuery<NCMBInstallation> query) {
		searchCondition = query;
	}

	/** Every push here is delivered at once. */
	public void setImmediateDeliveryFlag(boolean immediate) {
	}

	/** Delivers the push, then tells the callback that it went out. */
	public void sendInBackground(SendCallback callback) {
		Object token = NCMBInstallation.getCurrentInstallation().get("deviceToken");
		for (Map<String, Object> installation : searchCondition.find()) {
			if (token == null || !token.equals(installation.get("deviceToken"))) {
				continue;
			}
			Intent push = new Intent().setPackage(NCMB.context.getPackageName());
			if (data != null) {
				push.setAction(data.optString("action", null));
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					push.putExtra(key, data.optString(key));
				}
			}
			push.putExtra("message", message);
			NCMB.context.sendBroadcast(push);
		}
		callback.done(null);
	}
}
