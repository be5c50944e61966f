/*
 * Runs a single-screen ear-training game: Play picks a random semitone number, turns it into a
 * letter note with a sharp flag, and plays the matching MIDI file. Twelve note buttons store the
 * user's guessed pitch class and show its name. Match plays the guess and shows the semitone gap
 * to the target, reporting a match when the gap is zero. All of this works through shared fields
 * (GRand and GNota/GOktava/GPovisena for the target, the Pom variants for the guess). Again and
 * Match therefore act on whatever the last Play stored, or on the zero defaults before any Play.
 */
package com.zentator.pianoear;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * The Activity is launched for a result: onCreate reads LvlEnd and currlvlkey from the intent, and
 * onBackPressed returns LvlEnd and Score to the caller.
 */
public class MainActivity extends Activity {
	TableRow tr;
	TableLayout layoutINNER;
	private static final String TAG = MainActivity.class.getName();
	private static final int NO_NUM_DIALOG_ID = 1;

	int bt1 = 0;
	int bt2 = 0;
	int bt3 = 0;
	int bt4 = 0;
	int bt5 = 0;
	int btEWI = 0;

	/**
	 * Name of the last MIDI file PlayNote asked for. It stays empty until the first call, and
	 * PlayNote compares against it to decide whether to stop the player.
	 */
	String MyStrOld = "";
	int MainByte = 0;
	int MainByteTruba = 0;
	private String mIntentString;
	int score = 1;
	final Handler myHandler = new Handler();
	private Button BtPlay;
	private Button BtAgain;
	private Button BtMatch;
	private Button BtNota01;
	private Button BtNota02;
	private Button BtNota03;
	private Button BtNota04;
	private Button BtNota05;
	private Button BtNota06;
	private Button BtNota07;
	private Button BtNota08;
	private Button BtNota09;
	private Button BtNota010;
	private Button BtNota011;
	private Button BtNota012;

	View.OnClickListener BtPlayList;
	View.OnClickListener BtAgainList;
	View.OnClickListener BtMatchList;
	View.OnClickListener BtNota01List;
	View.OnClickListener BtNota02List;
	View.OnClickListener BtNota03List;
	View.OnClickListener BtNota04List;
	View.OnClickListener BtNota05List;
	View.OnClickListener BtNota06List;
	View.OnClickListener BtNota07List;
	View.OnClickListener BtNota08List;
	View.OnClickListener BtNota09List;
	View.OnClickListener BtNota010List;
	View.OnClickListener BtNota011List;
	View.OnClickListener BtNota012List;

	/**
	 * GRand is the target as octave*12 + pitch class (0 = C … 11 = B). GRandPom is the guess in
	 * the same scale, so their difference is a semitone distance.
	 */
	int GRand;
	int GRandPom;
	/**
	 * Outputs of BrojuNOP: a diatonic index 1–7 for C–B, the octave, and 1 if the note is sharp,
	 * else 0. These are passed straight to PlayNote.
	 */
	int GOktava;
	int GOktavaPom;
	int GNota;
	int GNotaPom;
	int GPovisena;
	int GPovisenaPom;
	/**
	 * The user's guess: GLUnosOct is kept at 4 and GLUnosNota is set 0–11 by the twelve note
	 * buttons.
	 */
	int GLUnosOct;
	int GLUnosNota;
	int CurrentLvl;

	// Tone Gen
	MidiPlayer midiPlayer;
	MidiPlayer midiPlayer2;

	private TextView tvNota;
	private TextView tvNote;

	EditText ETName;
	EditText HSarea;
	private int ScrHeight;
	private int ScrWidth;
	int[] this_coords = new int[2];
	float actualVolume;
	float maxVolume;
	float volume;
	MediaPlayer mp;

	InputMethodManager imm;

	// Touch move Par
	private int mActivePointerId;
	SparseArray<PointF> mActivePointers;

	// inner layout
	RelativeLayout rl;
	RelativeLayout rl2;

	// Our drawing stuff
	private int NoX = 4;
	private int NoY = 4;
	ImageView[][] iv = new ImageView[NoX][NoY];
	int[][] MyMat = new int[NoX][NoY];
	int[][] MyMatOpened = new int[NoX][NoY];
	RelativeLayout.LayoutParams[][] params = new RelativeLayout.LayoutParams[NoX][NoY];

	// Db
	String s;
	String BaseName = "";
	int MyNumber = 0;
	int NumDesc = 0;
	int MaxDesc = 10;
	String[] Desc = new String[MaxDesc];
	int MaxInTxtBase = 200;
	int MaxFieldsInRec = 20;
	String[][] BaseItems = new String[MaxInTxtBase][MaxFieldsInRec];
	int MaxHSNumb = 8;
	String[] HSName = new String[MaxHSNumb + 10];
	int[] HSNumber = new int[MaxHSNumb + 10];
	int HSNumOf = 0;
	String buffer = "";
	String HiScoTxt = "HiScoTxt.txt";
	String FName = "AAA";
	Boolean SubmitLock = false;
	int MyMin = 0;
	int MyMax = 8;
	int MyRandNumb=23;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getAttributes().format = PixelFormat.RGBA_8888;

