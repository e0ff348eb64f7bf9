/*
 * Lists every time_table row newest first (id DESC). A long press deletes a row after
 * confirmation, and the export button writes all rows to a Shift-JIS CSV on external storage and
 * then opens a send intent for it. A list position is mapped back to a database row by repeating
 * the same id-DESC query and moving to that position. This works only while fillmap stays in the
 * same order as the table, which is why a deleted row is removed from fillmap at the same index.
 */
package jp.s122107.laborpainswatch_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewActivity extends Activity {
	private ListView listView;
	private ListView sql_list;
	private Button buttonBack;
	private Button buttonExport;
	/**
	 * Backing list for the adapter. Entry i matches row i of the id-DESC query.
	 */
	private List<HashMap<String, String>> fillmap;
	private SimpleAdapter adapter;
	private SQLiteDatabase db;
	private Cursor c;
	private SQLiteList helper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// タイトルなし
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 縦固定
		setContentView(R.layout.list);

		listView = (ListView) findViewById(R.id.listView);
		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonExport = (Button) findViewById(R.id.buttonExport);

		// 列名の配列
		String[] from = { "no", "date", "kanketsu", "zizoku", "pain", };
		// 各列を表示するTextViewのID
		int[] to = { R.id.textNo, R.id.textLeft, R.id.textCenter,
				R.id.textCenter2, R.id.textRight };

		buttonBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// SQLの初期化処理
		helper = new SQLiteList(getApplicationContext());
		db = helper.getReadableDatabase();
		// id : 一番最初に保存されるNo
		c = db.query("time_table", null, null, null, null, null, "id DESC");
		fillmap = new ArrayList<HashMap<String, String>>();

		// Columns 0 to 5 are number, date, time, interval, duration and strength, the same order
		// as the CSV header. Date and time share one cell, joined by a newline.
		if (c != null) {
			boolean isEof = c.moveToFirst();
			while (isEof) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("no", c.getString(0));
				map.put("date", c.getString(1) + "\n" + c.getString(2));
				map.put("kanketsu", c.getString(3));
				map.put("zizoku", c.getString(4));
				map.put("pain", c.getString(5));
				fillmap.add(map);
				isEof = c.moveToNext();
			}
		}
		adapter = new SimpleAdapter(this, fillmap, R.layout.sql_list_view, from,
				to);
		// The adapter holds copied strings, so the database and cursor can be closed before
		// setAdapter.
		db.close();
		c.close();
		listView.setAdapter(adapter);

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				helper = new SQLiteList(ListViewActivity.this
						.getApplicationContext());

				SQLiteDatabase db = helper.getWritableDatabase();
				// Queries again to find the row behind the pressed position, because the list only
				// holds display strings.
				Cursor cs = db.query("time_table", null, null, null, null,
						null, "id desc", null);
				cs.moveToFirst();
				cs.moveToPosition(position);

				new AlertDialog.Builder(ListViewActivity.this)
						.setTitle("確認")
						.setIcon(android.R.drawable.ic_menu_delete)
						.setMessage(
								"No." + cs.getString(0) + "の項目を削除してよろしいですか。")
						.setPositiveButton("はい",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Queries again when confirmed, then deletes by the id in
										// column 0. Position 0 is the newest row.
										helper = new SQLiteList(ListViewActivity.this
												.getApplicationContext());
										SQLiteDatabase db = helper.getWritableDatabase();
										Cursor cs = db.query("time_table",
												null, null, null,
												null, null, "id desc", null);
										cs.moveToFirst();
										cs.moveToPosition(position);
										String delete_sql = "delete from time_table where id = ?;";

										db.execSQL(delete_sql, new Object[] { cs.getString(0) });
										// Removing the same index from fillmap and notifying the
										// adapter updates the list without reloading it, keeping
										// positions aligned with the query.
										fillmap.remove(position);
										adapter.notifyDataSetChanged();
										cs.close();
										db.close();
									}

								})
						.setNegativeButton("いいえ",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				// The message is built, so this cursor and database can be closed.
				cs.close();
				db.close();
				// Returning false leaves the long-click event unconsumed.
				return false;
			}
		});
		
		//ボタンエクスポートを押した時！
		buttonExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CSVファイルに変換する
                createExport();
            };
        });

		
		}
	
	// エクスポートを実行する為のメソッド
	public void createExport() {
		SQLiteList sqlHelper = new SQLiteList(getApplicationContext());
		SQLiteDatabase db = sqlHelper.getReadableDatabase();
		Cursor cursor = null;
		BufferedWriter bw = null;
		boolean exported = false;
		// CSV列(カラム)名の定義
		String columnTitle = "No.,日付,時間,間欠時間,継続時間,陣痛強度";
		//「laborPainsDiaryExport.csv」は状況に応じて変更可能。
		String filePath = Environment.getExternalStorageDirectory()
				+ "/laborPainsDiaryExport.csv";
		File file = new File(filePath);
		// Creates only the direct parent, which here is the external storage root.
		file.getParentFile().mkdir();

		try {
			file.createNewFile();
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "Shift-JIS"));
			bw.write(columnTitle);
			bw.newLine();
			cursor = db.query("time_table", null, null, null, null, null, "id DESC");
			if (cursor != null) {
				boolean isEof = cursor.moveToFirst();
				// database内のデータをエクスポートするループ
				while (isEof) {
					// Joins the six columns with commas. A row (3, d, t, 300, 60, 強) becomes
					// "3,d,t,300,60,強".
					String writeDatabase = cursor.getString(0) + ","+ cursor.getString(1) + ","+ cursor.getString(2) + ","
							+ cursor.getString(3) + "," + cursor.getString(4) + ","
							+ cursor.getString(5);
					bw.write(writeDatabase);
					bw.newLine();
					isEof = cursor.moveToNext();
				}
			}
			bw.close();
			// Set only after the writer closed without error, so the send intent starts only for a
			// completely written file.
			exported = true;
		} catch (Exception e) {
			// A file that could not be written is not sent; the writer is closed if it was opened.
			Toast.makeText(this, "エクスポートに失敗しました", Toast.LENGTH_SHORT).show();
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e2) {
			}
		}
		// Runs on both success and failure, so the cursor and database are always released.
		if (cursor != null) {
			cursor.close();
		}
		db.close();

		// エクスポート後に送信用のインテントを開始する
		if (exported) {
			startSendingIntent();
		}
	}

	// インテントして送信する。
	public void startSendingIntent() {

		//◯CSVファイルの所在地を取得。
		String filePath = Environment.getExternalStorageDirectory() + "/laborPainsDiaryExport.csv";
		Uri uri = Uri.parse("mailto:");
		File csv_file = new File(filePath);
		// A file URI to the same path that createExport writes.
		Uri csv_uri = Uri.parse("file://" + csv_file.getAbsolutePath());
		Intent intent = new Intent(android.content.Intent.ACTION_SEND, uri);
		// csvとして送る
		intent.setType("application/csv");
		// 題名
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"陣痛ダイアリーエクスポート");
		// 本文
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		// ◯CSVファイル添付
		intent.putExtra(android.content.Intent.EXTRA_STREAM, csv_uri);
		startActivity(intent);
	}

		

}
