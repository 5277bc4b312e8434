package com.alpha.callernameannouncer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

/**
 * Lets the Custom language dialog hear a typed phrase: MainActivity sets name and calls speak()
 * through the static context, the running instance.
 */
public class Check extends Service {
	/**
	 * Null until the first onCreate and never cleared; each new instance overwrites it.
	 */
	public static Context context;
	public String name;
	TextToSpeech textToSpeech;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		textToSpeech = new TextToSpeech(this, null);
	}
	public void speak() {
		// The stored pitch and rate apply, so the phrase sounds as an announcement would.
		CallTextToSpeechService.speak(this, textToSpeech, name);
	}
	@Override
	public void onDestroy() {
		textToSpeech.shutdown();
		super.onDestroy();
	}
}
