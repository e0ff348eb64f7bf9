/*
 * Runs the contraction timer screen. A start press records the date and time and measures
 * KANKETSU_TIME, the seconds since the last stop. It then starts CountService and a one-second
 * display timer that shows ApplicationClass.TIMER_COUNT. A stop press saves the stop time, copies
 * and resets the count, stops the service and asks for pain strength. The chosen strength inserts
 * a row into time_table, and the counts for the current hour are re-read. pushStartButton must run
 * before setDatabase, because the insert reads the static date and time fields that
 * pushStartButton fills.
 */
package jp.s122107.laborpainswatch_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity{

	/**
	 * Display refresh timer, created by countTime. stopTimer, onBackPressed and onDestroy cancel
	 * it and set it to null, so null means no refresh is scheduled.
	 */
	Timer timer;
	LinearLayout commentView0, commentView1,
				commentView2, commentView3;
	TimerTask timerTask;
	Button buttonStart, buttonStop;
	public SQLiteDatabase db;
	private SQLiteList helper = null;
	Cursor c;
	/**
	 * Seconds the last contraction lasted. stopTimer copies it from ApplicationClass.TIMER_COUNT
	 * just before that counter is reset, and setDatabase stores it formatted in the zizoku column.
	 */
	public static int TIMER_COUNT2;
	/**
	 * Passed to the Timer constructor as its isDaemon flag, so the refresh thread cannot keep the
	 * process alive.
	 */
	boolean isTimerStart = true;
	//Your Kanketsu.
	static int KANKETSU_TIME;

	//ボタン押したときの現在日時を格納する変数群。
	static String DATE_DATABASE_KEY;
	/**
	 * Start time as "HH:mm", set by pushStartButton and written to the time column.
	 */
	private static String STRING_TIME;
	/**
	 * Two-digit start hour such as "09". It is stored as hour_of_day, so it must have the same
	 * zero padding that selectData uses in its string comparison.
	 */
	private static String STRING_HOUR_OF_DAY;
	/**
	 * True until the first start press has been handled. checkFirstBoot loads it from preferences,
	 * and calculateKANKETSU_TIME clears it.
	 */
	static boolean IS_FIRST;

	//端末の時刻を取得。
	Calendar calen;
	//ボタンを押したときの現在日時の格納。
	long startKanketsuTimeInMillis;
	/**
	 * Time of the current start press. The interval is this value minus startKanketsuTimeInMillis,
	 * which holds the previous stop time read from STOP_KEY.
	 */
	long endKanketsuTimeInMillis;
	//Track表示するためのTextViewたち
	TextView timerTextView, textLaborPainsTimes1, textLaborPainsTimes2;
	//共有ファイル クラウドバックアップ用。
	SharedPreferences cloudPreferences;
	/**
	 * Bound to the looper of the thread that constructs the activity (the main thread), so
	 * runnables posted from the Timer thread may update views.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

        commentView0 = (LinearLayout)findViewById(R.id.commentView0);
        commentView1 = (LinearLayout)findViewById(R.id.commentView1);
        commentView2 = (LinearLayout)findViewById(R.id.commentView2);
        commentView3 = (LinearLayout)findViewById(R.id.commentView3);

		timerTextView = (TextView) findViewById(R.id.timerTextView);
		textLaborPainsTimes1 = (TextView) findViewById(R.id.textLaborPainsTimes0);
		textLaborPainsTimes2 = (TextView) findViewById(R.id.textLaborPainsTimes2);
		//初回起動の確認
		checkFirstBoot();
		// When the service flag is set, this restores the running layout with only stop visible
		// and restarts the display refresh. The button fields it sets are looked up again below.
		checkIsServiceWork();

		//タイムテーブルの作成
		helper = new SQLiteList(this.getApplicationContext());

		// Shows the counts for the present hour on launch. Day and hour are zero padded, so 7
		// becomes "07" and matches the stored keys.
		Calendar c = Calendar.getInstance();
		textLaborPainsTimes1.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + "時の陣痛回数");
		String date3 = String.valueOf(String.format("%02d", c.get(Calendar.DATE)));
		String hour3 = String.valueOf(String.format("%02d", c.get(Calendar.HOUR_OF_DAY)));
		selectData(date3, hour3);

		buttonStart = (Button) findViewById(R.id.startTimerButton);
		// The order matters. pushStartButton fixes the date and time keys first,
		// calculateKANKETSU_TIME measures from the saved stop time, then counting starts.
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushStartButton();
				buttonStart.setVisibility(View.INVISIBLE);
				buttonStart.setEnabled(false);
				buttonStop.setVisibility(View.VISIBLE);
				buttonStop.setEnabled(true);
				calculateKANKETSU_TIME();
				startService(new Intent (Main.this, CountService.class));
				countTime();
			}
		});

		buttonStop = (Button) findViewById(R.id.stopTimerButton);
		// setSTOP_KEY saves now as the start of the next interval. stopTimer copies the elapsed
		// count into TIMER_COUNT2 before the dialog, so the later insert can read it.
		buttonStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSTOP_KEY();
				stopTimer();
				buttonStop.setVisibility(View.INVISIBLE);
				buttonStop.setEnabled(false);
				buttonStart.setVisibility(View.VISIBLE);
				buttonStart.setEnabled(true);
				stopService(new Intent(Main.this, CountService.class));
				// The dialog cannot be cancelled, so it can be left only through one of its three
				// buttons, and each button inserts exactly one row.
				selectPains();
			}
		});

		//電話ボタン
		ImageButton imageButtonTel = (ImageButton)findViewById(R.id.imageButtonTel);
		imageButtonTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent i = new Intent(Main.this, TelActivity.class);
		        startActivity(i);
			}
		});
		//Listで見るボタン
		ImageButton imageButtonData = (ImageButton)findViewById(R.id.imageButtonData);
		imageButtonData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        Intent i = new Intent(Main.this, ListViewActivity.class);
		        startActivity(i);
			}
		});
		//共有ボタン
		ImageButton imageButtonPair = (ImageButton)findViewById(R.id.imageButtonPair);
		imageButtonPair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        Intent i = new Intent(Main.this, Cloud.class);
		        startActivity(i);
			}
		});
	}

	//タイマー終了時ダイアログ表示
	public void selectPains(){
		// The neutral, positive and negative buttons map to 中, 強 and 弱, which setDatabase receives
		// as 2, 3 and 1.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_menu_info_details);
		builder.setTitle("痛みの強さ");
		builder.setMessage("陣痛の痛みはどれぐらいでしたか");
		builder.setNeutralButton("中", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDatabase(2);
				dialog.dismiss();

			}
		});

		builder.setPositiveButton("強", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDatabase(3);
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("弱", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDatabase(1);
				dialog.dismiss();

			}
		});
		builder.show();
	}

	/**
	 * Builds one time_table row from the statics set at start and stop. Any i other than 1, 2 or 3
	 * leaves pain out of the row. After the insert it refreshes the hour counts.
	 */
	public void setDatabase(int i){
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();

			switch (i) {
			case 1:
				cv.put("pain", "弱");
				break;
			case 2:
				cv.put("pain", "中");
				break;
			case 3:
				cv.put("pain", "強");
				break;
			}
		// kanketsu2 keeps the raw seconds for numeric filtering and sorting, while kanketsu holds
		// the display text.
		cv.put("kanketsu2", KANKETSU_TIME);
		// formatElapsedTime gives "MM:SS" below an hour and "H:MM:SS" above it, for example 95
		// gives "01:35" and 3725 gives "1:02:05".
		String STRING_TIME_TIMER2 = DateUtils.formatElapsedTime(TIMER_COUNT2); //00:00:00表記
		cv.put("zizoku", STRING_TIME_TIMER2);
		cv.put("date", DATE_DATABASE_KEY);
		// 86400 seconds is 24 hours. At or above that, a fixed marker is stored instead of a
		// duration.
		if (KANKETSU_TIME >= 86400){
			cv.put("kanketsu", "24h＋");
		} else {
		String STRING_TIME_TIMER = DateUtils.formatElapsedTime(KANKETSU_TIME);
		cv.put("kanketsu", STRING_TIME_TIMER); //00:00:00
		}
		cv.put("hour_of_day", STRING_HOUR_OF_DAY);
		cv.put("time", STRING_TIME);
		db.insert("time_table", null, cv);
		db.close();
		// The refresh uses the clock at dialog time, not the start hour, so a contraction that
		// crosses an hour boundary is counted under its start hour but the screen shows the new
		// hour.
		showCorrentTime();
	}

	/**
	 * Relabels the screen with the present hour and re-runs the per-strength counts for today.
	 */
	void showCorrentTime(){
		calen = Calendar.getInstance();
		TextView textCorrentTime = (TextView)findViewById(R.id.textLaborPainsTimes0);
		textCorrentTime.setText(String.valueOf(calen.get(Calendar.HOUR_OF_DAY)) + "時の陣痛回数");
		String date1 = String.valueOf(String.format("%02d", calen.get(Calendar.DATE)));
		String hour1 = String.valueOf(String.format("%02d", calen.get(Calendar.HOUR_OF_DAY)));
		selectData(date1, hour1);
	}

	/**
	 * Counts today's rows for the given day-of-month and hour in the current year and month, with
	 * one query per pain strength. It shows them as 強/中/弱 and stages them in CLOUD_BACKUP. For
	 * example, DATE "05" in June gives a key ending "-06-05".
	 */
	public void selectData(String DATE, String HOUR) {
		
		cloudPreferences = getSharedPreferences("CLOUD_BACKUP", MODE_PRIVATE);
		SharedPreferences.Editor cloudSaveEditor = cloudPreferences.edit();
		String strong = "0";
		String medium = "0";
		String week = "0";
		//6月なのにm=5と表示させるのでmに+1
		Calendar calend = Calendar.getInstance();
		Calendar ca = Calendar.getInstance();
		TextView textLaborPainsTimes1 = (TextView) findViewById(R.id.textLaborPainsTimes0);
		textLaborPainsTimes1.setText(String.valueOf(HOUR) + "時の陣痛回数");
		// Stores the current clock hour, not the HOUR argument, although the callers shown pass
		// the current hour.
		cloudSaveEditor.putString("LABOR_PAINS_TIMES", String.valueOf(ca.get(Calendar.HOUR_OF_DAY)));
		String DATE_KEY = String.valueOf(calend.get(Calendar.YEAR)) + "-"
				+ String.valueOf(String.format("%02d", (calend.get(Calendar.MONTH) + 1)))+"-"
				+ String.valueOf(DATE);
		String SQL_SELECT4 = "SELECT * FROM time_table WHERE date = '" + DATE_KEY + "'" +"AND hour_of_day = "+"'"+HOUR+"'"
				+ " AND kanketsu2 >60 ORDER BY kanketsu2 ASC ;";
		String SQL_SELECT3 = "SELECT * FROM time_table WHERE date = '" + DATE_KEY + "'" +"AND hour_of_day = "+"'"+HOUR+"'"
				+ " AND pain = '強'";
		String SQL_SELECT2 = "SELECT * FROM time_table WHERE date = '" + DATE_KEY + "'" +"AND hour_of_day = "+"'"+HOUR+"'"
				+ " AND pain = '中'";
		String SQL_SELECT1 = "SELECT * FROM time_table WHERE date = '" + DATE_KEY + "'" +"AND hour_of_day = "+"'"+HOUR+"'"
				+ " AND pain = '弱'";
		helper = new SQLiteList(this.getApplicationContext());
		db = helper.getReadableDatabase();
		
		// getCount is the number of matching rows. If a query throws, its count stays "0" and its
		// preference key is not written.
		try{c = db.rawQuery(SQL_SELECT1, null);
		c.moveToFirst();
		week = String.valueOf(c.getCount());
    	cloudSaveEditor.putString("WEEK", week);
    	c.close();
		} catch (Exception e) {
		}
		try{c = db.rawQuery(SQL_SELECT2, null);
		c.moveToFirst();
		medium = String.valueOf(c.getCount());
    	cloudSaveEditor.putString("MEDIUM", medium);
    	c.close();
		} catch (Exception e) {
		}
		try{c = db.rawQuery(SQL_SELECT3, null);
		c.moveToFirst();
		strong = String.valueOf(c.getCount());
    	cloudSaveEditor.putString("STRONG", strong);
    	c.close();
		} catch (Exception e) {
		}

		try {
			c = db.rawQuery(SQL_SELECT4, null);
		} catch (Exception e) {
			textLaborPainsTimes2.setText("データはありません");
		}
		textLaborPainsTimes2.setText("強:" + strong + " 中:" + medium + " 弱:" + week);
		// apply writes the staged counts asynchronously, so a reader elsewhere may briefly see the
		// old values.
		cloudSaveEditor.apply();
		c.close();
		db.close();
	}

	/*
	 * checkFirstBoot
	 * SharedPreferencesを読み込んで初回起動フラグと前回停止時刻を呼び出す
	 */
	public void checkFirstBoot(){
		SharedPreferences pref = getSharedPreferences("FIRST_BOOT_KEY", MODE_PRIVATE);
		// With no saved preferences, the app counts as a first boot and the previous stop time is
		// 0.
		IS_FIRST = pref.getBoolean("IS_FIRST", true);
		startKanketsuTimeInMillis = pref.getLong("STOP_KEY", 0);
	}
	/*
	 * checkIsServiceWork
	 * サービスが動いているかフラグを確認して画面描写する。
	 */
	public void checkIsServiceWork(){
		// Set elsewhere while the counting service runs. It lets a recreated screen resume showing
		// the running count.
		if (ApplicationClass.IS_SERVICE_WORK){
			buttonStart = (Button) findViewById(R.id.startTimerButton);
			buttonStart.setVisibility(View.INVISIBLE);
			buttonStart.setEnabled(false);
			buttonStop = (Button) findViewById(R.id.stopTimerButton);
			buttonStop.setVisibility(View.VISIBLE);
			buttonStop.setEnabled(true);
			countTime();
		}
	}

	/*
	 * setSTOP_KEY
	 * 共有ファイルへ保存
	 */
	public void setSTOP_KEY(){
		Calendar cal = Calendar.getInstance();
		SharedPreferences pref = getSharedPreferences("FIRST_BOOT_KEY", MODE_PRIVATE);

		startKanketsuTimeInMillis = cal.getTimeInMillis();
		SharedPreferences.Editor editor = pref.edit();
		// commit writes synchronously, so the stop time is stored before the service is stopped.
		editor.putLong("STOP_KEY", startKanketsuTimeInMillis);
		editor.commit();
	}
	/*
	 * pushStartButton
	 * 開始ボタン押した時の年月日現在時刻を保存。
	 */
	public void pushStartButton(){
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based. For example, 9:05:xx on day 3 gives STRING_TIME "09:05",
		// hour "09" and a date key ending "-03".
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		DATE_DATABASE_KEY = String.valueOf(cal.get(Calendar.YEAR)) + "-" +
				String.valueOf(String.format("%02d", month))+ "-"
				+ String.valueOf(String.format("%02d", date));

		STRING_TIME = String.valueOf(String.format("%02d", hour)) + ":"
				+ String.valueOf(String.format("%02d", minutes));
		STRING_HOUR_OF_DAY = String.valueOf(String.format("%02d", hour));
		SharedPreferences cloudPreferences = getSharedPreferences("CLOUD_BACKUP", MODE_PRIVATE);
		SharedPreferences.Editor cloudSaveEditor = cloudPreferences.edit();
		// These keys mirror the start date and time for the backup screen.
		cloudSaveEditor.putString("DATE_DATABESE_KEY", DATE_DATABASE_KEY);
		cloudSaveEditor.putString("STRING_TIME", STRING_TIME);
		cloudSaveEditor.apply();
	}
	/*
	 * calculateKANKETSU_TIME
	 * タイマースタートボタンを押した時刻の取得
	 * ミリ秒で取得しているので前回停止時刻との差を1000で割って秒にする
	 */

	public void calculateKANKETSU_TIME(){
		Calendar cal = Calendar.getInstance();

			// On the first press, KANKETSU_TIME keeps its previous value, which is 0 for a fresh
			// process. Only the flag is cleared, because there is no earlier stop to measure from.
			endKanketsuTimeInMillis = cal.getTimeInMillis();

		if (IS_FIRST != true){

			// Milliseconds are divided by 1000 with truncation. A stop at 1,000,000 and a start at
			// 1,125,500 give 125 seconds.
			KANKETSU_TIME = (int)((endKanketsuTimeInMillis - startKanketsuTimeInMillis)/1000);

			setYour_Kanketsu(KANKETSU_TIME);
		} else {
			SharedPreferences pref = getSharedPreferences("FIRST_BOOT_KEY", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("IS_FIRST", false);
			editor.commit();
			IS_FIRST = false;
		}
	}
	/*
	 * 最新のレコードから間欠時間を読み出す
	 */
	public void setYour_Kanketsu(){
		// Used by onResume when no interval has been measured in this process. It takes the newest
		// row by descending id.
		db = helper.getReadableDatabase();

		Cursor c = db.query("time_table", null, null, null, null, null,"id DESC");
 			if(c != null){
 				try {
 					c.moveToFirst();
						// Column 6 is read as the interval in seconds and shown; a missing row
						// or non-numeric value is dropped by the catch.
						int your_kanketsu = Integer.parseInt(c.getString(6));
						setYour_Kanketsu(your_kanketsu);
					} catch (Exception e) { }
				c.close();
			db.close();
		}

	}

	/*
	 * Your Kanketsuをセットする
	 * 間欠時間に応じてコメントの表示を切り替える
	 * 引数はKANKETSU_TIME
	 */
	public void setYour_Kanketsu(int yourKanketsu){
		// Shows one comment panel by interval: negative gives panel 0, 1 to 1199 gives panel 1,
		// 1201 to 1799 gives panel 2, and above 1800 gives panel 3. The exact values 0, 1200 and
		// 1800 change no panel.
		if (yourKanketsu < 0){
			LinearLayout commentView0 = (LinearLayout)findViewById(R.id.commentView0);
	        LinearLayout commentView1 = (LinearLayout)findViewById(R.id.commentView1);
	        LinearLayout commentView2 = (LinearLayout)findViewById(R.id.commentView2);
	        LinearLayout commentView3 = (LinearLayout)findViewById(R.id.commentView3);
	        commentView0.setVisibility(View.VISIBLE);
	        commentView1.setVisibility(View.INVISIBLE);
	        commentView2.setVisibility(View.INVISIBLE);
	        commentView3.setVisibility(View.INVISIBLE);
		}else if (yourKanketsu > 0 && yourKanketsu < 1200){
			LinearLayout commentView0 = (LinearLayout)findViewById(R.id.commentView0);
	        LinearLayout commentView1 = (LinearLayout)findViewById(R.id.commentView1);
	        LinearLayout commentView2 = (LinearLayout)findViewById(R.id.commentView2);
	        LinearLayout commentView3 = (LinearLayout)findViewById(R.id.commentView3);
	        commentView0.setVisibility(View.INVISIBLE);
	        commentView1.setVisibility(View.VISIBLE);
	        commentView2.setVisibility(View.INVISIBLE);
	        commentView3.setVisibility(View.INVISIBLE);
		}else if (yourKanketsu > 1200 && yourKanketsu < 1800){
			LinearLayout commentView0 = (LinearLayout)findViewById(R.id.commentView0);
	        LinearLayout commentView1 = (LinearLayout)findViewById(R.id.commentView1);
	        LinearLayout commentView2 = (LinearLayout)findViewById(R.id.commentView2);
	        LinearLayout commentView3 = (LinearLayout)findViewById(R.id.commentView3);
	        commentView0.setVisibility(View.INVISIBLE);
	        commentView1.setVisibility(View.INVISIBLE);
	        commentView2.setVisibility(View.VISIBLE);
	        commentView3.setVisibility(View.INVISIBLE);
		} else if (yourKanketsu > 1800){
			LinearLayout commentView0 = (LinearLayout)findViewById(R.id.commentView0);
	        LinearLayout commentView1 = (LinearLayout)findViewById(R.id.commentView1);
	        LinearLayout commentView2 = (LinearLayout)findViewById(R.id.commentView2);
	        LinearLayout commentView3 = (LinearLayout)findViewById(R.id.commentView3);
	        commentView0.setVisibility(View.INVISIBLE);
	        commentView1.setVisibility(View.INVISIBLE);
	        commentView2.setVisibility(View.INVISIBLE);
	        commentView3.setVisibility(View.VISIBLE);
		}
		TextView yourKanketsuTime = (TextView)findViewById(R.id.yKanketsuTime);

		// 5430 seconds shows 1時間30分, and 125 seconds shows 2分. Minutes are taken modulo 60 so the
		// hours are not counted twice.
		if (yourKanketsu >= 60 * 60 && yourKanketsu < 24 * 60 * 60) {
			int yourKanketsuMinutes = (yourKanketsu/60) % 60;
			yourKanketsuTime.setText(
					String.valueOf(yourKanketsu/60/60) + "時間" + String.valueOf(yourKanketsuMinutes) + "分");
		} else if (yourKanketsu >= 24*60*60) {
			yourKanketsuTime.setText("24時間以上");
		}else {
			int yourKanketsuMinutes = (yourKanketsu/60) % 60;
			yourKanketsuTime.setText(String.valueOf(yourKanketsuMinutes) + "分");
		}
	}

	@Override
	public void onBackPressed() {
		// The refresh timer is stopped before finishing, so no posts arrive for a closed screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen goes away, its display timer goes with it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// KANKETSU_TIME is static, so a nonzero value survives screen recreation within the
		// process. Zero means nothing has been measured yet, so the newest stored row is used.
		if (KANKETSU_TIME !=0){
			setYour_Kanketsu(KANKETSU_TIME);
		} else {
			setYour_Kanketsu();
		}
	}

	//カウント表示
	public void countTime() {
	// Each call creates a fresh Timer and replaces the field. The first tick comes after one
	// second, then one per second. The task runs off the main thread, so it posts the view update
	// to handler.
	timer = new Timer(isTimerStart);
	timer.scheduleAtFixedRate(new TimerTask() {
	    @Override
	    public void run() {
	    	handler.post(new Runnable() {
	    	    @Override
	    	    public void run() {
	    	    	TextView timerTextView = (TextView) findViewById(R.id.timerTextView);
	    	    	timerTextView.setText(DateUtils.formatElapsedTime(ApplicationClass.TIMER_COUNT));
	    	    }
	    	});
	    }
	}, 1000, 1000);
	}

	//タイマーの停止
	public void stopTimer() {
		//タイマーの停止
		if (timer != null) {
			timer.cancel();
			timer = null;

		}

		// The count is copied before it is reset below. setDatabase later reads TIMER_COUNT2.
		TIMER_COUNT2 = ApplicationClass.TIMER_COUNT;
		String sTimerCount = DateUtils.formatElapsedTime(0);

		TextView timerTextView = (TextView) findViewById(R.id.timerTextView);
		timerTextView.setText(sTimerCount);

		// Resetting the shared counter makes the next start display from zero.
		ApplicationClass.TIMER_COUNT = 0;

	}
}
