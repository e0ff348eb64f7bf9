/*
 * Checks the contacts screen opened from Main: saving a name and number through a contact's dialog
 * relabels its button, and its call button opens the dialer or reports that it cannot.
 */
package jp.s122107.laborpainswatch_v2;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TelActivityTest extends AppTest {

	@Test
	public void savedContactIsLabelledAndDialled() {
		TelActivity tel = open(launch(), R.id.imageButtonTel, TelActivity.class);
		assertEquals("連絡先5", text(tel, R.id.buttonAdress5));
		tel.findViewById(R.id.buttonAdress5).performClick();
		// Children 1 and 3 of the dialog's view are the name and number fields.
		ViewGroup fields = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) fields.getChildAt(1)).setText("助産院");
		((EditText) fields.getChildAt(3)).setText("0312345678");
		answer(BUTTON_POSITIVE);
		assertEquals("助産院", text(tel, R.id.buttonAdress5));
		assertEquals("保存しました", ShadowToast.getTextOfLatestToast());

		tel.findViewById(R.id.buttonCallPhone5).performClick();
		Intent dial = shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the saved number as a tel: URI.
		assertEquals("tel:0312345678", dial.getDataString());
	}

	@Test
	public void dialWithNothingToDialSaysSo() {
		// Makes Robolectric throw ActivityNotFoundException for an intent that nothing resolves;
		// contact 1 has no number saved, and the test expects a toast in place of a dial.
		shadowOf(app).checkActivities(true);
		TelActivity tel = open(launch(), R.id.imageButtonTel, TelActivity.class);
		tel.findViewById(R.id.buttonCallPhone1).performClick();
		assertEquals("電話ができません。", ShadowToast.getTextOfLatestToast());
	}
}
