/*
 * Shows a full-screen alert for the app title passed in the "mytitle" extra and reacts with the
 * sound and vibration stored for that title in private files. onCreate reads the sound choice and
 * the "PRO" marker, then loads title and operation pairs into two parallel arrays that share one
 * index. It looks up the incoming title and, if it is new, stores it in the first "Empty Slot"
 * entry with operation "3" and rewrites the file. DecideAction then acts on the stored operation,
 * and a timer repeats it every 10 s until a button ends the process.
 */
package me.galrafen.pushcatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Alert extends Activity
{
	/**
	 * Index of the incoming title in the two arrays, or -1 when it was not found; DecideAction
	 * acts only when this is not -1.
	 */
	public int IncomingAlertID;
	
	MediaPlayer mp = null;
	
	/**
	 * Loop counters shared by several methods: cnt grows by 2 per entry, so cnt < MaxCnt * 2
	 * visits exactly MaxCnt entries (10, or 40 for PRO).
	 */
	public int MyIndex;
	public int cnt;
	// Max Values
	public int MaxCnt = 10;

	/**
	 * Entry i holds a title and its operation code; 100 slots leave room above the largest MaxCnt
	 * of 40.
	 */
	public String[] PushedAppTitle = new String[100];
	public String[] PushedAppTitleOp = new String[100];

	public String AppSound = "";
	
	public String ProYN = "";
	
	Timer myTimer;
	
	/**
	 * Unused buffer chars stay '\0', which trim removes; if the file cannot be read, ProYN stays
	 * "" and MaxCnt stays 10.
	 */
	void ReadReg(){		
		try{
			char[] inputBuffer1 = new char[100];
			FileInputStream fIn1 = openFileInput("PushCatcher.reg");
			InputStreamReader isr1 = new InputStreamReader(fIn1);	
			isr1.read(inputBuffer1);
			String ndata1 = new String
			(inputBuffer1);
			ProYN = ndata1.trim();
			isr1.close();fIn1.close();
			} catch (IOException e) {e.printStackTrace(System.err);}
	}
	
	/**
	 * AppSound selects one of five raw sounds and falls back to "1" when the file cannot be read.
	 */
	void ReadSound(){		
		try{
			char[] inputBuffer1 = new char[100];
			FileInputStream fIn1 = openFileInput("PushCatcherAppNames.snd");
			InputStreamReader isr1 = new InputStreamReader(fIn1);	
			isr1.read(inputBuffer1);
			String ndata1 = new String
			(inputBuffer1);
			AppSound = ndata1.trim();
			isr1.close();fIn1.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace(System.err);
				AppSound = "1";
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				AppSound = "1";
			}
	}
	
	/**
	 * Writes each non-null entry among the first MaxCnt as "title,op,", so two entries give
	 * "A,3,B,1,"; on return MyIndex is MaxCnt and cnt is MaxCnt * 2.
	 */
	void WriteAppNames(){
		try{
			
		      FileOutputStream fOut1 = openFileOutput("PushCatcherAppNames.dat",Context.MODE_PRIVATE);
		      OutputStreamWriter osw1 = new OutputStreamWriter(fOut1); 

		      MyIndex = 0;
		      cnt = 0;
			  while(cnt< MaxCnt * 2) {
			  if (PushedAppTitle[MyIndex] != null)
			  {
		      osw1.write(PushedAppTitle[MyIndex] + "," +
		      PushedAppTitleOp[MyIndex] + ",");}
		      MyIndex ++; 
		      cnt =	cnt +2;
			  }	          												
				osw1.close();	fOut1.close();
		}catch(Exception e){e.printStackTrace(System.err);}
	}
	
	void ReadAppNames(){
		try{
			char[] inputBuffer1 = new char[5800];
			FileInputStream fIn1 = openFileInput("PushCatcherAppNames.dat");
			InputStreamReader isr1 = new InputStreamReader(fIn1);	
			isr1.read(inputBuffer1);
			String ndata1 = new String
			(inputBuffer1);
			
			// Token 2i is the title and token 2i+1 the operation of entry i.
			String[] Temp = ndata1.split(",");
			// Tokenize and sort it in 2 arrays
			// Keep in Mind - Index is the same
			 MyIndex = 0;
			  cnt = 0;
			  // With fewer than MaxCnt pairs in the file, Temp runs out and the exception is
			  // caught silently, keeping the entries already filled.
			  while(cnt< MaxCnt * 2) 
			  {
			  
				  PushedAppTitle[MyIndex] = Temp[cnt];
				  PushedAppTitleOp[MyIndex] = Temp[cnt+1];
			      MyIndex ++; 
			      cnt += 2;
			   }											  
			isr1.close();
			fIn1.close();
			} 
			catch (IOException e) {e.printStackTrace(System.err);}
					catch (ArrayIndexOutOfBoundsException e){}
		}
	
	void DecideAction()
	{

		// Set the timestamp once
		TextView tvcounter = (TextView) findViewById(R.id.tv_counter);
		// The time is set only while the text is empty, so timer repeats keep the time of the
		// first alert.
		if (tvcounter.getText().equals(""))
		{

		    DateFormat df = DateFormat.getDateTimeInstance();
		    tvcounter.setText(df.format(new Date()));
		}

		// E.G. Name = MailDroid
		// Operation = 0 Close
		//           1 Beep
		// 			 2 Vibrate	
		// 			 3 Beep and Vibrate
		if (IncomingAlertID != -1)
		{
			// A code other than "0" to "3" does nothing; "0" closes the alert without sound.
			switch (PushedAppTitleOp[IncomingAlertID])
			{
				case "0":
					finish();
					break;
				case "1": // Sound
					PlaySound();
					break;
				case "2": // Vibrate
					VibrateNow();
					break;
				case "3": // SOund & Vibrate
					PlaySound();
					VibrateNow();
					break;
									
			}
		}
		
	}
	
	void VibrateNow()
	{
		// Waits 0 ms, vibrates 100 ms, pauses 150 ms, vibrates 100 ms; repeat index -1 plays it
		// once.
		long[] pattern = {0, 100, 150, 100, };
	
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(pattern, -1);
	}
	
	void SetTimer()
	{
		MyTimerTask myTask = new MyTimerTask();
	    myTimer = new Timer();
	    // First run after 10 s, then every 10 s until the alert is destroyed or the process exits.
	    myTimer.schedule(myTask, 10000, 10000);		
	}
	
	void PlaySound(){
		
		// Releases the previous player first, so timer repeats do not keep several players alive.
		if (mp != null){
			mp.release();
		}
		
		switch(AppSound)
		{
		case "1":
			 mp = MediaPlayer.create(getBaseContext(), R.raw.sound1);
			break;
		case "2":
			 mp = MediaPlayer.create(getBaseContext(), R.raw.sound2);
			break;
		case "3":
			 mp = MediaPlayer.create(getBaseContext(), R.raw.sound3);
				break;
		case "4":			
			 mp = MediaPlayer.create(getBaseContext(), R.raw.sound4);
				break;
		case "5":			
			 mp = MediaPlayer.create(getBaseContext(), R.raw.sound5);
				break;
		
		}
		
		mp.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert);
		setFinishOnTouchOutside(false);
		
		// read sound name
		ReadSound();
		//Read registry
		ReadReg();
		
		// The PRO marker raises the number of handled entries from 10 to 40.
		if (ProYN.equals("PRO"))
		{
			MaxCnt = 40;
		}
		
		ReadAppNames();
		String AppTitle = getIntent().getStringExtra("mytitle");	
		int AlreadySaved = 0;
		
		IncomingAlertID = -1;
		MyIndex = 0;
		cnt = 0;
		// Linear search over all entries; if a title appears twice, the later index wins.
		while (cnt < MaxCnt * 2)
		{
			// Check if appname is in the list. If yes - get the index
			System.out.println(PushedAppTitle[MyIndex]);
			if (PushedAppTitle[MyIndex] != null && PushedAppTitle[MyIndex].equals(AppTitle))
			{
				AlreadySaved = 1;
				IncomingAlertID = MyIndex;
			}
			
			MyIndex ++;
			cnt += 2;
		}
		
		// Add to the list, if not already added
		MyIndex = 0;
		cnt = 0;
		while (cnt < MaxCnt * 2)
		{
			System.out.println(AlreadySaved);
			// An entry whose title is the literal "Empty Slot" counts as free.
			if ("Empty Slot".equals(PushedAppTitle[MyIndex]))
			{
				if (AlreadySaved == 0){
				// Add Application to the list
				PushedAppTitle[MyIndex] = AppTitle;
				// Default = 3 (Sound and Vibrate)
				PushedAppTitleOp[MyIndex] = "3";
				
				// Also moves MyIndex and cnt to the end, so only the first empty slot is used
				WriteAppNames();
				}
			}
			MyIndex ++;
			cnt += 2;
		}
        
		// Show application name
		TextView tvname = (TextView) findViewById(R.id.tv_name);
		tvname.setText(AppTitle);
		
           
		// These flags let the alert show over the lock screen, wake the display and keep it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			
		DecideAction();
		SetTimer();
				
		// Buttons
		Button bAck = (Button) findViewById(R.id.ack_button);
		// MULTIPLY tints the existing button background green.
		bAck.getBackground().setColorFilter(0xFF11FF11, PorterDuff.Mode.MULTIPLY);
		
		bAck.setOnClickListener(new View.OnClickListener() 
		{
		
		@Override
		public void onClick(View v) 
			{
				if (mp!= null){
				mp.release();
				}
				
				// Ends the whole process, which also stops the timer thread.
				System.exit(0);
				
			}
		});
		
		Button bSettings = (Button) findViewById(R.id.settings);
		bSettings.getBackground().setColorFilter(0xFFFFAA00, PorterDuff.Mode.MULTIPLY);
		
		bSettings.setOnClickListener(new View.OnClickListener() 
		{
		
		@Override
		public void onClick(View v) 
			{
				if (mp!= null){
				mp.release();
				}
				Intent i=new Intent();
			     // MainActivity is started in a new task before this process exits.
			     i.setClassName(getApplicationContext(),"me.galrafen.pushcatcher.MainActivity");
			     i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     
			     startActivity(i);
			     System.exit(0);
			}
		});
		
	
		
		}
	/**
	 * The empty body keeps Back from closing the alert.
	 */
	@Override
	public void onBackPressed() {
	// Disable 'Back' Button...
	    
	}
	
	@Override
	protected void onUserLeaveHint() {
	    
		super.onUserLeaveHint();
		// Leaving through Home also ends the process.
		System.exit(0);
	}
	
	
	@Override
	   public void onPause()
	    {
	    super.onPause(); 
	    }
	 
	 @Override
	    public void onResume()
	    {
	    super.onResume(); 
	    }
	 
	@Override
	public void onDestroy() {
	    super.onDestroy();    	    
	    // Stops the repeating task created by SetTimer in onCreate.
	    myTimer.cancel();
	}

	/**
	 * Runs on the timer's background thread and posts its work to the UI thread, because
	 * DecideAction touches views and the player.
	 */
	class MyTimerTask extends TimerTask 
	{
	    @Override
	    public void run()
	    {
	    // while people ignore the notification, keep playing
	        runOnUiThread(new Runnable() 
	        {
	            public void run() 
	            {
	            if (mp!= null){
	            mp.release();}
	            // Each tick repeats the stored operation, so sound and vibration recur every 10 s.
	            DecideAction();
	            }
	        });
	    }
	}
}
