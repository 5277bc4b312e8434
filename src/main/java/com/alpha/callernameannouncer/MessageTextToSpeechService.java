/*
 * Announces incoming text messages. onCreate builds a speech engine and registers a receiver for
 * the SMS-received broadcast. The receiver takes the sender of the first message and hands it to
 * CallTextToSpeechService.announce under the "message" key, so the switch, contact lookup, voice
 * and fallback to the number work as for calls. onDestroy unregisters the receiver before shutting
 * the engine down.
 */
package com.alpha.callernameannouncer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the sender's name followed by the stored "message" phrase when a text message arrives.
 */
public class MessageTextToSpeechService extends Service {
	TextToSpeech textToSpeech;
	BroadcastReceiver smsReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		textToSpeech = new TextToSpeech(this, null);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only element 0 of the parsed message array supplies the sender, and each
				// broadcast gives at most one announcement.
				String sender = Telephony.Sms.Intents.getMessagesFromIntent(intent)[0].getOriginatingAddress();
				CallTextToSpeechService.announce(MessageTextToSpeechService.this, textToSpeech, sender, "message", "messaged you");
			}
		};
		registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(smsReceiver);
		textToSpeech.shutdown();
		super.onDestroy();
	}
}
