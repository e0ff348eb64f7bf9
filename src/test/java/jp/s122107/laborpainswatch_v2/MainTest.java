/*
 * Exercises Main, the timing screen. Starting a contraction shows the interval since the last stop
 * and picks one of four comment views by its range. The counting service runs the seconds, and
 * stopping asks for the pain and stores a row in time_table. The dialog's buttons stand for the
 * pains: positive strong, neutral medium, negative weak. Other tests cover this hour's counts per
 * pain, a first start with no earlier stop, and a reopened screen that takes up a running count.
 */
package jp.s122107.laborpainswatch_v2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class MainTest extends AppTest {

	/**
	 * Index i is the range number that assertComment takes; the tests show 0 for no interval, 1
	 * for 10 minutes, 2 for 25 minutes and 3 for 90 minutes or more.
	 */
	private static final int[] COMMENTS = { R.id.commentView0, R.id.commentView1, R.id.commentView2, R.id.commentView3 };

	/** Only the comment view of the given range is shown. */
	private static void assertComment(Main main, int shown) {
		for (int i = 0; i < COMMENTS.length; i++) {
			// The message names the view that failed.
			assertEquals("commentView" + i, i == shown ? View.VISIBLE : View.INVISIBLE,
					main.findViewById(COMMENTS[i]).getVisibility());
		}
	}

	private Cursor newestRow() {
		// Ordered by id descending, so the first row is the one inserted last.
		Cursor c = new SQLiteList(app).getReadableDatabase().query("time_table", null, null, null, null, null, "id DESC");
		c.moveToFirst();
		return c;
	}

	@Test
	public void openShowsThisHoursCountsByPain() {
		// Only rows of today and this hour count, giving two strong and one weak; the medium rows
		// are in the next hour or on another date.
		insert(today(), hour(0), "強", 600);
		insert(today(), hour(0), "強", 700);
		insert(today(), hour(0), "弱", 800);
		insert(today(), hour(1), "中", 900);
		insert("2001-01-01", hour(0), "中", 900);
		Main main = launch();
		assertEquals(hour(0) + "時の陣痛回数", text(main, R.id.textLaborPainsTimes0));
		assertEquals("強:2 中:0 弱:1", text(main, R.id.textLaborPainsTimes2));
		assertEquals("00:00", text(main, R.id.timerTextView));
		assertEquals(View.VISIBLE, main.findViewById(R.id.startTimerButton).getVisibility());
		open(main, R.id.imageButtonTel, TelActivity.class);
		open(main, R.id.imageButtonData, ListViewActivity.class);
		open(main, R.id.imageButtonPair, Cloud.class);
	}

	@Test
	public void startCountsAndStopStoresTheContractionWithItsPain() throws Exception {
		lastStopAgo(1500);
		Main main = launch();
		main.findViewById(R.id.startTimerButton).performClick();
		assertEquals("25分", text(main, R.id.yKanketsuTime));
		assertComment(main, 2);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CountService.class.getName(), started.getComponent().getClassName());
		// Robolectric records the service start but runs nothing, so the service is built and
		// started here from the recorded intent.
		ServiceController<CountService> service = Robolectric.buildService(CountService.class, started).create().startCommand(0, 1);
		assertTrue(ApplicationClass.IS_SERVICE_WORK);
		// CountService first ticks after 1000 ms and then every 1000 ms, so about 2300 ms counts
		// two seconds; idle runs Main's display update.
		Thread.sleep(2300);
		idle();
		assertNotEquals("00:00", text(main, R.id.timerTextView));

		main.findViewById(R.id.stopTimerButton).performClick();
		assertEquals(CountService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The stop is only recorded; destroy has to be called for the service to clear
		// IS_SERVICE_WORK.
		service.destroy();
		assertFalse(ApplicationClass.IS_SERVICE_WORK);
		assertEquals("00:00", text(main, R.id.timerTextView));
		answer(BUTTON_POSITIVE);
		Cursor row = newestRow();
		assertEquals(today(), row.getString(1));
		assertTrue(row.getString(2).startsWith(hour(0) + ":"));
		assertEquals("25:00", row.getString(3));
		// At least two seconds were counted, so the duration is 00:02 or more.
		assertTrue(row.getString(4).matches("00:0[2-9]"));
		assertEquals("強", row.getString(5));
		// Column 6 keeps the interval in seconds, and column 3 keeps it as a label.
		assertEquals(1500, row.getInt(6));
		assertEquals(hour(0), row.getString(7));
		assertEquals("強:1 中:0 弱:0", text(main, R.id.textLaborPainsTimes2));
		// The stop time was saved just now, so the next start measures from it.
		assertTrue(main.getSharedPreferences("FIRST_BOOT_KEY", Context.MODE_PRIVATE).getLong("STOP_KEY", 0) > System.currentTimeMillis() - 5000);
	}

	@Test
	public void eachIntervalRangeHasItsTextCommentAndStoredLabel() {
		// Each case gives the seconds since the last stop, the shown interval, the comment range
		// and the stored label; 90000 s is 25 hours, past the 24-hour cap.
		Object[][] cases = {
				{ 600, "10分", 1, "10:00" },
				{ 5400, "1時間30分", 3, "1:30:00" },
				{ 90000, "24時間以上", 3, "24h＋" } };
		for (Object[] c : cases) {
			lastStopAgo((Integer) c[0]);
			Main main = launch();
			timeOne(main, BUTTON_NEUTRAL);
			assertEquals(c[1], text(main, R.id.yKanketsuTime));
			assertComment(main, (Integer) c[2]);
			assertEquals(c[3], newestRow().getString(3));
		}
		// Each case was answered neutral, so three medium rows count in this hour.
		assertEquals("強:0 中:3 弱:0", text(launch(), R.id.textLaborPainsTimes2));
	}

	@Test
	public void firstStartMeasuresNoInterval() {
		// Fresh preferences hold no earlier stop, so the interval is 0 and comment 0 shows.
		Main main = launch();
		timeOne(main, BUTTON_NEGATIVE);
		assertEquals(0, newestRow().getInt(6));
		assertComment(main, 0);
		assertFalse(main.getSharedPreferences("FIRST_BOOT_KEY", Context.MODE_PRIVATE).getBoolean("IS_FIRST", true));
		assertEquals("強:0 中:0 弱:1", text(main, R.id.textLaborPainsTimes2));
	}

	@Test
	public void reopeningShowsTheRunningCountAndTheLastInterval() throws Exception {
		// A running service and 65 counted seconds, as if Main had been closed in the middle of a
		// contraction.
		ApplicationClass.IS_SERVICE_WORK = true;
		ApplicationClass.TIMER_COUNT = 65;
		Main main = launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.stopTimerButton).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.startTimerButton).getVisibility());
		Thread.sleep(1300);
		idle();
		// 65 s shows as 01:05; nothing advances the count, since no service runs.
		assertEquals("01:05", text(main, R.id.timerTextView));
		main.onBackPressed();

		ApplicationClass.IS_SERVICE_WORK = false;
		insert(today(), hour(0), "弱", 600);
		insert(today(), hour(0), "弱", 5400);
		// Without a running count, the interval comes from the newest row's 5400 s.
		assertEquals("1時間30分", text(launch(), R.id.yKanketsuTime));
		// Once set, this static is shown in place of the row's 5400 s.
		Main.KANKETSU_TIME = 1500;
		assertEquals("25分", text(launch(), R.id.yKanketsuTime));
	}

	@Test
	public void backCancelsTheDisplayTimerAndCloses() {
		ApplicationClass.IS_SERVICE_WORK = true;
		Main main = launch();
		main.onBackPressed();
		// Back cancels Main's display timer and clears the field.
		assertNull(main.timer);
		assertTrue(main.isFinishing());
	}
}
