/*
 * Drives MainActivity and the speech services under Robolectric, from launch to spoken
 * announcement. Tests answer or withhold the speech-data check with passCheck and tap list dialogs
 * with pick. They then read results from the stored preferences, view texts, toasts and the shadow
 * speech engine. Services are built by hand from the intents the activity started, and a contacts
 * provider registered in setUp supplies the names that the caller lookup finds.
 */
package com.alpha.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The phone's contacts, which belong to the host: answers PhoneLookup by number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so it outlives each test; setUp puts the same two entries every time, and a
		 * repeated put only overwrites them.
		 */
		static final Map<String, String> names = new HashMap<String, String>();
		@Override public boolean onCreate() { return true; }
		/**
		 * contactName encodes the number into the lookup URI, and getLastPathSegment decodes it
		 * back, so "+15550100" finds "Asha". The cursor takes the caller's projection,
		 * DISPLAY_NAME alone, so the single value added sits at column 0. An unknown number gives
		 * an empty cursor, and contactName then falls back to the number.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String name = names.get(uri.getLastPathSegment());
			if (name != null) cursor.addRow(new Object[]{name});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	Application app;
	SharedPreferences preferences;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		Contacts.names.put("+15550100", "Asha");
		Contacts.names.put("+31641600986", "Ravi");
		// Registering under the contacts authority makes PhoneLookup.CONTENT_FILTER_URI resolve to
		// this provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	/**
	 * Takes the next activity the app started for a result, checks that it is the speech-data
	 * check, and answers it with a pass. The tests that call this then expect TTSavailable and the
	 * switch to be stored as true.
	 */
	MainActivity passCheck(MainActivity activity) {
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		return activity;
	}

	/** Opens a list dialog with its button and taps a row. */
	void pick(MainActivity activity, int button, int pos) {
		activity.findViewById(button).performClick();
		ListView listView = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The row view comes from the adapter for pos, so the click handler receives the same
		// position and view a real tap would.
		listView.performItemClick(listView.getAdapter().getView(pos, null, listView), pos, 0);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Creates the next service of this type that the app started, as the host does. */
	<T extends Service> T startedService(Class<T> type) {
		// Intents for other services are taken off the queue and dropped, so calls for different
		// types must follow the order of the starts. Once the queue is empty getNextStartedService
		// returns null, so the app must have started the type.
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(type.getName()));
		// Runs onCreate and onStartCommand on a new instance, which registers the call or SMS
		// listener before the test triggers it.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void launchShowsDefaultsAndStartsTheThreeServices() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Off", text(activity, R.id.on_off_text));
		assertEquals("English", text(activity, R.id.set_language_text));
		assertEquals("Default", text(activity, R.id.set_voice_text));
		// Starts are queued in launch order: call, message, then Check.
		assertEquals(CallTextToSpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MessageTextToSpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Check.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A service that is already running is not started again.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, CallTextToSpeechService.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		Robolectric.buildActivity(MainActivity.class).setup();
		// The three starts of the first launch were taken above, so this is the first start of the
		// second launch, and the call service is skipped.
		assertEquals(MessageTextToSpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void passingSpeechCheckSwitchesOn() {
		MainActivity activity = passCheck(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertTrue(preferences.getBoolean("TTSavailable", false));
		assertTrue(preferences.getBoolean("switch", false));
		assertEquals("On", text(activity, R.id.on_off_text));
	}

	@Test
	public void missingSpeechEngineOffersStoreAndRechecksOnReturn() {
		// Makes starting an activity that nothing resolves fail. The launch then shows the install
		// alert in place of a check result.
		shadowOf(app).checkActivities(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Install Text To Speech", shadowOf(alert).getMessage().toString());
		// Without a store app, Install says so instead of crashing.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper so the toast or the store launch is there to assert
		// on.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
		shadowOf(app).checkActivities(false);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("market://details?id=com.google.android.tts", store.getDataString());
		// Coming back from the store, even with a cancel, starts a fresh check, which passCheck
		// answers.
		shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
		assertEquals("On", text(passCheck(activity), R.id.on_off_text));
	}

	@Test
	public void switchTogglesOnlyAfterTheCheckPassed() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes the check request without answering it, so the check has not passed and the
		// following click leaves the text Off.
		shadowOf(activity).getNextStartedActivityForResult();
		activity.findViewById(R.id.on_off_button).performClick();
		assertEquals("Off", text(activity, R.id.on_off_text));
		// A pass already turns the switch on, so the first click turns it off and shows "Switch
		// Off", and the second turns it back on.
		passCheck(activity).findViewById(R.id.on_off_button).performClick();
		assertEquals("Off", text(activity, R.id.on_off_text));
		assertFalse(preferences.getBoolean("switch", true));
		assertEquals("Switch Off", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.on_off_button).performClick();
		assertEquals("On", text(activity, R.id.on_off_text));
		assertTrue(preferences.getBoolean("switch", false));
	}

	@Test
	public void languagePickStoresItsPhrases() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 1 of the nine-row language list stores the Hindi call and message phrases together
		// with its name.
		pick(activity, R.id.set_language, 1);
		assertEquals(9, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("call khar rahaa haie", preferences.getString("text", null));
		assertEquals("message kiya haie", preferences.getString("message", null));
		assertEquals("Hindi", preferences.getString("language", null));
		assertEquals("Hindi", text(activity, R.id.set_language_text));
		assertEquals("Selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customPhraseIsCheckedAfterTheScreenReturnsThenSet() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		startedService(Check.class);
		// Stopping and restarting makes the activity start Check again. The second instance's
		// onCreate points the static Check.context at itself, so the phrase must be heard on that
		// instance's engine.
		controller.stop().restart();
		Check check = startedService(Check.class);
		MainActivity activity = controller.get();
		// Row 8, the last of the nine, opens the free-text dialog. Its field comes prefilled with
		// the default call phrase.
		pick(activity, R.id.set_language, 8);
		Dialog custom = ShadowDialog.getLatestDialog();
		assertEquals("Write Your Language", shadowOf(custom).getTitle().toString());
		LinearLayout layout = (LinearLayout) ((ViewGroup) custom.findViewById(android.R.id.content)).getChildAt(0);
		EditText phrase = (EditText) layout.getChildAt(0);
		assertEquals("is calling", phrase.getText().toString());
		phrase.setText("bulaa rahe hain");
		// Child 1 speaks the typed phrase through Check without storing it. Child 2 then stores it
		// as the call phrase and labels the language Custom.
		layout.getChildAt(1).performClick();
		assertEquals("bulaa rahe hain", shadowOf(check.textToSpeech).getLastSpokenText());
		layout.getChildAt(2).performClick();
		assertEquals("bulaa rahe hain", preferences.getString("text", null));
		assertEquals("Custom", text(activity, R.id.set_language_text));
	}

	@Test
	public void voicePickStoresItsSettings() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row 2 of the five voices stores pitch 2 and rate 0.6, which
		// CallTextToSpeechService.speak applies before each announcement.
		pick(activity, R.id.set_voice, 2);
		assertEquals(5, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals("Frightened", preferences.getString("voice", null));
		assertEquals(2f, preferences.getFloat("pitch", 0), 0);
		assertEquals(0.6f, preferences.getFloat("speechRate", 0), 0);
		assertEquals("Frightened", text(activity, R.id.set_voice_text));
	}

	@Test
	public void moreAppsOpensStoreSearch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.more_apps).performClick();
		assertEquals("market://search?q=pub:\"Example Publisher\"", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(app).checkActivities(true);
		// With unresolved activities made to fail, the store search cannot open, and a toast
		// appears in its place.
		activity.findViewById(R.id.more_apps).performClick();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringingCallIsAnnouncedOnlyWhenSwitchedOnWithPickedPhraseAndVoice() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CallTextToSpeechService service = startedService(CallTextToSpeechService.class);
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
		// The switch is still off, so announce returns before speaking.
		assertNull(shadowOf(service.textToSpeech).getLastSpokenText());
		pick(passCheck(activity), R.id.set_language, 1);
		pick(activity, R.id.set_voice, 1);
		// Idle takes the else branch and only stops speech, so the spoken text checked below can
		// come only from the second ring.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550100");
		assertEquals("Asha call khar rahaa haie", shadowOf(service.textToSpeech).getLastSpokenText());
		// The engine keeps each setting as the float times 100, cut to an int. Rate 80 is thus 0.8
		// and pitch 5 is 0.05, the values row 1 of the voice list stored.
		Bundle voice = ReflectionHelpers.getField(service.textToSpeech, "mParams");
		assertEquals(5, voice.getInt("pitch"));
		assertEquals(80, voice.getInt("rate"));
		// Answering moves the state off ringing, so the listener stops the announcement.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(shadowOf(service.textToSpeech).isStopped());
	}

	@Test
	public void unknownCallerIsAnnouncedByNumber() {
		passCheck(Robolectric.buildActivity(MainActivity.class).setup().get());
		CallTextToSpeechService service = startedService(CallTextToSpeechService.class);
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15550199");
		// No row matches this number and no language was picked, so the number itself is spoken
		// with the default phrase.
		assertEquals("+15550199 is calling", shadowOf(service.textToSpeech).getLastSpokenText());
	}

	@Test
	public void textMessageIsAnnouncedOnlyWhenSwitchedOnWithPickedPhrase() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MessageTextToSpeechService service = startedService(MessageTextToSpeechService.class);
		// An SMS-DELIVER PDU from +31641600986.
		String hex = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
		// Two hex digits make each byte, so the 76-character string gives 38 bytes.
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// getMessagesFromIntent reads the "pdus" array and the "format" extra, so both are needed
		// for the receiver to find the sender.
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		// Broadcast delivery is posted to the main looper, so it has to run before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(service.textToSpeech).getLastSpokenText());
		pick(passCheck(activity), R.id.set_language, 5);
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 5 of the language list supplies the message phrase, and the contacts provider turns
		// the sender into "Ravi".
		assertEquals("Ravi message koda chitti", shadowOf(service.textToSpeech).getLastSpokenText());
	}
}
