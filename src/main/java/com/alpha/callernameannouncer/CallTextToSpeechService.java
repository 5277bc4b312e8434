package com.alpha.callernameannouncer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Speaks the caller's name followed by the stored "text" phrase while the phone rings. Its static
 * helpers also serve MessageTextToSpeechService and Check.
 */
public class CallTextToSpeechService extends Service {
	TextToSpeech textToSpeech;
	TelephonyManager telephonyManager;
	PhoneStateListener phoneStateListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// No init listener: speak() fails until the engine has bound, so a ring right after start
		// may go unspoken.
		textToSpeech = new TextToSpeech(this, null);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if(state == TelephonyManager.CALL_STATE_RINGING){
					announce(CallTextToSpeechService.this, textToSpeech, incomingNumber, "text", "is calling");
				}else{
					// Answered or ended: the announcement stops.
					textToSpeech.stop();
				}
			}
		};
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the system restarts the service after killing it, the intent is null; it is never
		// read here.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		// Unregistering first keeps a late ring from reaching a shut-down engine.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		textToSpeech.shutdown();
		super.onDestroy();
	}
	/**
	 * With the switch on, speaks the contact name of number (or the number itself) and the phrase
	 * stored under key.
	 */
	static void announce(Context context, TextToSpeech textToSpeech, String number, String key, String defaultPhrase) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(sharedPreferences.getBoolean("switch", false)){
			// Unknown +15550199 with no stored phrase gives "+15550199 is calling".
			speak(context, textToSpeech, contactName(context, number) + " " + sharedPreferences.getString(key, defaultPhrase));
		}
	}
	/**
	 * Speaks text with the stored voice; the defaults are the Default voice's.
	 */
	static void speak(Context context, TextToSpeech textToSpeech, String text) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Pitch 1 and rate 0.8 hold until a voice is picked.
		textToSpeech.setPitch(sharedPreferences.getFloat("pitch", 1));
		textToSpeech.setSpeechRate(sharedPreferences.getFloat("speechRate", 0.8f));
		// A new announcement cuts off one still speaking.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	static String contactName(Context context, String number) {
		// "+15550100" goes in as "%2B15550100", keeping "+" in the path.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
		if(cursor == null){
			return number;
		}
		try{
			// The first matching contact wins; no match gives the raw number.
			return cursor.moveToFirst() ? cursor.getString(0) : number;
		}finally{
			cursor.close();
		}
	}
}
