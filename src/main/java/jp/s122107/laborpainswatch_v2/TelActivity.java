/*
 * Stores five name-and-number contacts and lets the user edit or dial each one from a fixed
 * portrait screen. Each slot has its own SharedPreferences file, "nameAndTel1" to "nameAndTel5",
 * which holds a name key and a number key. For slots 1 to 4 these keys are editConfigText1 to
 * editConfigText4 (name) and editConfigText5 to editConfigText8 (number); slot 5 uses
 * editConfigText9 and editConfigText10. An edit button calls showDialog with its slot number, and
 * onCreateDialog builds a form prefilled from that slot's file. OK saves both keys and relabels
 * the button. A dial button reads the number back from the file on every click and hands it to the
 * dialer.
 */
package jp.s122107.laborpainswatch_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The preferences files are the only lasting store. The String fields below hold values only while
 * one click or one dialog is being handled.
 */
public class TelActivity extends Activity {
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button10;
	private Button buttonBack2;
	
	/**
	 * These are scratch copies. Each dial click reloads its number from preferences before using
	 * it, so a number saved a moment earlier through the dialog is dialed without reopening the
	 * screen.
	 */
	private String tel1;
	private String tel2;
	private String tel3;
	private String tel4;
	private String tel5;
	protected final static String CONFIG_Name = null;
	
	/**
	 * This is shorthand for the height of each edit field, which grows with its text while its
	 * width fills the dialog.
	 */
	private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * The edit fields come in pairs, one pair per slot: 1/2 for slot 1, 3/4 for slot 2, 5/6 for
	 * slot 3, 7/8 for slot 4 and 9/10 for slot 5. The odd field holds the name and the even field
	 * holds the number. They are fields so that the OK listener can reach the widgets of the
	 * dialog that was built last.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private EditText editText5;
	private EditText editText6;
	private EditText editText7;
	private EditText editText8;
	private EditText editText9;
	private EditText editText10;
	/**
	 * These hold the name typed in a slot's dialog between the OK press and the write to
	 * preferences.
	 */
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	private String name5;
	/**
	 * pref1 to pref5 are each bound to one slot file. The handlers reassign them only with the
	 * same file name, so each one keeps pointing at its own slot.
	 */
	SharedPreferences pref0;
	SharedPreferences pref1;
	SharedPreferences pref2;
	SharedPreferences pref3;
	SharedPreferences pref4;
	SharedPreferences pref5;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature request has to come before setContentView. If it is moved after the
		// layout is set, the request fails.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.tel);
		
		// button1-4 and button9 edit a contact; button5-8 and button10 dial it
	    this.button1 = (Button)findViewById(R.id.buttonAdress1);
	    this.button2 = (Button)findViewById(R.id.buttonAdress2);
	    this.button3 = (Button)findViewById(R.id.buttonAdress3);
	    this.button4 = (Button)findViewById(R.id.buttonAdress4);
	    this.button9 = (Button)findViewById(R.id.buttonAdress5);
	    this.button5 = (Button)findViewById(R.id.buttonCallPhone1);
	    this.button6 = (Button)findViewById(R.id.buttonCallPhone2);
	    this.button7 = (Button)findViewById(R.id.buttonCallPhone3);
	    this.button8 = (Button)findViewById(R.id.buttonCallPhone4);
	    this.button10 = (Button)findViewById(R.id.buttonCallPhone5);
		this.buttonBack2 = (Button)findViewById(R.id.imageButtonBack);
	    
		pref0 = TelActivity.this.getSharedPreferences(CONFIG_Name, Context.MODE_PRIVATE);
	    
	    // A slot's name and number share one file under different keys, so one editor commit
	    // writes both together.
	    pref1 = TelActivity.this.getSharedPreferences("nameAndTel1", Context.MODE_PRIVATE);
	    pref2 = TelActivity.this.getSharedPreferences("nameAndTel2", Context.MODE_PRIVATE);
	    pref3 = TelActivity.this.getSharedPreferences("nameAndTel3", Context.MODE_PRIVATE);
	    pref4 = TelActivity.this.getSharedPreferences("nameAndTel4", Context.MODE_PRIVATE);
	    pref5 = TelActivity.this.getSharedPreferences("nameAndTel5", Context.MODE_PRIVATE);
	    
	    // A slot that was never saved has no name key, so its button shows a numbered placeholder.
	    // Slot 5 reads editConfigText9, the name key of button9, the fifth edit button.
	    button1.setText(pref1.getString("editConfigText1", "連絡先1"));
	    button2.setText(pref2.getString("editConfigText2", "連絡先2"));
	    button3.setText(pref3.getString("editConfigText3", "連絡先3"));
	    button4.setText(pref4.getString("editConfigText4", "連絡先4"));
	    button9.setText(pref5.getString("editConfigText9", "連絡先5"));
	    