		mp = MediaPlayer.create(getApplicationContext(), R.raw.sound001);

		// LvlEnd comes first from the saved state, then from the intent extras, and otherwise
		// falls back to a literal string.
		mIntentString = (savedInstanceState != null) ? savedInstanceState
				.getString("LvlEnd") : null;
		if (mIntentString == null) {
			Bundle extras = getIntent().getExtras();
			mIntentString = (extras != null) ? extras.getString("LvlEnd")
					: "nothing passed in";

		}

		CurrentLvl = (savedInstanceState != null) ? savedInstanceState
				.getInt("currlvlkey") : 0;  
		// The intent extra overwrites the value read from the saved state, and it becomes 0 when
		// the intent has no extras.
		Bundle extras = getIntent().getExtras();
		CurrentLvl = (extras != null) ? extras.getInt("currlvlkey") : 0;

		// Integer.parseInt throws NumberFormatException unless mIntentString is a decimal integer,
		// so the caller must supply LvlEnd as digits. For example, "2" becomes "3".
		mIntentString = String.valueOf(Integer.parseInt(mIntentString) + 1);
		System.out
				.println("MAinActivity Primioooooooooooooooooooooooooooooooooooo");
		System.out.println(mIntentString);
		System.out
				.println("MAinActivity Primioooooooooooooooooooooooooooooooooooo lvl");
		System.out.println(CurrentLvl);
		System.out
				.println("MAinActivity Primioooooooooooooooooooooooooooooooooooo  1");

		setContentView(R.layout.activity_main);
		rl = (RelativeLayout) findViewById(R.id.mylin);
		Display display = getWindowManager().getDefaultDisplay();
		// ScrWidth and ScrHeight come from the helpers below, which choose getSize or the older
		// getters by API level.
		ScrWidth = MygetWidth(display);
		ScrHeight = MygetHeight(display);
		mActivePointers = new SparseArray<PointF>();

		tvNota = (TextView) findViewById(R.id.tvNota);
		tvNote = (TextView) findViewById(R.id.tvNote);
		// The guess octave starts at 4, the same octave the Play range produces, so a correct
		// pitch class gives a zero difference on Match.
		GLUnosOct=4;
		

		// Makes the hardware volume keys control the music stream the MIDI players use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		midiPlayer = new AndroidMidiPlayer(getApplicationContext());
		midiPlayer2 = new AndroidMidiPlayer(getApplicationContext());
		midiPlayer.setLooping(false);
		midiPlayer.setVolume(1f);

		MobileAds.initialize(getApplicationContext(),
				"YOUR_ADMOB_APP_ID");
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	
		Toast.makeText(getBaseContext(), "ABC Piano Ear", Toast.LENGTH_LONG)
				.show();
		
