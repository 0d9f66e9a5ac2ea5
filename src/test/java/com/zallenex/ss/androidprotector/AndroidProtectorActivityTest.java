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
import android.webkit.WebView;
import android.widget.EditText;

import com.google.ads.AdView;

@RunWith(RobolectricTestRunner.class)
public class AndroidProtectorActivityTest {
	private ActivityController<AndroidProtectorActivity> controller;
	private AndroidProtectorActivity activity;

	private AndroidProtectorActivity start() {
		controller = Robolectric.buildActivity(AndroidProtectorActivity.class).setup();
		return activity = controller.get();
	}

	private SharedPreferences prefs() {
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
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void fillProfile(String password, String repeat) {
		type(R.id.edit_email, "owner@example.com");
		type(R.id.MobileNo1, "5550001");
		type(R.id.MobileNo2, "5550002");
		type(R.id.MobileNo3, "5550003");
		type(R.id.edit_pwd, password);
		type(R.id.edit_rpwd, repeat);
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
		assertTrue(new Scanner(activity.getAssets().open("about.html")).useDelimiter("\\A").next().contains("Android Protector"));
		assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.ly_admob)).getChildAt(0) instanceof AdView);
	}
}