	    // Back only closes this screen and saves nothing. Stored data changes only through a
	    // dialog's OK.
	    buttonBack2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});	    
	    
	    // The number passed to showDialog is the slot id that onCreateDialog's switch matches. Ids
	    // 1 to 5 map to button1 to button4 and button9.
	    button1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TelActivity.this.showDialog(1);
			}
		});
	    button2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TelActivity.this.showDialog(2);
			}
		});
	    button3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TelActivity.this.showDialog(3);
			}
		});
	    button4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TelActivity.this.showDialog(4);
			}
		});
	    button9.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				TelActivity.this.showDialog(5);
			}
		});
	    button5.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				pref1 = TelActivity.this.getSharedPreferences("nameAndTel1", MODE_PRIVATE);
				// If the slot was never saved, the default "" is passed to the dialer unchanged.
				tel1 = pref1.getString("editConfigText5", "");
				// ACTION_DIAL only opens the dialer with the number prefilled, and the user still
				// has to place the call. This is why no call permission is needed. The number is
				// encoded as the URI's part, so symbols such as # reach the dialer as typed.
				Intent intent = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel", tel1, null));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TelActivity.this, "電話ができません。", Toast.LENGTH_LONG).show();
				}
					
				}					
		});
	    // This is the same flow for slot 2, whose number key is editConfigText6.
	    button6.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				pref2 = TelActivity.this.getSharedPreferences("nameAndTel2", MODE_PRIVATE);
				tel2 = pref2.getString("editConfigText6", "");
				Intent intent = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel", tel2, null));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TelActivity.this, "電話ができません。", Toast.LENGTH_LONG).show();
				}
			}
		});
	    // This is the same flow for slot 3, whose number key is editConfigText7.
	    button7.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				pref3 = TelActivity.this.getSharedPreferences("nameAndTel3", MODE_PRIVATE);
				tel3 = pref3.getString("editConfigText7", "");
				Intent intent = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel", tel3, null));				
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TelActivity.this, "電話ができません。", Toast.LENGTH_LONG).show();
				}
			}
		});
	    // This is the same flow for slot 4, whose number key is editConfigText8.
	    button8.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				pref4 = TelActivity.this.getSharedPreferences("nameAndTel4", MODE_PRIVATE);
				tel4 = pref4.getString("editConfigText8", "");
				Intent intent = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel", tel4, null));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TelActivity.this, "電話ができません。", Toast.LENGTH_LONG).show();
				}
			}
	    });
	    button10.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				pref5 = TelActivity.this.getSharedPreferences("nameAndTel5", MODE_PRIVATE);
				// Slot 5's number key is editConfigText10, because editConfigText9 already holds
				// its name.
				tel5 = pref5.getString("editConfigText10", "");
				Intent intent = new Intent (Intent.ACTION_DIAL, Uri.fromParts("tel", tel5, null));
				try {
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(TelActivity.this, "電話ができません。", Toast.LENGTH_LONG).show();
				}
			}
	    });
	}

	/**
	 * This builds the edit dialog for one contact slot. For a given id, the managed dialog API
	 * calls this only the first time the dialog is shown and reuses the same dialog on later
	 * showDialog calls. Because of that, the fields are prefilled from preferences only at
	 * creation time, and OK and キャンセル remove the dialog so that it is built again. An id
	 * outside 1 to 5 falls through the switch and yields a dialog with only the cancel button.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		// The cancel button is added before the switch, so every id gets it, including ids that
		// match no case.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setNegativeButton("キャンセル",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
					dialog.cancel();
					// This drops the cached dialog so that text typed and then cancelled is gone
					// next time. The form is rebuilt from the stored values instead.
					removeDialog(id);
					}
			});
		switch (id) {
		case 1:
			pref1 = TelActivity.this.getSharedPreferences("nameAndTel1", MODE_PRIVATE);
			// Fresh widgets are made on every build and overwrite the fields. The OK listener
			// therefore reads the widgets of the dialog now on screen.
			editText1 = new EditText(getApplicationContext());
			editText2 = new EditText(getApplicationContext());
			final LinearLayout layout1 = new LinearLayout(getApplicationContext());
			layout1.setOrientation(LinearLayout.VERTICAL);
			// Labels get a fixed 300 by 40 pixel box. Longer text, or a larger font, may be
			// clipped.
			layout1.addView(make_TextView("Name"), new LinearLayout.LayoutParams(300,40));
			layout1.addView(editText1,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			layout1.addView(make_TextView("TEL"), new LinearLayout.LayoutParams(300,40));
			layout1.addView(editText2,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			dialog.setView(layout1);
			dialog.setTitle("連絡先");
			editText1.setTextColor(Color.BLACK);
			editText2.setTextColor(Color.BLACK);
			editText1.setInputType(InputType.TYPE_CLASS_TEXT);
			// The number field takes plain text, not a phone pad. Whatever is typed, letters
			// included, is stored and later sent to the dialer as it is.
			editText2.setInputType(InputType.TYPE_CLASS_TEXT);
			editText1.setText(pref1.getString("editConfigText1", ""));
			// This is the same key that button5's click reads, so the number shown here is the one
			// that is dialed.
			editText2.setText(pref1.getString("editConfigText5", ""));
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					// The text is read when OK is pressed, so edits made while the dialog is open
					// are saved.
					name1 = editText1.getText().toString();
					tel1 = editText2.getText().toString();
					pref1 = TelActivity.this.getSharedPreferences("nameAndTel1", MODE_PRIVATE);
					Editor edit = pref1.edit();
					edit.putString("editConfigText1", name1);
					edit.putString("editConfigText5", tel1);
					// commit writes both keys in one step before returning. The number is
					// therefore already stored when the dial button next reads it.
					edit.commit(); 
					// The label is read back with "" as its default. Saving an empty name stores
					// "", so the button then shows an empty label rather than the "連絡先1"
					// placeholder that onCreate uses for a slot that was never saved.
					button1.setText(pref1.getString("editConfigText1",""));
					Toast.makeText(getApplicationContext(),"保存しました",Toast.LENGTH_SHORT).show();
					// Removed so that the next showDialog builds it again from the preferences.
					removeDialog(1);
				}
			});
			break;		
		// Slot 2 has the same form as slot 1, with editText3 and editText4 bound to
		// editConfigText2 and editConfigText6 and with button2 relabelled.
		case 2:
			pref2 = TelActivity.this.getSharedPreferences("nameAndTel2", MODE_PRIVATE);
			editText3 = new EditText(getApplicationContext());
			editText4 = new EditText(getApplicationContext());
			final LinearLayout layout2 = new LinearLayout(getApplicationContext());
			layout2.setOrientation(LinearLayout.VERTICAL);
			layout2.addView(make_TextView("Name"), new LinearLayout.LayoutParams(300,40));
			layout2.addView(editText3,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			layout2.addView(make_TextView("TEL"), new LinearLayout.LayoutParams(300,40));
			layout2.addView(editText4,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			dialog.setView(layout2);
			dialog.setTitle("連絡先");
			editText3.setTextColor(Color.BLACK);
			editText4.setTextColor(Color.BLACK);
			editText3.setInputType(InputType.TYPE_CLASS_TEXT);
			editText4.setInputType(InputType.TYPE_CLASS_TEXT);
			editText3.setText(pref2.getString("editConfigText2", ""));
			editText4.setText(pref2.getString("editConfigText6", ""));
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					name2 = editText3.getText().toString();
					tel2 = editText4.getText().toString();
					pref2 = TelActivity.this.getSharedPreferences("nameAndTel2", MODE_PRIVATE);
					Editor edit = pref2.edit();
					edit.putString("editConfigText2", name2);
					edit.putString("editConfigText6", tel2);
					edit.commit(); 
					// For slot 2, as for slot 1, an empty saved name leaves button2 with an empty
					// label.
					button2.setText(pref2.getString("editConfigText2",""));
					Toast.makeText(getApplicationContext(),"保存しました",Toast.LENGTH_SHORT).show();
					removeDialog(2);
				}
			});
			break;
		// Slot 3 uses editText5 and editText6 with keys editConfigText3 and editConfigText7, and
		// relabels button3.
		case 3:
			pref3 = TelActivity.this.getSharedPreferences("nameAndTel3", MODE_PRIVATE);
			editText5 = new EditText(getApplicationContext());
			editText6 = new EditText(getApplicationContext());
			final LinearLayout layout3 = new LinearLayout(getApplicationContext());
			layout3.setOrientation(LinearLayout.VERTICAL);
			layout3.addView(make_TextView("Name"), new LinearLayout.LayoutParams(300,40));
			layout3.addView(editText5,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			layout3.addView(make_TextView("TEL"), new LinearLayout.LayoutParams(300,40));
			layout3.addView(editText6,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			dialog.setView(layout3);
			dialog.setTitle("連絡先");
			editText5.setTextColor(Color.BLACK);
			editText6.setTextColor(Color.BLACK);
			editText5.setInputType(InputType.TYPE_CLASS_TEXT);
			editText6.setInputType(InputType.TYPE_CLASS_TEXT);
			editText5.setText(pref3.getString("editConfigText3", ""));
			editText6.setText(pref3.getString("editConfigText7", ""));
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					name3 = editText5.getText().toString();
					tel3 = editText6.getText().toString();
					pref3 = TelActivity.this.getSharedPreferences("nameAndTel3", MODE_PRIVATE);
					Editor edit = pref3.edit();
					edit.putString("editConfigText3", name3);
					edit.putString("editConfigText7", tel3);
					edit.commit(); 
					button3.setText(pref3.getString("editConfigText3",""));
					Toast.makeText(getApplicationContext(),"保存しました",Toast.LENGTH_SHORT).show();
					removeDialog(3);
				}
			});
			break;
		// Slot 4 uses editText7 and editText8 with keys editConfigText4 and editConfigText8, and
		// relabels button4.
		case 4:
			pref4 = TelActivity.this.getSharedPreferences("nameAndTel4", MODE_PRIVATE);
			editText7 = new EditText(getApplicationContext());
			editText8 = new EditText(getApplicationContext());
			final LinearLayout layout4 = new LinearLayout(getApplicationContext());
			layout4.setOrientation(LinearLayout.VERTICAL);
			layout4.addView(make_TextView("Name"), new LinearLayout.LayoutParams(300,40));
			layout4.addView(editText7,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			layout4.addView(make_TextView("TEL"), new LinearLayout.LayoutParams(300,40));
			layout4.addView(editText8,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			dialog.setView(layout4);
			dialog.setTitle("連絡先");
			editText7.setTextColor(Color.BLACK);
			editText8.setTextColor(Color.BLACK);
			editText7.setInputType(InputType.TYPE_CLASS_TEXT);
			editText8.setInputType(InputType.TYPE_CLASS_TEXT);
			editText7.setText(pref4.getString("editConfigText4", ""));
			editText8.setText(pref4.getString("editConfigText8", ""));
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					name4 = editText7.getText().toString();
					tel4 = editText8.getText().toString();
					pref4 = TelActivity.this.getSharedPreferences("nameAndTel4", MODE_PRIVATE);
					Editor edit = pref4.edit();
					edit.putString("editConfigText4", name4);
					edit.putString("editConfigText8", tel4);
					edit.commit(); 
					button4.setText(pref4.getString("editConfigText4",""));
					Toast.makeText(getApplicationContext(),"保存しました",Toast.LENGTH_SHORT).show();
					removeDialog(4);
				}
			});
			break;
		// Slot 5 uses editText9 and editText10 with keys editConfigText9 and editConfigText10, and
		// relabels button9, not button5, because button5 dials slot 1.
		case 5:
			pref5 = TelActivity.this.getSharedPreferences("nameAndTel5", MODE_PRIVATE);
			editText9 = new EditText(getApplicationContext());
			editText10 = new EditText(getApplicationContext());
			final LinearLayout layout5 = new LinearLayout(getApplicationContext());
			layout5.setOrientation(LinearLayout.VERTICAL);
			layout5.addView(make_TextView("Name"), new LinearLayout.LayoutParams(300,40));
			layout5.addView(editText9,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			layout5.addView(make_TextView("TEL"), new LinearLayout.LayoutParams(300,40));
			layout5.addView(editText10,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,WC));
			dialog.setView(layout5);
			dialog.setTitle("連絡先");
			editText9.setTextColor(Color.BLACK);
			editText10.setTextColor(Color.BLACK);
			editText9.setInputType(InputType.TYPE_CLASS_TEXT);
			editText10.setInputType(InputType.TYPE_CLASS_TEXT);
			editText9.setText(pref5.getString("editConfigText9", ""));
			editText10.setText(pref5.getString("editConfigText10", ""));
			dialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					name5 = editText9.getText().toString();
					tel5 = editText10.getText().toString();
					pref5 = TelActivity.this.getSharedPreferences("nameAndTel5", MODE_PRIVATE);
					Editor edit = pref5.edit();
					edit.putString("editConfigText9", name5);
					edit.putString("editConfigText10", tel5);
					edit.commit(); 
					// This keeps button9's label in step with the key that onCreate reads for it.
					button9.setText(pref5.getString("editConfigText9",""));
					Toast.makeText(getApplicationContext(),"保存しました",Toast.LENGTH_SHORT).show();
					removeDialog(5);
				}
			});
			break;
			}
		// Whatever the matched case set on the builder (view, title and OK) goes into this dialog.
		// The activity then caches it under id until removeDialog is called.
		Dialog alertDialog = dialog.create();
		return alertDialog;
		}
	/**
	 * This builds an unstyled label with the given text. It is used for the "Name" and "TEL"
	 * captions above each pair of edit fields.
	 */
	private TextView make_TextView(String sMessage){
		TextView tv = new TextView(getApplicationContext());
		tv.setText(sMessage);
		return tv;		
	}
}
