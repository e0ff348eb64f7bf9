package jp.s122107.laborpainswatch_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nifty.cloud.mb.NCMBDialogPushConfiguration;
import com.nifty.cloud.mb.NCMBPush;

/**
 * Hands each received push to the NCMB dialog handler with the dialog button hidden.
 */
public class BReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// ダイアログ型プッシュ通知の表示
		// set dialog push texts configuration
		NCMBDialogPushConfiguration dialogPushConfiguration = new NCMBDialogPushConfiguration();

		// display dialog button or not.
		// In case set displayType to 1, the dialog button will be hidden.
		// In case set displayType to 2, the dialog button will be displayed.
		dialogPushConfiguration.setDisplayType(1);
		// displays dialog Push.
		NCMBPush.dialogPushHandler(context, intent, dialogPushConfiguration);
	}
}