		BtPlay = (Button) findViewById(R.id.btPlay);
		BtPlay.setText("Play");
		// Each Play resets the guess to C and draws a target from octaves 4 to 5. GenRandBroj(4,5)
		// yields 48–59, which is octave 4 only.
		BtPlayList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvNote.setText("Note: ");
				GLUnosOct=4;
				GLUnosNota=0;
				MyMin=4;
				MyMax=5;
				GenRandBroj(MyMin,MyMax);
				System.out.println("Random Number  radi klik ");
				System.out.println("g rand   "+String.valueOf(GRand));
				BrojuNOP(GRand);
				System.out.println("Random nota   "+String.valueOf(GNota));
				System.out.println("Random oktava   "+String.valueOf(GOktava));
				System.out.println("Random povisena   "+String.valueOf(GPovisena));
				PlayNote(1, GNota, GOktava, GPovisena, 44, "piano", 100);

			}
		};
		BtPlay.setOnClickListener(BtPlayList);

		BtAgain = (Button) findViewById(R.id.btAgain);
		BtAgainList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Replays the stored target without drawing a new one. PlayNote ignores the call
				// while the same file is still playing.
				PlayNote(1, GNota, GOktava, GPovisena, 44, "piano", 100);

			}
		};
		BtAgain.setOnClickListener(BtAgainList);

		BtMatch = (Button) findViewById(R.id.BtMatch);
		BtMatchList = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the user picks G (7), so GRandPom = 4*12+7 = 55. With GRand 55 the
				// label shows 0 and MATCH. With GRand 57 (A) it shows 2.
				GRandPom=GLUnosOct*12+GLUnosNota;
				BrojuNOPPom(GRandPom);
				PlayNote(1, GNotaPom, GOktavaPom, GPovisenaPom, 44, "piano", 100);
                // A positive value means the target is higher than the guess, and a negative value
                // means it is lower.
                tvNota.setText(String.valueOf(GRand-GRandPom));
				if(GRand==GRandPom){
					tvNote.setText("Note: MATCH ");
				}
			}
		};
		BtMatch.setOnClickListener(BtMatchList);
		
		BtNota01 = (Button) findViewById(R.id.BtNote01);
		BtNota01List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=0;
				OsveziNote();
			}
		};
		BtNota01.setOnClickListener(BtNota01List);
		
		BtNota02 = (Button) findViewById(R.id.BtNote02);
		BtNota02List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=1;
				OsveziNote();
			}
		};
		BtNota02.setOnClickListener(BtNota02List);
		
		
		BtNota03 = (Button) findViewById(R.id.BtNote03);
		BtNota03List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=2;
				OsveziNote();
			}
		};
		BtNota03.setOnClickListener(BtNota03List);
		
		
		BtNota04 = (Button) findViewById(R.id.BtNote04);
		BtNota04List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=3;
				OsveziNote();
			}
		};
		BtNota04.setOnClickListener(BtNota04List);
		
		
		BtNota05 = (Button) findViewById(R.id.BtNote05);
		BtNota05List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=4;
				OsveziNote();
			}
		};
		BtNota05.setOnClickListener(BtNota05List);
		
		
		BtNota06 = (Button) findViewById(R.id.BtNote06);
		BtNota06List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=5;
				OsveziNote();
			}
		};
		BtNota06.setOnClickListener(BtNota06List);
		
		
		BtNota07 = (Button) findViewById(R.id.BtNote07);
		BtNota07List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=6;
				OsveziNote();
			}
		};
		BtNota07.setOnClickListener(BtNota07List);
		

		BtNota08 = (Button) findViewById(R.id.BtNote08);
		BtNota08List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=7;
				OsveziNote();
			}
		};
		BtNota08.setOnClickListener(BtNota08List);
		
		
		BtNota09 = (Button) findViewById(R.id.BtNote09);
		BtNota09List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=8;
				OsveziNote();
			}
		};
		BtNota09.setOnClickListener(BtNota09List);
		
		
		
		BtNota010 = (Button) findViewById(R.id.BtNote10);
		BtNota010List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=9;
				OsveziNote();
			}
		};
		BtNota010.setOnClickListener(BtNota010List);
		
		
		
		BtNota011 = (Button) findViewById(R.id.BtNote11);
		BtNota011List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=10;
				OsveziNote();
			}
		};
		BtNota011.setOnClickListener(BtNota011List);
		
		
		BtNota012 = (Button) findViewById(R.id.BtNote12);
		BtNota012List = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLUnosNota=11;
				OsveziNote();
			}
		};
		BtNota012.setOnClickListener(BtNota012List);

		
	} // OnCreatend

	/**
	 * Shows the name of the pitch class in GLUnosNota (0 = C up to 11 = B, sharps written with #).
	 * A value outside 0–11 shows an empty name.
	 */
	void OsveziNote(){
		String MyStr = "";
		switch (GLUnosNota) {
		case 0:
			MyStr = "C";
			break;
		case 1:
			MyStr = "C#";
			break;
		case 2:
			MyStr = "D";
			break;
		case 3:
			MyStr = "D#";
			break;
		case 4:
			MyStr = "E";
			break;
		case 5:
			MyStr = "F";
			break;
		case 6:
			MyStr = "F#";
			break;
		case 7:
			MyStr = "G";
			break;
		case 8:
			MyStr = "G#";
			break;
		case 9:
			MyStr = "A";
			break;
		case 10:
			MyStr = "A#";
			break;
		case 11:
			MyStr = "B";
			break;

		}
		
		tvNote.setText("Note: "+MyStr);
	}
	
	/**
	 * Picks a uniform semitone number in [MyMin*12, MyMax*12) and stores it in GRand. Example:
	 * (4,5) gives komada = 12 and rtemp 0–11, so GRand is 48–59, e.g. rtemp 7 gives 55. If MyMin
	 * equals MyMax, komada is 0 and GRand is always MyMin*12.
	 */
	void GenRandBroj(int MyMin, int MyMax) {
		int rtemp, randbroj;
		
		int komada = (MyMax - MyMin)*12;
		rtemp = (int) (Math.random() * komada);
		randbroj = MyMin*12 + rtemp;
		GRand=  randbroj;

	}

	

	@Override
	public void onBackPressed() {
		// Back always reports LvlEnd "3" together with the current score, both as a plain extra
		// and inside a bundle, then closes with RESULT_OK.
		mIntentString = "3";
		Intent intent = new Intent();
		intent.putExtra("LvlEnd", mIntentString);
		Bundle extras = new Bundle();
		extras.putInt("Score", score);
		extras.putString("LvlEnd", mIntentString);

		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the MediaPlayer created in onCreate and both MIDI players, so none of them may
		// be used after this point.
		mp.release();
		midiPlayer.release();
		midiPlayer2.release();
		super.onDestroy();
	}

	/**
	 * Splits a semitone number into the diatonic index and sharp flag that PlayNote expects,
	 * writing the result into GNota/GOktava/GPovisena. Example: 55 % 12 = 7 gives index 5 (G) with
	 * no sharp, and 49 % 12 = 1 gives index 1 with sharp (C#). GOktava is always set to 4.
	 */
	public void BrojuNOP(int broj) {
		int okt=broj/12;
		int nota=broj%12;
		int not=0;
		int AK=0;
		switch (nota) {
		case 0: not=1;AK=0;
		break;
		case 1: not=1;AK=1;
		break;
		case 2: not=2;AK=0;
		break;
		case 3: not=2;AK=1;
		break;
		case 4: not=3;AK=0;
		break;
		case 5: not=4;AK=0;
		break;
		case 6: not=4;AK=1;
		break;
		case 7: not=5;AK=0;
		break;
		case 8: not=5;AK=1;
		break;
		case 9: not=6;AK=0;
		break;
		case 10: not=6;AK=1;
		break;
		case 11: not=7;AK=0;
		break;
		}
		
		GNota=not;
		GOktava=4;
		GPovisena=AK;
		
	}
	
	/**
	 * Same mapping as BrojuNOP, but it writes the Pom fields so the guess does not overwrite the
	 * stored target.
	 */
	public void BrojuNOPPom(int broj) {
		int okt=broj/12;
		int nota=broj%12;
		int not=0;
		int AK=0;
		switch (nota) {
		case 0: not=1;AK=0;
		break;
		case 1: not=1;AK=1;
		break;
		case 2: not=2;AK=0;
		break;
		case 3: not=2;AK=1;
		break;
		case 4: not=3;AK=0;
		break;
		case 5: not=4;AK=0;
		break;
		case 6: not=4;AK=1;
		break;
		case 7: not=5;AK=0;
		break;
		case 8: not=5;AK=1;
		break;
		case 9: not=6;AK=0;
		break;
		case 10: not=6;AK=1;
		break;
		case 11: not=7;AK=0;
		break;
		}
		
		GNotaPom=not;
		GOktavaPom=4;
		GPovisenaPom=AK;
		
	}
	
	/**
	 * Builds a file name from note letter + octave + instrument + length + n/p + ".mid" and plays
	 * it on midiPlayer. Example: (5,4,0,44,"piano") gives "g4piano44n.mid".
	 */
	public void PlayNote(double amp, int Note, int okt, int povisena,
			int duz, String Instrument, final int count) {

		String Nota = "";
		String oktava;
		String pov = "";
		String duzina;

		// Index 7 maps to "b", matching the B label shown by OsveziNote. An index outside 1–7
		// leaves the letter empty.
		switch (Note)
		// C CIS D DIS E F FIS G GIS A AIS H
		{
		case 1:
			Nota = "c";
			break;
		case 2:
			Nota = "d";
			break;
		case 3:
			Nota = "e";
			break;
		case 4:
			Nota = "f";
			break;
		case 5:
			Nota = "g";
			break;
		case 6:
			Nota = "a";
			break;
		case 7:
			Nota = "b";
			break;
		}
		oktava = String.valueOf(okt);
		switch (povisena)
		{
		case 0:
			pov = "n";
			break;
		case 1:
			pov = "p";
			break;
		}
		duzina = String.valueOf(duz);

		String MyStr = Nota + oktava + Instrument + duzina + pov + ".mid";

		// The first call just records the name, so nothing is stopped. After that, asking for a
		// different file stops the current one before the isPlaying check below.
		if (MyStrOld.equals("")) {
			MyStrOld = MyStr;
		}
		if (MyStrOld.equals(MyStr) == false) {
			MyStrOld = MyStr;
			midiPlayer.stop();

		}

		// Opening and playing happen only when nothing is playing. Repeating the same note while
		// it is still sounding is therefore ignored rather than restarted.
		if (midiPlayer.isPlaying() == false) {
			midiPlayer.open(MyStr);
		System.out.println("Random Number   "+MyStr);
			midiPlayer.play();

		}
	}

	/**
	 * Returns the display width, using Display.getSize on API levels above 12.
	 */
	public static int MygetWidth(Display display) {
		int width;
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth(); // deprecated

		}
		return width;
	}

	/**
	 * Returns the display height, using Display.getSize on API levels above 12.
	 */
	public static int MygetHeight(Display display) {
		int height;
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight(); // deprecated
		}
		return height;
	}
	
}
