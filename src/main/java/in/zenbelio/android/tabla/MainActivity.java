/*
 * Runs the tabla player screen by wiring the taal spinner, three seek bars, the play button and a
 * screen-state receiver to shared fields that the listener classes read and write. Playback is a
 * TaalNotePlayer posted on mHandler: it plays taals[taalID][noteIndex] through SoundManager and
 * reposts itself after tempo times the matching duration entry. totalNotes must be set from
 * totalNotesArray before the runnable is posted, as the play click and a taal change both do.
 * Pausing the activity stops playback, while soundON keeps the user's last choice so
 * ScreenStateReceiver can resume when the screen turns off.
 */
package in.zenbelio.android.tabla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Owns the SoundPool; it is created in onCreate and released in onDestroy.
	 */
	SoundManager mSoundManager;
	ScreenStateReceiver mReceiver;
	AudioManager am;
	/**
	 * The activity is constructed on the main thread, so this Handler runs every posted note on
	 * the main looper, in order with the UI callbacks that change the same fields.
	 */
	final Handler mHandler = new Handler();
	Runnable mRunnable; 
	TextView tvTempo, tvPitch;
	ImageButton playPause;
	/**
	 * Only the play button sets this, copying isPlaying. onPause leaves it unchanged, which lets
	 * ScreenStateReceiver restart playback after the screen turns off.
	 */
	boolean soundON = false;
	
	/**
	 * noteIndex is the index of the next note in the current taal and always stays below totalNotes,
	 * because TaalNotePlayer wraps it.
	 */
	int noteIndex =0, totalNotes=0, taalID=0, prev_taalID=0;
	float pitchRate=1;
	boolean isPlaying = false;
	private Spinner taalSpinner;
	private SeekBar tempoControl, pitchControl, volControl;

	private int maxTempo = 300;
	/**
	 * tempo is the beat length in milliseconds that the player reads. Its start value of 500
	 * equals 60000 / 120 bpm, which matches the tempo bar's start progress. currentTempo first
	 * serves as that start progress (60) and is later overwritten with milliseconds by the
	 * listener.
	 */
	int currentTempo=60, tempo = 500;

	/**
	 * Each entry must equal the length of the matching row in taals and in duration, since it is
	 * the modulus for noteIndex.
	 */
	Integer totalNotesArray[] = {16,20,10,6,11,8,10,10,13,16,17,15,26};
	
	/**
	 * Each value is a sound index registered in SoundManager.initSounds (1 to 105). A leading
	 * zero, as in 04, makes a Java octal literal, which keeps its value only for digits 0 to 7, so
	 * 08 or 09 would not compile.
	 */
	Integer[][] taals = {{1,04,04,02,02,04,04,02,03,06,06,05,05,04,04,02},//t1
			{8,9,7,10,17,14,12,16,18,13,11,15,7,10,17,14,12,16,9,13},//t2
			{19,21,20,20,21,22,21,20,20,21},//t3
			{23,24,25,23,26,25},//t4
			{30,31,29,27,28,29,29,27,28,29,29},//t5
			{32,34,36,37,36,35,33,36},//t6
			{38,40,38,39,40,38,40,41,42,40},//t7
			{43,45,44,46,48,47,48,44,44,45},//t8
			{49,50,51,52,53,54,55,56,57,58,59,55,56}, //t9
			{60,61,62,63,64,65,62,63,66,67,68,67,69,70,71,72},//t10
			{73,74,75,76,75,77,78,76,75,79,80,81,78,79,80,82,83}, //t11
			{84,85,86,87,86,88,89,90,91,92,88,89,90,91,92}, //t12
			{93,94,95,96,97,98,94,99,100,101,102,103,103,103,104,105,97,98,94,99,100,101,96,97,97,97}//t13
	};
	/**
	 * Each value multiplies tempo to give the wait after that note: at 500 ms, 0.25 gives 125 ms
	 * and 2.00 gives 1000 ms. Rows must match taals row for row and note for note.
	 */
	Double[][] duration = {{1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00}, //t1
			{1.00,1.00,0.50,0.50,0.25,0.25,0.25,0.25,1.00,1.00,1.00,1.00,0.50,0.50,0.25,0.25,0.25,0.25,1.00,1.00},//t2
			{1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00},//t3
			{1.00,1.00,1.00,1.00,1.00,1.00},//t4
			{1.00,1.00,1.00,0.50,0.50,0.50,0.50,0.50,0.50,0.50,0.50}, //t5
			{1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00},//t6
			{1.00,0.50,1.00,0.50,1.00,1.00,0.50,1.00,0.50,1.00},//t7
			{1.00,2.00,1.00,1.00,2.00,1.00,2.00,1.00,1.00,2.00},//t8
			{1.00,0.50,0.25,0.25,1.00,1.50,0.25,0.25,1.00,0.25,0.25,0.25,0.25}, //t9
			{1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,0.50,0.50,0.50,0.50,0.50,0.50,0.50,0.50},//t10
			{2.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00,1.00}, //t11
			{1.00,1.00,1.00,1.00,1.00,0.50,0.50,0.50,0.50,1.00,0.50,0.50,0.50,0.50,1.00}, //t12
			{0.75,0.125,0.125,1.00,0.50,0.50,0.25,0.25,0.25,0.25,1.00,0.50,0.25,0.25,1.00,1.00,0.50,0.50,0.25,0.25,0.25,0.25,1.00,0.50,0.25,0.25}//t13
	};

	/**
	 * Converts a playback rate to its nearest note and swar relative to C / Sa, using 12 times
	 * log2(freq) rounded to a whole semitone. For 1.20 that is 3.16, so 3 gives E♭ / Komal Ga. For
	 * 0.80 it is -3.86, so -4 wraps to index 8, A♭ / Komal Dha.
	 */
	final String getMusicalNote(float freq) {

		double semitones = (Math.log(freq) * 12d / Math.log(2d));       // number of semitones away from the base pitch
		int closestNote = (int) Math.round(semitones); 
		double diff = (semitones - closestNote) * 100d; 
		String note[] = new String[12];

		note[0] = "C"; 
		note[1] = "D\u266D"; 
		note[2] = "D"; 
		note[3] = "E\u266D"; 
		note[4] = "E";
		note[5] = "F";  
		note[6] = "G\u266D";  
		note[7] = "G";  
		note[8] = "A\u266D";  
		note[9] = "A";  
		note[10] = "B\u266D";  
		note[11] = "B";

		String swar[] = new String[12];
		
		swar[0] =	"Sa";
		swar[1] =	"Komal Re";
		swar[2] =	"Re";
		swar[3] =	"Komal Ga";
		swar[4] =	"Ga";
		swar[5] =	"Ma";
		swar[6] =	"Tivra Ma";
		swar[7] =	"Pa";
		swar[8] =	"Komal Dha";
		swar[9] =	"Dha";
		swar[10] =	"Komal Ni";
		swar[11] =	"Ni";
		
		// modulus in java gives a negative value for negative operands
		int note_i = ((closestNote % 12) + 12) % 12;
		// Integer division truncates toward zero, so -4 gives 0. Across the pitch bar's 0.80 to
		// 1.20 range, closestNote stays within -4..3, so no octave suffix appears.
		int octave = closestNote / 12;
		String octave_val;
		if(octave>0) octave_val = "+"+octave;
		else if(octave< 0) octave_val = String.valueOf(octave);
		else octave_val="";
		
		String cents = "";
		if(Math.abs(diff) > 5) cents =" (~"+String.format("%+d", Math.round(diff))+"\u00A2)";

		// For a rate of 1.00 this returns C / Sa.
		return note[note_i]+octave_val+" / "+swar[note_i];
	}

	/**
	 * Spinner position becomes taalID, so the order of the string array must match the rows of
	 * taals and totalNotesArray.
	 */
	public void addItemsOnSpinner() 
	{
		Resources res = getResources(); 
		String[] arraySpinner = res.getStringArray(R.array.taal_array);
		TaalSpinnerAdapter adapter = new TaalSpinnerAdapter(this, arraySpinner);
		taalSpinner.setAdapter(adapter);
		taalSpinner.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Screen on and off broadcasts come through this receiver, which is registered here and
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    mReceiver = new ScreenStateReceiver(this);
	    registerReceiver(mReceiver, filter);
	    
	    mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		taalSpinner = findViewById(R.id.spinner1);
		addItemsOnSpinner(); taalSpinner.setOnItemSelectedListener(this);
		tempoControl = findViewById(R.id.seekBar1);
		pitchControl = findViewById(R.id.seekBar2);
		volControl = findViewById(R.id.seekBar3);



		playPause = findViewById(R.id.button1);

		tvTempo = findViewById(R.id.textView5);
		tvPitch = findViewById(R.id.textView6);
		

		tempoControl.setMax(maxTempo);
		tempoControl.setProgress(currentTempo);
		// Each listener is attached after setProgress, so the start values do not fire the
		// callbacks and the field defaults stay in force.
		tempoControl.setOnSeekBarChangeListener(new ControlSeekBarListener(this, 1));

		pitchControl.setMax(40);
		pitchControl.setProgress(20);
		pitchControl.setOnSeekBarChangeListener(new ControlSeekBarListener(this, 2));

		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Bounds the volume bar by the music stream's own index range, so the listener can pass
		// progress straight to setStreamVolume.
		volControl.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volControl.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
		volControl.setOnSeekBarChangeListener(new ControlSeekBarListener(this, 0));
		

		playPause.setOnClickListener(new PlayPauseClickListener(this));

		// This is created last, but it is only posted from clicks, spinner selections and
		// broadcasts, which all arrive after onCreate returns.
		mRunnable = new TaalNotePlayer(this);
	}

	/**
	 * Static, so ScreenStateReceiver can read it; it is set in onPause and cleared in onResume.
	 */
	public static boolean onPauseCalled = false;
	
	@Override
	public void onPause(){
		super.onPause();
		onPauseCalled = true;
		// Drops pending notes and rewinds to the first note. soundON is left set so that a later
		// screen-off broadcast can resume playback.
		mHandler.removeCallbacks(mRunnable);
		noteIndex=0;
		isPlaying=false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		playPause.setImageResource(R.drawable.ic_play_modern);
	}

	@Override
	public void onResume(){
		super.onResume();
		onPauseCalled = false;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Callbacks are removed before the SoundPool is released, so no queued note plays on a
		// released pool.
		unregisterReceiver(mReceiver);
		mHandler.removeCallbacks(mRunnable);
		mSoundManager.release();
	}
	//This is for the Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// While playing, a new selection removes the old runnable, resets noteIndex and totalNotes
		// for the new row, and restarts after 500 ms. Setting totalNotes keeps the modulus in step
		// with the new row; when stopped, the play click sets it instead. Reselecting the current
		// position changes nothing.
		taalID = (position); 
		if(isPlaying && position!=prev_taalID){
			mHandler.removeCallbacks(mRunnable);
			noteIndex=0;
			totalNotes =  totalNotesArray[taalID];
			mHandler.postDelayed(mRunnable, 500L);
		}
		prev_taalID = taalID;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		AlertDialog.Builder adb;
		if(item.getItemId()==R.id.optionMenu1){
			adb = new AlertDialog.Builder(this);
			adb.setIcon(R.drawable.ic_launcher);
			adb.setTitle("App Features");
			String helpMessage="Pitch control:- \nThe default pitch is C# (at the center).\nFor rest you will have to figure out by sound or ear.";
			adb.setMessage(helpMessage);
			adb.setPositiveButton("OK",new DialogButtonListener(this,0));
			adb.show();
		}
		else if(item.getItemId()==R.id.optionMenu2){
			adb = new AlertDialog.Builder(this);
			adb.setIcon(R.drawable.ic_launcher);
			adb.setTitle("Tabla Taal");
			String aboutMessage = "We wish to improve your experience of using Tabla Taal and for this your feedback and suggestions are very important for us :) ";
			adb.setMessage(aboutMessage);
			adb.setPositiveButton("OK", new DialogButtonListener(this,1));
			adb.setNegativeButton("Your feedback", new DialogButtonListener(this,2));
			adb.show();
		}
		// Returns the superclass result even when one of the two dialogs was shown.
		return super.onOptionsItemSelected(item);
	}
}
