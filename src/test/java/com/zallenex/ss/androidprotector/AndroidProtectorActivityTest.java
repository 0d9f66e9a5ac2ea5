package com.zallenex.ss.androidprotector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class AndroidProtectorActivityTest {
	private ActivityController<AndroidProtectorActivity> controller;
	private AndroidProtectorActivity activity;

	private AndroidProtectorActivity start() {
		// setup() runs create through resume; preferences written by earlier starts in the same
		// test persist.
		controller = Robolectric.buildActivity(AndroidProtectorActivity.class).setup();
		return activity = controller.get();
	}

	private SharedPreferences prefs() {
		// The assertions depend on the activity storing its settings in this file in private mode.
		return activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private String lastDialog() {
		// Reads the newest alert dialog, which stays newest until another opens, so call it only
		// after an action that shows one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private int protectBackground() {
		// The drawable resource id the button background was loaded from, compared with R.drawable
		// ids.
		return shadowOf(activity.findViewById(R.id.btn_protect).getBackground()).getCreatedFromResId();
	}

	/**
	 * Fills every profile field with matching passwords, enough for both save and protect to pass
	 * their checks.
	 */
	private void fillProfile() {
		type(R.id.edit_email, "owner@example.com");
		type(R.id.MobileNo1, "5550001");
		type(R.id.MobileNo2, "5550002");
		type(R.id.MobileNo3, "5550003");
		type(R.id.edit_pwd, "secret");
		type(R.id.edit_rpwd, "secret");
	}

	@Test
	public void opensWithPanelsHiddenDefaultCodesAboutPageAndBanner() throws Exception {
		start();
		assertEquals(View.GONE, visibility(R.id.linearLayout1));
		assertEquals(View.GONE, visibility(R.id.linearLayout2));
		assertEquals(View.GONE, visibility(R.id.linearLayout3));
		assertEquals("FindLocation123", text(R.id.findLoc));
		assertEquals("ringAlarm123", text(R.id.ringAlarm));
		assertEquals("This message coming from your lost device.", text(R.id.ed_smsMsg));
		assertEquals("file:///android_asset/about.html",
				shadowOf((WebView) activity.findViewById(R.id.web_engine)).getLastLoadedUrl());
		// The \\A delimiter makes Scanner return the whole asset as one token.
		assertTrue(new Scanner(activity.getAssets().open("about.html")).useDelimiter("\\A").next().contains("Android Protector"));
		assertTrue(((ViewGroup) activity.findViewById(R.id.ly_admob)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void headersOpenTheirPanelClosingTheOthersAndCloseItAgain() {
		start();
		tap(R.id.btn_smscode);
		assertEquals(View.VISIBLE, visibility(R.id.linearLayout1));
		assertNotNull(activity.findViewById(R.id.linearLayout1).getAnimation());
		tap(R.id.btn_Profile);
		assertEquals(View.GONE, visibility(R.id.linearLayout1));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayout2));
		tap(R.id.btn_about);
		assertEquals(View.GONE, visibility(R.id.linearLayout2));
		assertEquals(View.VISIBLE, visibility(R.id.linearLayout3));
		// Tapping the open panel's header again closes it.
		tap(R.id.btn_about);
		assertEquals(View.GONE, visibility(R.id.linearLayout3));
	}

	@Test
	public void smsCodesAreSavedTrimmedAndResetBringsThemBack() {
		start();
		// One empty code blocks the save, and nothing at all is written.
		type(R.id.findLoc, "");
		tap(R.id.btn_saveSmsCodes);
		assertEquals("Fill All the details to save", lastDialog());
		assertFalse(prefs().contains("findLoc"));

		// Spaces around a code are trimmed before storing; the take-picture code is stored under
		// getPic.
		type(R.id.findLoc, " where123 ");
		type(R.id.et_takePic, "snap123");
		tap(R.id.btn_saveSmsCodes);
		assertEquals("Sms Codes Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("where123", prefs().getString("findLoc", null));
		assertEquals("snap123", prefs().getString("getPic", null));
		// Untouched fields are saved with their default codes.
		assertEquals("ringAlarm123", prefs().getString("ringAlarm", null));

		type(R.id.findLoc, "unsaved");
		// Reset reloads the saved values and drops unsaved edits.
		tap(R.id.btn_resetSmsCodes);
		assertEquals("where123", text(R.id.findLoc));

		// A new activity fills the fields from the stored codes.
		start();
		assertEquals("snap123", text(R.id.et_takePic));
	}

	@Test
	public void profileIsSavedOnlyWhenCompleteAndPasswordsMatch() {
		start();
		fillProfile();
		// Emptiness is checked before the password match, and neither failure writes anything.
		type(R.id.edit_email, "");
		tap(R.id.btn_saveProfile);
		assertEquals("Fill All the details to save", lastDialog());
		type(R.id.edit_email, "owner@example.com");
		type(R.id.edit_rpwd, "other");
		tap(R.id.btn_saveProfile);
		assertEquals("Passwords doesnt Match, Re-enter it", lastDialog());
		assertFalse(prefs().contains("emailId"));

		type(R.id.edit_rpwd, "secret");
		tap(R.id.btn_saveProfile);
		assertEquals("Profile Data is Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("owner@example.com", prefs().getString("emailId", null));
		assertEquals("5550003", prefs().getString("MobileNo3", null));
		assertEquals("secret", prefs().getString("password", null));

		type(R.id.MobileNo1, "unsaved");
		tap(R.id.btn_resetProfile);
		assertEquals("5550001", text(R.id.MobileNo1));
	}

	@Test
	public void pickedContactNumberLandsInTheMatchingField() {
		// Answers every contacts query with one row holding 5557777, whatever URI, selection or id
		// is asked for.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor row = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				row.addRow(new Object[] { "5557777" });
				return row;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		start();
		tap(R.id.btn_addContact2);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
		// Pausing while the picker is out must not finish the activity.
		controller.pause();
		assertFalse(activity.isFinishing());

		// The number goes to the field whose button started the pick, so MobileNo1 stays empty.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
		assertEquals("5557777", text(R.id.MobileNo2));
		assertEquals("", text(R.id.MobileNo1));
	}

	@Test
	public void protectNeedsAllFieldsAndAReadySimWithASerial() {
		start();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		tap(R.id.btn_protect);
		assertEquals("Fill all the fields to Activate Protection", lastDialog());

		fillProfile();
		// An absent SIM, or a ready SIM without a serial, both refuse and leave protect false.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tap(R.id.btn_protect);
		assertEquals("Insert sim card to activate", lastDialog());
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setSimSerialNumber(null);
		tap(R.id.btn_protect);
		assertEquals("Insert sim card to activate", lastDialog());
		assertFalse(prefs().getBoolean("protect", false));

		shadowOf(phone).setSimSerialNumber("8991101200003204510");
		tap(R.id.btn_protect);
		assertEquals("Android Protector Activated, Mobile is under Protection", lastDialog());
		assertTrue(prefs().getBoolean("protect", false));
		assertEquals("8991101200003204510", prefs().getString("simSerial", null));
		assertEquals(R.drawable.protected_true, protectBackground());

		tap(R.id.btn_saveProfile); // so that the next start has every field filled
		start();
		assertEquals(R.drawable.protected_true, protectBackground());
		// A wrong password leaves protection on and the background unchanged.
		deactivate("wrong");
		assertTrue(prefs().getBoolean("protect", false));
		assertEquals(R.drawable.protected_true, protectBackground());
		deactivate("secret");
		assertEquals("Android Protector De-Activated, Mobile is at risk", lastDialog());
		assertFalse(prefs().getBoolean("protect", true));
		assertEquals(R.drawable.protected_false, protectBackground());
	}

	private void deactivate(String password) {
		// While protected, tapping the button asks for the password in a dialog whose view is the
		// EditText.
		tap(R.id.btn_protect);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(password);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work the click posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backAsksBeforeQuittingAndLeavingTheScreenFinishesIt() {
		start();
		// Back opens a confirmation instead of finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit ?", lastDialog());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// Confirming finishes the activity and kills its own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		start();
		controller.pause();
		// Pausing with no pick pending finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
