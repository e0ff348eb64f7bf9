/*
 * Opens from a notification and shows the paired partner's latest contraction summary. It queries
 * NCMB for the first installation whose pairId equals ApplicationClass.PAIR_ID. When the
 * background query returns, the callback fills the dialog with the interval, the hour window, the
 * per-strength counts and the date. If no installation is found, the views keep their layout text.
 */
package jp.s122107.laborpainswatch_v2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.nifty.cloud.mb.GetCallback;
import com.nifty.cloud.mb.NCMB;
import com.nifty.cloud.mb.NCMBException;
import com.nifty.cloud.mb.NCMBInstallation;
import com.nifty.cloud.mb.NCMBQuery;

import java.util.Calendar;

public class MessageShow extends Activity{
	/*
	 * 通知を取得した時に呼ばれるクラス。
	 * テキスト情報を出すだけにする。
	 */
	TextView textNCMBKanketsu, textLaborPainsTimes, week, medium, strong;
	TextView date;

	@Override
	protected void onCreate(Bundle savedInsatanceSate){
		super.onCreate(savedInsatanceSate);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.ncmb_notification_dialog);
		textNCMBKanketsu = (TextView)findViewById(R.id.textNCMBKanketsu);
		textLaborPainsTimes = (TextView)findViewById(R.id.textLaborPainsTimes);
		week = (TextView)findViewById(R.id.textWeek);
		medium= (TextView)findViewById(R.id.textMedium);
		strong= (TextView)findViewById(R.id.textStrong);
		date = (TextView)findViewById(R.id.textNCMBDate);

		NCMB.initialize(this,
				"YOUR_APPLICATION_KEY",
				"YOUR_CLIENT_KEY");
		NCMBQuery<NCMBInstallation> query = NCMBQuery.getQuery(NCMBInstallation.class);
		try {

			// Only the first match is used, so if several installations share a pairId, one of
			// them is shown.
			query.whereEqualTo("pairId", ApplicationClass.PAIR_ID);
			// done runs after the background lookup finishes. The null check returns early when
			// nothing matched or the lookup failed.
			query.getFirstInBackground(new GetCallback<NCMBInstallation>(){
				@Override
				public void done(NCMBInstallation installation,
						NCMBException error) {
					if (installation == null) {
						return;
					}
					long NCMBTime = 0;
					try{
					// kanketsu is read as minutes. A missing or non-numeric value stays 0 and is
					// shown as 0分.
					NCMBTime = Integer.parseInt(installation.getString("kanketsu"));
					} catch (Exception e) {}
					// A missing or non-numeric laborPainsHour is shown as hour 0, the value Cloud uploads
					// when it has none.
					int laborPainsTimes = 0;
					try{
					laborPainsTimes = Integer.parseInt(installation.getString("laborPainsHour"));
					} catch (Exception e) {}
					// 135 shows 2時間15分, and 45 shows 45分.
					if (NCMBTime >= 60) {
					textNCMBKanketsu.setText("間欠時間は"
							+ String.valueOf(NCMBTime/60) + "時間"+ String.valueOf(NCMBTime%60) +"分です。");
					} else {
						textNCMBKanketsu.setText("間欠時間は" + String.valueOf(NCMBTime) + "分です");
					}
					Calendar cal_timesEnd = Calendar.getInstance();
					// Adding one hour rolls past midnight, so hour 23 gives a window from 23:00 to
					// 0:00.
					cal_timesEnd.set(Calendar.HOUR_OF_DAY, laborPainsTimes);
					cal_timesEnd.add(Calendar.HOUR_OF_DAY, 1);
					textLaborPainsTimes.setText("以下は"+ laborPainsTimes + ":00時～" + cal_timesEnd.get(Calendar.HOUR_OF_DAY) + ":00時間までの\n陣痛回数です。");
					// The three counts are shown as stored text, without parsing.
					week.setText(" 痛みが弱のハリ : " + installation.getString("week") + "回");
					medium.setText(" 痛みが中のハリ : " + installation.getString("medium") + "回");
					strong.setText(" 痛みが強のハリ : " + installation.getString("strong") + "回");
					date.setText(installation.getString("date"));
				}
			});
		} catch (Exception e) {
			}
		}
}
