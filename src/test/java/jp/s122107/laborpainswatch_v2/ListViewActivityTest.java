/*
 * Checks the records list opened from Main over two rows inserted first. It covers newest-first
 * display and deleting with a long press confirmed in a dialog. It also covers exporting the rows
 * as a Shift_JIS CSV on external storage, which is then offered through a send intent. Each
 * inserted row has a 40-second duration and an interval label of kanketsu2 / 60 minutes.
 */
package jp.s122107.laborpainswatch_v2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

public class ListViewActivityTest extends AppTest {

	private ListViewActivity openList() {
		// 1500 s gives the label "25:00" and 600 s gives "10:00"; the second insert gets id 2 and
		// is listed first.
		insert("2026-12-10", "09", "弱", 1500);
		insert("2026-12-11", "10", "強", 600);
		return open(launch(), R.id.imageButtonData, ListViewActivity.class);
	}

	private static String row(ListViewActivity list, int position, int column) {
		ListView view = (ListView) list.findViewById(R.id.listView);
		// Robolectric lays out no list rows by itself; populateItems creates the child views so
		// that getChildAt can find one.
		shadowOf(view).populateItems();
		return ((TextView) view.getChildAt(position).findViewById(column)).getText().toString();
	}

	private static void longPress(ListViewActivity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.listView);
		// Calls the listener directly with no row view and id 0, so the handler has only the
		// position to go by.
		view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
	}

	@Test
	public void listShowsEveryRowNewestFirstAndBackCloses() {
		ListViewActivity list = openList();
		assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getCount());
		// textNo shows the row's id, and textLeft joins the date and the time with a line break.
		assertEquals("2", row(list, 0, R.id.textNo));
		assertEquals("2026-12-11\n10:05", row(list, 0, R.id.textLeft));
		assertEquals("10:00", row(list, 0, R.id.textCenter));
		assertEquals("00:40", row(list, 0, R.id.textCenter2));
		assertEquals("強", row(list, 0, R.id.textRight));
		assertEquals("1", row(list, 1, R.id.textNo));
		list.findViewById(R.id.buttonBack).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void longPressDeletesOnlyOnYes() {
		ListViewActivity list = openList();
		longPress(list, 0);
		// Position 0 is the row with id 2, which the prompt names.
		assertEquals("No.2の項目を削除してよろしいですか。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(BUTTON_NEGATIVE);
		assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getCount());
		longPress(list, 0);
		answer(BUTTON_POSITIVE);
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getCount());
		assertEquals("1", row(list, 0, R.id.textNo));
		// The delete reaches the table, not just the list.
		assertEquals(1, new SQLiteList(app).getReadableDatabase().query("time_table", null, null, null, null, null, null).getCount());
	}

	@Test
	public void exportWritesShiftJisCsvAndSendsIt() throws Exception {
		ListViewActivity list = openList();
		list.findViewById(R.id.buttonExport).performClick();
		File csv = new File(Environment.getExternalStorageDirectory(), "laborPainsDiaryExport.csv");
		// The header comes first, then the rows newest first, decoded as Shift_JIS so that the
		// Japanese text compares equal.
		assertEquals(Arrays.asList("No.,日付,時間,間欠時間,継続時間,陣痛強度",
				"2,2026-12-11,10:05,10:00,00:40,強",
				"1,2026-12-10,09:05,25:00,00:40,弱"),
				Files.readAllLines(csv.toPath(), Charset.forName("Shift_JIS")));
		Intent send = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void exportThatCannotWriteSaysSoAndSendsNothing() {
		ListViewActivity list = openList();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Points storage at a directory that was never created, so the write cannot succeed.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "unmounted/sdcard").toPath());
		list.findViewById(R.id.buttonExport).performClick();
		assertEquals("エクスポートに失敗しました", ShadowToast.getTextOfLatestToast());
		// No send intent follows a failed write.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
