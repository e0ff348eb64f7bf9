/*
 * Lets the user save a pair ID and push a typed message to every device registered with the NCMB
 * backend under that same ID. onCreate starts NCMB, registers this device for push and sets
 * MessageShow as the activity push notifications open. The save button stores the ID in the
 * "PairId" preferences, in the static PAIR_ID and in ApplicationClass.PAIR_ID, then uploads that
 * ID with the "CLOUD_BACKUP" preference values and the newest SQLite interval to this device's
 * installation record. The send button targets installations whose pairId equals PAIR_ID, so the
 * ID must be saved before sending.
 */
package jp.s122107.laborpainswatch_v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nifty.cloud.mb.NCMB;
import com.nifty.cloud.mb.NCMBException;
import com.nifty.cloud.mb.NCMBInstallation;
import com.nifty.cloud.mb.NCMBPush;
import com.nifty.cloud.mb.NCMBQuery;
import com.nifty.cloud.mb.RegistrationCallback;
import com.nifty.cloud.mb.SaveCallback;
import com.nifty.cloud.mb.SendCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Cloud extends Activity {

	/**
	 * Written by getLatestKanketsu as the newest interval in whole minutes, or "none" when no row
	 * can be read.
	 */
	private static String NCMB_KANKETSU;
	EditText editId;
	EditText editMessage;
	/**
	 * Static, so it outlives this activity; onCreate shows it in editId. In this class only the
	 * save button assigns it, so it is null until that button has been pressed in the current
	 * process.
	 */
	static String PAIR_ID;
	// SharedPreferencesの変数作成
	SharedPreferences sp;
	SharedPreferences cloudLoad;
	SharedPreferences buttonText;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルなし
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 縦固定
		setContentView(R.layout.cloud);
		// 更新ボタン
		Button buttonPair = (Button) findViewById(R.id.buttonSavePairId);

		// 更新ボタンの文字管理用のプリファレンスを取得
		buttonText = getSharedPreferences("buttonText", Context.MODE_PRIVATE);

		editId = (EditText) findViewById(R.id.editTextAndroid_Id);
		editMessage = (EditText) findViewById(R.id.editTextMessage);

		// 入力制限フィルターをかける
		InputFilter myInput = new InputFilter() {
			// Called for each edit with the inserted text. If any character is not an ASCII letter
			// or digit, the whole insertion is dropped: pasting "ab-1" inserts nothing. A deletion
			// passes an empty source, which fails the pattern, and returning "" still deletes.
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// 文字列の正規表現が半角英数字じゃなければ、無視さす
				if (!source.toString().matches("^[a-zA-Z0-9]+$")) {
					return "";
				}
				return source;
			}
		};
		// 入力制限フィルターマネージャーにかける
		InputFilter[] filters = { myInput };
		editId.setFilters(filters);

		// 既に登録されているID
		editId.setText(PAIR_ID);

		// Application KEYとClient KEYをセット
		NCMB.initialize(this, "YOUR_APPLICATION_KEY",
				"YOUR_CLIENT_KEY");
		// レスポンスの検証を有効にする
		NCMB.enableResponseValidation(true);
		// 端末情報を扱うNCMBInstallationのインスタンスを生成
		final NCMBInstallation installation = NCMBInstallation.getCurrentInstallation();
		// Push通知のレシーバーを登録
		installation.getRegistrationIdInBackground("YOUR_SENDER_ID", new RegistrationCallback() {
			@Override
			public void done(NCMBException e) {
				// A null exception means the push registration ID was obtained, so the
				// installation can be saved. Other errors are only printed.
				if (e == null) {
					// deviceTokenの取得に成功している場合
					try {
						// 端末情報をデータストアに登録するメソッドを呼ぶ
						installation.save();
					} catch (NCMBException e1) {
						// E409001 means this deviceToken is already stored. The existing record's
						// objectId is copied in so the second save updates that record instead of
						// creating another one.
						if ("E409001".equals(e1.getCode())) {
							// deviceTokenが重複していた場合
							// deviceTokenの値でNCMBInstallationを検索
							NCMBQuery<NCMBInstallation> query = NCMBInstallation.getQuery();
							query.whereEqualTo("deviceToken", installation.get("deviceToken"));
							try {
								// A synchronous network call, made inside the registration
								// callback.
								NCMBInstallation prevInstallation = query.getFirst();
								// 保存済みの端末情報から取得したobjectIdでinstallationを上書き
								String objectId = prevInstallation.getObjectId();
								installation.setObjectId(objectId);
								// 端末情報をデータストアに登録するメソッドを呼ぶ
								installation.save();
							} catch (NCMBException e2) {
								e2.printStackTrace();
							}
						} else {
							e1.printStackTrace();
						}
					}
				} else {
					// デバイストークンの取得に失敗した場合
					e.printStackTrace();
				}
			}
		});
		// プッシュ通知が届いた時に開くActivityを指定
		NCMBPush.setDefaultPushCallback(this, MessageShow.class);// MessageShowが指定Activityの名称

		Button buttonCloud = (Button) findViewById(R.id.buttonCloud);
		buttonCloud.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendPushWithSearchCondition();
			}
		});

		buttonPair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// SharedPreferencesの読み込み
				sp = getSharedPreferences("PairId", Context.MODE_PRIVATE);
				// buttonTextの書き込み用
				buttonText = getSharedPreferences("buttonText", Context.MODE_PRIVATE);
				// 編集の為のEditorを取得
				Editor editorBC = buttonText.edit();
				// Stores the label 更新 under TEXT_KEY in the buttonText preferences, recording that
				// a pair ID has been saved.
				editorBC.putString("TEXT_KEY", "更新");
				// 編集の為のEditorを取得
				Editor editor = sp.edit();
				// If anything in this block throws, the toast reports that no text was entered.
				// setPAIR_IDtoNCMB then does not run, but both editors below are still applied.
				try {
					// 入力されたペアIDを保存
					editor.putString("ID", editId.getText().toString());
					// Activityを閉じてもPAIR_IDの値を保持するために。（変数のPAIR_IDにStringの値を代入）
					PAIR_ID = editId.getText().toString();
					// PAIR_IDの値を保持する為の参照型変数
					ApplicationClass.PAIR_ID = PAIR_ID;
					// ペアＩＤ情報をNCMBに保存
					setPAIR_IDtoNCMB();
				} catch (Exception e) {
					Toast.makeText(
							getApplicationContext(),
							"文字が入力されていません", Toast.LENGTH_SHORT)
							.show();
				}
				// apply() writes asynchronously and runs after the try/catch, so the preference
				// edits are kept even when the try block failed partway.
				editor.apply();
				editorBC.apply();
				// 「更新」を表示する。
				Button buttonSP = (Button) findViewById(R.id.buttonSavePairId);
				buttonSP.setText("更新");
			}
		});
	}

	private void sendPushWithSearchCondition() {
		NCMBPush push = new NCMBPush();

		JSONObject data = null;
		try {
			// If parsing throws, data stays null and null is passed to setData. The action string
			// is the one the push is delivered with.
			data = new JSONObject("{" +
					"\"action\": \"jp.s122107.laborpainswatch_v2.RECEIVE_PUSH\", " +
					"\"title\": \"陣痛ウォッチ\", " +
					"\"target\": [android]" +
					"}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		push.setData(data);

		// 入力されたメッセージを通知本文にする
		push.setMessage(editMessage.getEditableText().toString());

		// This device's own installation also carries pairId equal to PAIR_ID after a save, so the
		// sender matches the condition too.
		NCMBQuery<NCMBInstallation> query = NCMBQuery.getQuery(NCMBInstallation.class);

		// 同じpairIdの端末にだけpushする
		query.whereEqualTo("pairId", PAIR_ID);
		push.setSearchCondition(query);
		// Asks for the push to go out now rather than at a scheduled time.
		push.setImmediateDeliveryFlag(true);
		// "Sent" is shown only once the backend has taken the push.
		push.sendInBackground(new SendCallback() {
			@Override
			public void done(NCMBException e) {
				if (e == null) {
					Toast.makeText(getApplicationContext(), "送信しました。", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "送信に失敗しました。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// ＮＣＭＢにペアＩＤをセットするメソッド
	private void setPAIR_IDtoNCMB() {

		// Missing numeric keys default to "0". Missing date or time keys default to "null", so
		// dateTime can become "null null".
		cloudLoad = getSharedPreferences("CLOUD_BACKUP", MODE_PRIVATE);
		String laborPainsHour = cloudLoad.getString("LABOR_PAINS_TIMES", "0");
		String week = cloudLoad.getString("WEEK", "0");
		String medium = cloudLoad.getString("MEDIUM", "0");
		String strong = cloudLoad.getString("STRONG", "0");

		String date = cloudLoad.getString("DATE_DATABESE_KEY", "null");
		String time = cloudLoad.getString("STRING_TIME", "null");

		// For example, date "d" and time "t" give "d t".
		String dateTime = date + " " + time;

		// NCMBに保存
		final NCMBInstallation installation = NCMBInstallation
				.getCurrentInstallation();

		// Reads the database before any field is set. On failure it shows a toast and yields
		// "none".
		String ncmbKanketsu = getLatestKanketsu();

		installation.put("kanketsu", ncmbKanketsu);
		installation.put("laborPainsHour", laborPainsHour);
		installation.put("week", week);
		installation.put("medium", medium);
		installation.put("strong", strong);
		installation.put("date", dateTime);
		// Uses ApplicationClass.PAIR_ID, which the save button sets just before calling this
		// method.
		installation.put("pairId", ApplicationClass.PAIR_ID);

		// Saves in the background. The toast only reports whether the backend accepted the values.
		installation.saveInBackground(new SaveCallback() {
			@Override
			public void done(NCMBException e) {
				if (e == null) {
					Toast.makeText(getApplicationContext(), "登録に成功しました",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "登録に失敗しました",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// 一番最新の間欠時間を取得する
	private String getLatestKanketsu() {
		SQLiteDatabase db;
		Cursor c;
		SQLiteList helper;
		helper = new SQLiteList(getApplicationContext());
		db = helper.getReadableDatabase();
		// id : 一番最初に保存されるNo
		c = db.query("time_table", null, null, null, null, null, "id DESC");

		// SQLデータベースの一番最新の間欠時間をNCMBに保存する
		if (c != null) {
			// On an empty table moveToFirst returns false and getString throws, so the catch sets
			// "none". Column 6 holds seconds, and integer division gives minutes: "150" becomes
			// "2". A non-numeric value also ends in "none".
			try {
				c.moveToFirst();
				NCMB_KANKETSU = String.valueOf(Integer.parseInt(c
						.getString(6)) / 60);// 間欠時間カラム
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "データが存在しません",
						Toast.LENGTH_LONG).show();
				NCMB_KANKETSU = "none";
			}

		}

		// A new helper is created on each call, so both the cursor and the database are closed
		// here.
		c.close();
		db.close();
		return NCMB_KANKETSU;
	}

}
