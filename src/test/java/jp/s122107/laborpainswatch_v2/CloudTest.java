/*
 * Drives the pairing screen against the installation records that NCMBInstallation keeps in memory
 * for the process. Saving a pair id uploads this device's installation with its latest
 * contraction. Sending a message pushes back to this app as a broadcast, and a received push opens
 * MessageShow. Helpers open Cloud from Main, save a pair id and look up a saved installation by
 * one field, so the assertions can check both the screen and the saved records.
 */
package jp.s122107.laborpainswatch_v2;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.nifty.cloud.mb.NCMBInstallation;
import com.nifty.cloud.mb.NCMBQuery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class CloudTest extends AppTest {

	/**
	 * Opens Cloud from Main's pair button, types the id and presses save; callers then read the
	 * toast and the saved records.
	 */
	private Cloud savePairId(Main main, String pairId) {
		Cloud cloud = open(main, R.id.imageButtonPair, Cloud.class);
		((EditText) cloud.findViewById(R.id.editTextAndroid_Id)).setText(pairId);
		cloud.findViewById(R.id.buttonSavePairId).performClick();
		return cloud;
	}

	/**
	 * Returns a copy of the oldest saved installation whose field equals the value; getFirst
	 * throws NCMBException with E404001 when none matches, which fails the test.
	 */
	private static NCMBInstallation saved(String key, Object value) throws Exception {
		NCMBQuery<NCMBInstallation> query = NCMBInstallation.getQuery();
		query.whereEqualTo(key, value);
		return query.getFirst();
	}

	@Test
	public void savingThePairIdUploadsTheLatestRecord() throws Exception {
		// 1500 s have passed since the last stop, so the contraction timed next has a 25-minute
		// interval, uploaded below as kanketsu "25" in minutes; the positive answer counts as one
		// strong pain.
		lastStopAgo(1500);
		Main main = launch();
		timeOne(main, BUTTON_POSITIVE);
		Cloud cloud = open(main, R.id.imageButtonPair, Cloud.class);
		NCMBInstallation installation = NCMBInstallation.getCurrentInstallation();
		assertNotNull(installation.getString("deviceToken"));
		// By the time Cloud is open, the device has a token and its installation is saved under
		// the objectId found here by that token.
		assertEquals(installation.getObjectId(), saved("deviceToken", installation.get("deviceToken")).getObjectId());

		EditText pairId = (EditText) cloud.findViewById(R.id.editTextAndroid_Id);
		pairId.setText("pair-8");
		// The field is expected to refuse the hyphenated id and stay empty.
		assertEquals("", pairId.getText().toString());
		pairId.setText("pair8");
		cloud.findViewById(R.id.buttonSavePairId).performClick();
		assertEquals("登録に成功しました", ShadowToast.getTextOfLatestToast());
		assertEquals("更新", text(cloud, R.id.buttonSavePairId));
		assertEquals("pair8", ApplicationClass.PAIR_ID);
		NCMBInstallation uploaded = saved("pairId", "pair8");
		assertEquals(installation.getObjectId(), uploaded.getObjectId());
		assertEquals("25", uploaded.getString("kanketsu"));
		// The hour is uploaded unpadded (for example "9"), unlike hour(0), which pads to "09".
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), uploaded.getString("laborPainsHour"));
		assertEquals("0", uploaded.getString("week"));
		assertEquals("0", uploaded.getString("medium"));
		assertEquals("1", uploaded.getString("strong"));
		// The date is uploaded as today's date, a space and the HH:mm of now.
		assertTrue(uploaded.getString("date").matches(today() + " " + hour(0) + ":\\d\\d"));
	}

	@Test
	public void savingWithNoRecordsUploadsNone() throws Exception {
		savePairId(launch(), "pairNone");
		// With no rows the installation is still uploaded, with kanketsu "none".
		assertTrue(ShadowToast.showedToast("データが存在しません"));
		assertEquals("none", saved("pairId", "pairNone").getString("kanketsu"));
	}

	@Test
	public void refusedSaveSaysSoAndReopeningAdoptsTheStoredRecord() {
		Main main = launch();
		Cloud cloud = open(main, R.id.imageButtonPair, Cloud.class);
		NCMBInstallation installation = NCMBInstallation.getCurrentInstallation();
		String objectId = installation.getObjectId();
		// With no objectId, save would take a new one while the record already saved holds the
		// same deviceToken, so it is refused with E409001 and the failure toast shows.
		installation.setObjectId(null);
		cloud.findViewById(R.id.buttonSavePairId).performClick();
		assertEquals("登録に失敗しました", ShadowToast.getTextOfLatestToast());
		// Reopening Cloud finds the stored record and puts its objectId back on the current
		// installation.
		open(main, R.id.imageButtonPair, Cloud.class);
		assertEquals(objectId, installation.getObjectId());
	}

	@Test
	public void messageIsPushedToThePairedDevice() {
		// This device's own installation now carries pair9, and a push reaches only installations
		// holding this device's token, so the message comes back to this app.
		Cloud cloud = savePairId(launch(), "pair9");
		((EditText) cloud.findViewById(R.id.editTextMessage)).setText("病院へ向かいます");
		cloud.findViewById(R.id.buttonCloud).performClick();
		assertEquals("送信しました。", ShadowToast.getTextOfLatestToast());
		// Runs the push receiver queued on the main looper, which starts MessageShow with the
		// message extra.
		idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageShow.class.getName(), shown.getComponent().getClassName());
		assertEquals("病院へ向かいます", shown.getStringExtra("message"));
	}

	/** The partner's phone uploads its record; here it is saved as that phone would save it. */
	private MessageShow receive(String pairId, String kanketsu, String hour) throws Exception {
		// Saved without a deviceToken, so the token check in save never refuses it.
		NCMBInstallation partner = new NCMBInstallation();
		partner.put("pairId", pairId);
		partner.put("kanketsu", kanketsu);
		partner.put("laborPainsHour", hour);
		partner.put("week", "1");
		partner.put("medium", "2");
		partner.put("strong", "3");
		partner.put("date", "2026-12-12 23:10");
		partner.save();
		ApplicationClass.PAIR_ID = pairId;
		// The broadcast carries no record; MessageShow is expected to show the one saved under
		// PAIR_ID.
		app.sendBroadcast(new Intent("jp.s122107.laborpainswatch_v2.RECEIVE_PUSH").setPackage(app.getPackageName()));
		idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(MessageShow.class, shown).setup().get();
	}

	@Test
	public void receivedPushShowsThePartnersRecord() throws Exception {
		MessageShow show = receive("pair10partner", "90", "23");
		// The partner's kanketsu is in minutes: 90 becomes 1 hour 30 minutes.
		assertEquals("間欠時間は1時間30分です。", text(show, R.id.textNCMBKanketsu));
		// The hour range wraps: 23 runs to 0:00.
		assertEquals("以下は23:00時～0:00時間までの\n陣痛回数です。", text(show, R.id.textLaborPainsTimes));
		assertEquals(" 痛みが弱のハリ : 1回", text(show, R.id.textWeek));
		assertEquals(" 痛みが中のハリ : 2回", text(show, R.id.textMedium));
		assertEquals(" 痛みが強のハリ : 3回", text(show, R.id.textStrong));
		assertEquals("2026-12-12 23:10", text(show, R.id.textNCMBDate));
	}

	@Test
	public void missingPartnerIntervalAndHourShowAsZero() throws Exception {
		MessageShow show = receive("pairNoInterval", null, null);
		// A null interval and hour show as 0 minutes and 0:00 to 1:00, while the counts still come
		// through.
		assertEquals("間欠時間は0分です", text(show, R.id.textNCMBKanketsu));
		assertEquals("以下は0:00時～1:00時間までの\n陣痛回数です。", text(show, R.id.textLaborPainsTimes));
		assertEquals(" 痛みが弱のハリ : 1回", text(show, R.id.textWeek));
	}
}
