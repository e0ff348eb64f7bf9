package jp.s122107.laborpainswatch_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** What the tests share: the app's start, its screens, its dialogs and its rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** The statics live as long as the process; each test starts a new one. */
	@Before
	public void newProcess() {
		Main.KANKETSU_TIME = 0;
		ApplicationClass.TIMER_COUNT = 0;
		// Left true, this would make Main open with its stop button, as if a count were running.
		ApplicationClass.IS_SERVICE_WORK = false;
	}

	Main launch() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Presses a button and opens the screen that its intent names, as the system would. */
	<T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// This takes the intent off the queue; with no started activity it is null and the next
		// line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen gets the same intent, so the extras reach it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the dialog on screen with one of its buttons. */
	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs the work that the click posted to the main looper.
		idle();
	}

	/** Times one contraction on Main and answers the pain dialog with the given button. */
	static void timeOne(Main main, int pain) {
		main.findViewById(R.id.startTimerButton).performClick();
		main.findViewById(R.id.stopTimerButton).performClick();
		answer(pain);
	}

	/** Saves the stop of an earlier contraction, so the next start measures an interval. */
	void lastStopAgo(long seconds) {
		// IS_FIRST must be false, or Main measures no interval. commit() writes before Main reads
		// the preferences.
		app.getSharedPreferences("FIRST_BOOT_KEY", Context.MODE_PRIVATE).edit()
				.putBoolean("IS_FIRST", false)
				.putLong("STOP_KEY", System.currentTimeMillis() - seconds * 1000).commit();
	}

	/** A row of time_table, as Main writes it. */
	void insert(String date, String hour, String pain, int kanketsu2) {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		cv.put("time", hour + ":05");
		// Minutes only, e.g. 1500 s gives "25:00" and 600 s gives "10:00".
		cv.put("kanketsu", kanketsu2 / 60 + ":00");
		cv.put("zizoku", "00:40");
		cv.put("pain", pain);
		cv.put("kanketsu2", kanketsu2);
		cv.put("hour_of_day", hour);
		SQLiteDatabase db = new SQLiteList(app).getWritableDatabase();
		db.insert("time_table", null, cv);
		db.close();
	}

	static String today() {
		// ISO date, e.g. "2026-12-11".
		return String.format("%tF", Calendar.getInstance());
	}

	static String hour(int later) {
		// Wraps at midnight: at hour 23, hour(1) gives "00".
		return String.format("%02d", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + later) % 24);
	}
}
