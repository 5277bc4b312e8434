/*
 * Main settings screen of a caller-name announcer. It starts the call and message announcer
 * services, checks that a text-to-speech engine with voice data is present, and lets the user
 * switch announcing on or off, pick a language phrase and pick a voice. Every choice is written to
 * the default SharedPreferences under keys such as "switch", "text", "message", "language",
 * "voice", "pitch" and "speechRate". onCreate fills parallel icon and label lists that the two
 * list adapters read by position, and onStart wires the buttons whose click handlers map those
 * same positions to stored values. An interstitial ad is loaded at startup and again after most
 * user actions, and it shows itself whenever a load completes.
 */
package com.alpha.callernameannouncer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {
	ImageButton moreApps, onOffButton, setLanguageButton, setVoiceButton;
	TextView onOffText, setLanguageText, setVoiceText;
	SharedPreferences sharedPreferences;
	Display display;
	Dialog setDialog, dialog;
	EditText editText;
	InterstitialAd interstitial;
	AdRequest adRequest;
	/**
	 * MY_DATA_CHECK_CODE and PLAY_STORE are request codes that onActivityResult matches to tell
	 * the TTS data check apart from the return from the app store. width and height are display
	 * pixels read in onCreate and used to size dialogs and list rows, so they stay zero until
	 * onCreate has run.
	 */
	int MY_DATA_CHECK_CODE = 100, PLAY_STORE = 2000, width, height;
	/**
	 * The four lists form two parallel pairs: languageIcons with languageText, and voiceIcons with
	 * voiceText. Index i of an icon list must match index i of its text list and the position
	 * number handled in the matching click handler in onStart.
	 */
	ArrayList<Integer> languageIcons = new ArrayList<Integer>();
	ArrayList<Integer> voiceIcons = new ArrayList<Integer>();
	ArrayList<String> languageText = new ArrayList<String>();
	ArrayList<String> voiceText = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
			// Each announcer service is started only when isMyServiceRunning doesn't find it.
			// Without this, recreating the activity would send an already running service another
			// start command.
			if(!isMyServiceRunning(CallTextToSpeechService.class)){
			startService(new Intent(this, CallTextToSpeechService.class));
			}
			if(!isMyServiceRunning(MessageTextToSpeechService.class)){
			startService(new Intent(this, MessageTextToSpeechService.class));
			}
			moreApps = findViewById(R.id.more_apps);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		onOffText = findViewById(R.id.on_off_text);
		onOffButton = findViewById(R.id.on_off_button);
		setLanguageButton = findViewById(R.id.set_language);
		setLanguageText = findViewById(R.id.set_language_text);
		setVoiceButton = findViewById(R.id.set_voice);
		setVoiceText = findViewById(R.id.set_voice_text);
		// The engine check runs only until "TTSavailable" has been stored as true.
		// onActivityResult stores it once the engine reports that its voice data passes.
		if(!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("TTSavailable", false)){
			checkTTS();
		}
		
		/**
		 * Language Icons
		 */
		languageIcons.clear();
		// The order of these adds defines list positions 0 to 8. The language click handler maps
		// the same positions to phrases, so inserting an entry here shifts every mapping after it.
		languageIcons.add(R.drawable.english);
		languageIcons.add(R.drawable.hindi);
		languageIcons.add(R.drawable.telugu);
		languageIcons.add(R.drawable.malayalam);
		languageIcons.add(R.drawable.marathi);
		languageIcons.add(R.drawable.tamil);
		languageIcons.add(R.drawable.gujarati);
		languageIcons.add(R.drawable.kannada);
		languageIcons.add(R.drawable.custom);
		/**
		 * Language Text
		 */
		languageText.clear();
		languageText.add("English");
		languageText.add("Hindi");
		languageText.add("Telugu");
		languageText.add("Malayalam");
		languageText.add("Marathi");
		languageText.add("Tamil");
		languageText.add("Gujarati");
		languageText.add("Kannada");
		languageText.add("Custom");
		/**
		 * Voice Icons
		 */
		voiceIcons.clear();
		// The five voice entries take positions 0 to 4, which match the five pitch and rate cases
		// in the voice click handler.
		voiceIcons.add(R.drawable.voidedefault);
		voiceIcons.add(R.drawable.robo);
		voiceIcons.add(R.drawable.frightened);
		voiceIcons.add(R.drawable.granny);
		voiceIcons.add(R.drawable.teen);
			/**
			 * Voice Text
			 */
		voiceText.clear();
		voiceText.add("Default");
		voiceText.add("Robo");
		voiceText.add("Frightened");
		voiceText.add("Granny");
		voiceText.add("Teen");
		
		// Because onAdLoaded calls displayInterstitial, each later loadAd call, from the toggle or
		// from a list selection, can bring up an ad as soon as that load finishes.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// getErrorReason turns the failure code into readable text. Codes outside its
				// switch give an empty reason.
				String message = String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode));

				super.onAdFailedToLoad(errorCode);
			}
		});
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
	}
	@Override
	protected void onStart() {
		if(!isMyServiceRunning(Check.class)){
			startService(new Intent(this, Check.class));
		}
		// The label reflects the stored "switch" flag and shows Off when none is saved. It is
		// re-read on every onStart so the screen shows the current value when it comes back into
		// view.
		if(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("switch", false)){
			onOffText.setText("On");
		}else{
			onOffText.setText("Off");
		}
		// The fallbacks "English" and "Default" are the first labels in languageText and
		// voiceText.
		setLanguageText.setText(sharedPreferences.getString("language", "English"));
		setVoiceText.setText(sharedPreferences.getString("voice", "Default"));
		// Listeners are attached again on every onStart. setOnClickListener keeps only one
		// listener, so each new one replaces the previous one instead of adding to it.
		moreApps.setOnClickListener(new View.OnClickListener() {                  
			@Override                  
			public void onClick(View v) {                      
				// A market: link needs an app that handles it; with none, a toast says so.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));                      
				try{
					startActivity(goToMarket);                  
				}catch(ActivityNotFoundException e){
					showToast("No app store found");
				}
			}          
		});
		onOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				interstitial.loadAd(adRequest);
				// The toggle works only once TTS is known to be available; otherwise it runs the
				// check again. It decides from the label text, not the stored flag, so the label
				// and "switch" must stay in step. A label other than "On" or "Off" leaves both
				// unchanged.
				if(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("TTSavailable", false)){
					if(onOffText.getText().equals("On")){
						onOffText.setText("Off");
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("switch", false);
						editor.commit();
						showToast("Switch Off");
					}else 	if(onOffText.getText().equals("Off")){
						onOffText.setText("On");
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("switch", true);
						editor.commit();
						showToast("Switch On");
					}
				}else{
					checkTTS();
				}
			}
		});
		setLanguageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(MainActivity.this);
				dialog.setTitle("Set Language");
				dialog.setContentView(R.layout.settings);
				RelativeLayout mainLayout = dialog.findViewById(R.id.main_layout);
				// The list dialog takes the full screen width and two thirds of the height. For
				// example, a 1080x1920 display gives a 1080x1280 layout.
				RelativeLayout.LayoutParams mainLayoutParams= new RelativeLayout.LayoutParams(width, (int) (height/1.5));
				mainLayout.setLayoutParams(mainLayoutParams);
				ListView listView = dialog.findViewById(R.id.listview);
				listView.setAdapter(new SetLanguage());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, 
							View view, int pos, long id) {
						// The clicked row's label is what gets stored as "language", so the saved
						// value is the visible list text, for example "Hindi".
						TextView textView = view.findViewById(R.id.textview);
						// Positions 0 to 7 each store a fixed phrase under "text" for calls and
						// under "message" for messages, along with the language label. commit
						// writes synchronously, so the values are saved before the label on screen
						// changes.
						if(pos == 0){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "is calling");
							editor.putString("message", "messaged you");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 1){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "call khar rahaa haie");
							editor.putString("message", "message kiya haie");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 2){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "call chesthunaaru");
							editor.putString("message", "message chesaaru");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 3){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "villiqunnu");
							editor.putString("message", "message vannu");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 4){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "cha call ala");
							editor.putString("message", "cha message ala");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 5){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "koopadringey");
							editor.putString("message", "message koda chitti");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 6){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "call karay  chey");
							editor.putString("message", "no message aaayo");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 7){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("text", "call madal thaana");
							editor.putString("message", "message madrey");
							editor.putString("language", textView.getText().toString());
							editor.commit();
							setLanguageText.setText(textView.getText());
						}else if(pos == 8){
							// Position 8 opens a second dialog built in code. It holds an EditText
							// filled with the current "text" phrase, a Check button to hear it and
							// a Set button to save it.
							setDialog = new Dialog(MainActivity.this);
							 // The label is captured in a final local so the Set listener can
							 // still use it after this click handler has returned.
							 final String customLanguage = textView.getText().toString();
							LinearLayout mainLayout = new LinearLayout(MainActivity.this);
							mainLayout.setOrientation(LinearLayout.VERTICAL);
							LinearLayout.LayoutParams mainLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							mainLayout.setLayoutParams(mainLayoutParams);
							editText = new EditText(MainActivity.this);
							editText.setText(sharedPreferences.getString("text", "is calling"));
							LinearLayout.LayoutParams editTextParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// The top margin is height/50; for example, a height of 1920 gives 38
							// pixels.
							editTextParams.topMargin = height/50;
							editText.setLayoutParams(editTextParams);
							mainLayout.addView(editText);
							Button playButton = new Button(MainActivity.this);
							playButton.setText("Check");
							LinearLayout.LayoutParams playButtonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							playButtonParams.topMargin = height/50;
							playButton.setLayoutParams(playButtonParams);
							// The Check button passes the typed phrase to the name field of
							// Check.context and calls speak, so the user can hear the phrase
							// before saving. The cast requires Check.context to hold a Check
							// instance at the moment of the click.
							playButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((Check)Check.context).name = editText.getText().toString();
									((Check)Check.context).speak();
								}
							});
							mainLayout.addView(playButton);
							Button button = new Button(MainActivity.this);
							button.setText("Set");
							LinearLayout.LayoutParams buttonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							buttonParams.topMargin = height/50;
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Set saves only "text" and "language". "message" keeps
									// whatever phrase the last preset language wrote.
									SharedPreferences.Editor editor = sharedPreferences.edit();
									editor.putString("text", editText.getText().toString());
									editor.putString("language", customLanguage);
									editor.commit();
									setLanguageText.setText(customLanguage);
									setDialog.dismiss();
									setDialog.cancel();
									showToast("Selected");
								}
							});
							mainLayout.addView(button);
							setDialog.setTitle("Write Your Language");
							setDialog.setContentView(mainLayout);
							setDialog.show();
						}
						// The list dialog is closed for every position, including 8. The custom
						// dialog is a separate Dialog already on screen, so it stays open.
						dialog.dismiss();
						dialog.cancel();
						// For the custom entry, the toast appears only later, when Set is pressed.
						if(pos != 8){
							showToast("Selected");
						}
						interstitial.loadAd(adRequest);
						
					}
				});
				dialog.show();
				
			}
		});
		setVoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(MainActivity.this);
				dialog.setTitle("Set Voice");
				dialog.setContentView(R.layout.settings);
				RelativeLayout mainLayout = dialog.findViewById(R.id.main_layout);
				// The voice dialog gets half the screen height, for example 960 of 1920, because
				// it lists five rows instead of nine.
				RelativeLayout.LayoutParams mainLayoutParams= new RelativeLayout.LayoutParams(width, height/2);
				mainLayout.setLayoutParams(mainLayoutParams);
				ListView listView = dialog.findViewById(R.id.listview);
				listView.setAdapter(new SetVoice());
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, 
							View view, int pos, long id) {
						TextView textView = view.findViewById(R.id.textview);
						// Each voice is a pitch and speech rate pair, where 1.0 means normal for
						// TextToSpeech. For example, Robo is pitch 0.05 at rate 0.8, and
						// Frightened is pitch 2 at rate 0.6.
						if(pos == 0){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("voice", textView.getText().toString());
							editor.putFloat("pitch", 1);
							editor.putFloat("speechRate", 0.8f);
							editor.commit();
							setVoiceText.setText(textView.getText());
						}else if(pos == 1){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("voice", textView.getText().toString());
							editor.putFloat("pitch", 0.05f);
							editor.putFloat("speechRate", 0.8f);
							editor.commit();
							setVoiceText.setText(textView.getText());
						}else if(pos == 2){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("voice", textView.getText().toString());
							editor.putFloat("pitch", 2);
							editor.putFloat("speechRate", 0.6f);
							editor.commit();
							setVoiceText.setText(textView.getText());
						}else if(pos == 3){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("voice", textView.getText().toString());
							editor.putFloat("pitch", 0.5f);
							editor.putFloat("speechRate", 0.6f);
							editor.commit();
							setVoiceText.setText(textView.getText());
						}else if(pos == 4){
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("voice", textView.getText().toString());
							editor.putFloat("pitch", 1.5f);
							editor.putFloat("speechRate", 0.8f);
							editor.commit();
							setVoiceText.setText(textView.getText());
						}
						dialog.dismiss();
						dialog.cancel();
						showToast("Selected");
						interstitial.loadAd(adRequest);
					}
				});
				dialog.show();
			}
		});
		Log.e("", "onStart");
		super.onStart();
	}
	@Override
	protected void onResume() {
		Log.e("", "onResume");
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the CHECK_VOICE_DATA_PASS result is acted on. Any other result leaves
		// "TTSavailable" false, so the next onCreate or toggle press runs the check again.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
				// On the first pass, availability is recorded and announcing is switched on in one
				// commit. The label then reads the stored flag back, which is now true, so it
				// shows "On".
				if(!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("TTSavailable", false)){
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("TTSavailable", true);
					editor.putBoolean("switch", true);
					editor.commit();
					if(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("switch", false)){
						onOffText.setText("On");
					}
				}
			}
		}
		// Coming back from the store after the install prompt repeats the engine check, whatever
		// result code the store returned.
		if(requestCode==PLAY_STORE){
			checkTTS();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * checkTTS launches the engine's voice-data check, and the answer comes back through
	 * onActivityResult under MY_DATA_CHECK_CODE. If no activity handles that action, a dialog
	 * offers an install through a market link instead, and the return from it arrives under
	 * PLAY_STORE.
	 */
	public void checkTTS(){
		try{
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}catch(ActivityNotFoundException e){
			// The label is forced to Off only when the stored switch is off, so a switch already
			// stored as on keeps its label.
			if(!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("switch", false)){
				onOffText.setText("Off");
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("TTS");
			builder.setMessage("Please Install Text To Speech");
			builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.google.android.tts"));
					try{
						startActivityForResult(intent, PLAY_STORE);
					}catch(ActivityNotFoundException e){
						showToast("No app store found");
					}
				}
			});
			builder.show();
		}
	}
	@Override
	protected void onStop() {
		// The Check service is stopped whenever this activity leaves the screen and started again
		// in onStart, while onCreate starts the two announcer services and leaves them running.
		stopService(new Intent(MainActivity.this,Check.class));
		super.onStop();
	}
	/**
	 * Every message in this screen goes through this long-duration toast.
	 */
	public void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	/**
	 * An ad is shown only if the last load has finished. Otherwise the call only logs, so calling
	 * it early does nothing visible.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.e("", "Interstitial ad was not ready to be shown.");
		}
	}
	/**
	 * Four AdRequest error codes map to text; any other code returns the empty string that
	 * errorReason starts with.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
	/**
	 * Running services are matched by fully qualified class name taken from each entry's
	 * ComponentName. Integer.MAX_VALUE asks for every entry the system will return. Newer Android
	 * versions limit this list to the caller's own services, which are the only ones checked here.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * SetLanguage takes its row count from languageIcons and builds each row from both language
	 * lists. getItem returns null and getItemId returns 0, so click handlers must work from the
	 * position alone.
	 */
	public class SetLanguage extends BaseAdapter{
		@Override
		public int getCount() {
			return languageIcons.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		LayoutInflater inflater;
		SetLanguageHolderView holder;
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call but is replaced by the stored tag when a row is
			// recycled. Only a newly inflated row is sized, to full width and a tenth of the
			// screen height, for example 192 pixels of 1920.
			holder = new SetLanguageHolderView();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item, parent, false);
				holder.itemMainLayout = convertView.findViewById(R.id.item_main_layout);
				RelativeLayout.LayoutParams itemMainLayoutParams = new RelativeLayout.LayoutParams(width, height/10);
				holder.itemMainLayout.setLayoutParams(itemMainLayoutParams);
				holder.imageview = convertView.findViewById(R.id.imageview);
				holder.textView = convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			}else{
				holder = (SetLanguageHolderView) convertView.getTag();
			}
			// pos indexes both lists, so languageText must have at least as many entries as
			// languageIcons or this lookup throws.
			holder.imageview.setImageResource(languageIcons.get(pos));
			holder.textView.setText(languageText.get(pos));
			return convertView;
		}
	}
	/**
	 * SetVoice works the same way as SetLanguage but over the voice lists, and reuses
	 * SetLanguageHolderView since both use the same row layout.
	 */
	public class SetVoice extends BaseAdapter{
		@Override
		public int getCount() {
			return voiceIcons.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		LayoutInflater inflater;
		SetLanguageHolderView holder;
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			holder = new SetLanguageHolderView();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item, parent, false);
				holder.itemMainLayout = convertView.findViewById(R.id.item_main_layout);
				RelativeLayout.LayoutParams itemMainLayoutParams = new RelativeLayout.LayoutParams(width, height/10);
				holder.itemMainLayout.setLayoutParams(itemMainLayoutParams);
				holder.imageview = convertView.findViewById(R.id.imageview);
				holder.textView = convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			}else{
				holder = (SetLanguageHolderView) convertView.getTag();
			}
			// voiceText must have at least as many entries as voiceIcons, because getCount comes
			// from the icon list.
			holder.imageview.setImageResource(voiceIcons.get(pos));
			holder.textView.setText(voiceText.get(pos));
			return convertView;
		}
	}
	/**
	 * The holder keeps an inflated row's three views so that a recycled row doesn't look them up
	 * again with findViewById.
	 */
	public class SetLanguageHolderView{
		RelativeLayout itemMainLayout;
		ImageView imageview;
		TextView textView;
	}
}
