/*
 * Runs the main screen of a notification-watching app. On creation it starts MyService, derives a
 * numeric code from the device ID, reads a registration flag, a slot list and a sound choice from
 * private files, and draws one button per slot. Slots live in two parallel arrays of titles and
 * option codes, saved as one comma-separated file of title,option pairs. MaxCnt sets how many
 * pairs are read, written and shown, so every file method and the layout must agree on it. A
 * background thread fetches a remote version string, which is checked after a one-second pause to
 * offer an update.
 */
package me.galrafen.pushcatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity  {

	MediaPlayer mp = null;
	/**
	 * Slot index used as a loop counter by several methods; its value only means something inside
	 * the loop that set it.
	 */
	public int	MyIndex;
	/**
	 * Slot count: 10 by default, 40 when the saved flag reads PRO or a correct code is entered.
	 * Loops step cnt by 2 up to MaxCnt*2, so they visit exactly MaxCnt slots.
	 */
	public int	MaxCnt = 10;
	public int cnt;
	
	/**
	 * Parallel arrays indexed by slot: a title, and its option code as a string "0" to "4". The
	 * code uses at most 40 of the 100 entries.
	 */
	public String[] PushedAppTitle = new String[100];
	public String[] PushedAppTitleOp = new String[100];
	

	/**
	 * Filled by the background thread in onCreate and read on the UI thread after a sleep; it
	 * stays "" if the fetch fails or has not finished.
	 */
	public String OnLineVersion = "";
	public String ThisVersion = "1.1";
	/**
	 * Chosen sound as a string "1" to "5", matching the five radio buttons and raw sounds.
	 */
	public String AppSound = "";
	public String deviceId;
	public Boolean FreeSlots = true;
	/**
	 * Running sum built by GetID and compared, as a decimal string, to the entered Pro code. GetID
	 * adds to it without resetting, so it must run once per instance.
	 */
	public Integer Calculated = 0;
	public String SavedReg = "";
	public String Build;
	public Boolean ProVersion = false;
	
	

     // Derives the expected Pro code from the device ID
     void GetID() {
        // Falls back to a fixed ID when the platform gives none, so the sum and the displayed ID
        // are never empty.
        deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.equals("")) {
			deviceId = "CD310567";
        }
        // Upper-casing lets hex letters match the case labels; characters outside 0-9 and A-F add
        // nothing. Example: "1a" becomes "1A", giving 107 + 339 = 446.
        deviceId=deviceId.toUpperCase();
        // This local cnt shadows the field cnt.
        for (int cnt = 0; cnt < deviceId.length(); cnt++) { 
        	switch(deviceId.substring(cnt,cnt+1)) {
        		case "0":
        			Calculated+=501;
        			break;
        		case "1":
        			Calculated+=107;
        			break;
        		case "2":
        			Calculated+=212;
        			break;
        		case "3":
        			Calculated+=343;
        			break;
        		case "4":
        			Calculated+=842;
        			break;
        		case "5":
        			Calculated+=556;
        			break;
        		case "6":
        			Calculated+=129;
        			break;
        		case "7":
        			Calculated+=753;
        			break;
        		case "8":
        			Calculated+=206;
        			break;
        		case "9":
        			Calculated+=251;
        			break;
        		case "A":
        			Calculated+=339;
        			break;
        		case "B":
        			Calculated+=485;
        			break;
        		case "C":
        			Calculated+=796;
        			break;
        		case "D":
        			Calculated+=107;
        			break;
        		case "E":
        			Calculated+=234;
        			break;
        		case "F":
        			Calculated+=372;
        			break;
        		}
           }
        }
    
    /**
     * Overwrites the flag file with "PRO"; ReadReg compares its trimmed content to that exact
     * string.
     */
    void WriteReg() {
        try {
            FileOutputStream fileOut = openFileOutput("PushCatcher.reg", MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
            outputWriter.write("PRO");
            outputWriter.close();
            fileOut.close();
         }
         catch (Exception e) {
            e.printStackTrace(System.err);
         }
      }
	
	
    /**
     * Reads up to 100 chars into a zeroed buffer; trim() strips the unused '\0' chars along with
     * the whitespace.
     */
    void ReadReg() {
 	   try {
		   char[] inputBuffer = new char[100];
		   FileInputStream fileIn = openFileInput("PushCatcher.reg");
		   InputStreamReader InputRead= new InputStreamReader(fileIn);
		   InputRead.read(inputBuffer);  
		   String readstring=new String(inputBuffer);
		   SavedReg = readstring.trim();
		   InputRead.close();
		   fileIn.close();

		   }
	   		catch (IOException e) 
			   {
				e.printStackTrace(System.err);
				// A missing file, as on first run, throws an IOException and leaves the flag
				// empty, meaning not Pro.
				SavedReg = "";
			   }
    	} 
    
    
    
	
    /**
     * Replaces the sound file with the current AppSound; ReadSound reads it back at start.
     */
    void WriteSound() {
	   try {
           FileOutputStream fileOut = openFileOutput("PushCatcherAppNames.snd", MODE_PRIVATE);
           OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
           outputWriter.write(AppSound);
           outputWriter.close();
           fileOut.close();
     	 }
        catch (Exception e) {
           e.printStackTrace(System.err);
        }
     }
    
	
    void ReadSound() {
 	   try {
		   char[] inputBuffer = new char[100];
		   FileInputStream fileIn = openFileInput("PushCatcherAppNames.snd");
		   InputStreamReader InputRead= new InputStreamReader(fileIn);
		   InputRead.read(inputBuffer);  
		   String readstring=new String(inputBuffer);
		   AppSound = readstring.trim();
		   InputRead.close();
		   fileIn.close();

		   }
	   		catch (IOException e) 
			   {
				e.printStackTrace(System.err);
				// Defaults to the first sound when no choice has been saved yet.
				AppSound = "1";
			   }
		   	catch (ArrayIndexOutOfBoundsException e) 
			   {
				AppSound = "1";
		   	}
    	} 
	
    
    /**
     * Writes MaxCnt pairs: slots 0-9 copy their stored pair when the title is non-null, and slots
     * 10 and up are written as "Empty Slot,0,". With MaxCnt 40, cnt runs 0 to 78 and the file
     * grows from 10 slots to 40, keeping the first 10.
     */
    void UpdateDataFile() {
 	   try {
           FileOutputStream fileOut = openFileOutput("PushCatcherAppNames.dat", MODE_PRIVATE);
           OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
           MyIndex = 0;
           cnt=0;
           while (cnt < MaxCnt*2) {
	           if (MyIndex < 10) {
	        	   if (PushedAppTitle[MyIndex] != null) {
	        	   outputWriter.write(PushedAppTitle[MyIndex]+","+PushedAppTitleOp[MyIndex]+",");
	           }
	           } else {
	        	   outputWriter.write("Empty Slot,0,");
	        	   }
           MyIndex++; 
    	   cnt+=2;
           }
	           outputWriter.close();
           fileOut.close();
     	 }
        catch (Exception e) {
           e.printStackTrace(System.err);
        }
     }
    
    /**
     * Reads up to 5800 chars and splits on commas, filling slot i from Temp[2i] and Temp[2i+1].
     * Titles and options must contain no commas, or the pairs shift.
     */
    void ReadAppNames() {

 	   try {
		   char[] inputBuffer = new char[5800];
		   FileInputStream fileIn = openFileInput("PushCatcherAppNames.dat");
		   InputStreamReader InputRead= new InputStreamReader(fileIn);
		   InputRead.read(inputBuffer);  
		   String readstring=new String(inputBuffer);
		   String[] Temp = readstring.split(",");
		   
		   MyIndex=0;
		   cnt=0;
		   // A file with fewer than MaxCnt pairs runs past the end of Temp and lands in the AIOOBE
		   // handler below.
		   while (cnt < MaxCnt*2) {
		   PushedAppTitle[MyIndex] = Temp[cnt];
		   PushedAppTitleOp[MyIndex] = Temp[cnt+1];
		   MyIndex++;
		   cnt+=2;
		   }
		   
		   InputRead.close();
		   fileIn.close();

		   }
	   		catch (IOException e) 
			   {
				e.printStackTrace(System.err);
				// Resets the file to empty slots and ends the process, so the next launch reads a
				// complete blank list instead of drawing null titles.
				WriteBlank();
				System.exit(0);
			   }
		   	catch (ArrayIndexOutOfBoundsException e) 
			   {
				WriteBlank();
				System.exit(0);
			   }
    	}    
    
    
    /**
     * cnt steps by 1 here, so 2*MaxCnt "Empty Slot,0," pairs are written, e.g. 20 when MaxCnt is
     * 10. ReadAppNames only reads the first MaxCnt of them.
     */
    void WriteBlank() {
  	   try {
           FileOutputStream fileOut = openFileOutput("PushCatcherAppNames.dat", MODE_PRIVATE);
           OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
           cnt=0;
           while (cnt < MaxCnt*2) {
           outputWriter.write("Empty Slot,0,");
           System.out.println(cnt);
           cnt++;
           }
            
           outputWriter.close();
           fileOut.close();
     	 }
        catch (Exception e) {
           e.printStackTrace(System.err);
        }
     }
    
    
    /**
     * Rewrites all MaxCnt slots after an option change, skipping null titles; unlike
     * UpdateDataFile it adds no padding.
     */
    void WriteUpdate() {
    	   try {
               FileOutputStream fileOut = openFileOutput("PushCatcherAppNames.dat", MODE_PRIVATE);
               OutputStreamWriter outputWriter = new OutputStreamWriter(fileOut);
               MyIndex=0;
               cnt=0;
               while (cnt < MaxCnt*2) {
                   if (PushedAppTitle[MyIndex] != null) {
            	   outputWriter.write(PushedAppTitle[MyIndex]+","+PushedAppTitleOp[MyIndex]+",");
               }
               MyIndex++;
               cnt+=2;
               }
               outputWriter.close();
               fileOut.close();
         	 }
            catch (Exception e) {
               e.printStackTrace(System.err);
            }
         }
    
    
    /**
     * Finishing and relaunching with the same intent reruns onCreate, so the buttons are rebuilt
     * from the saved file.
     */
    void MyRestart() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
    	
    }
    
    
	
	/**
	 * MaxCount is twice the slot count and the loop steps by 2, so one button is made per slot.
	 * FreeSlots ends true only if some slot is titled "Empty Slot".
	 */
	private void createLayoutDynamically(int MaxCount) {
		FreeSlots = false;
		MyIndex=0;
		for (int loop = 0; loop < MaxCount; loop+=2) {
				Button myDynamicTV=new Button(this);
				myDynamicTV.setText(PushedAppTitle[MyIndex]);
				// Titles are non-null here because ReadAppNames filled every slot or ended the
				// process.
				if (PushedAppTitle[MyIndex].equals("Empty Slot")) {
					// Empty slots are tinted green and used slots orange.
					myDynamicTV.getBackground().setColorFilter(0xFF11AA11, PorterDuff.Mode.MULTIPLY);
					FreeSlots = true;
				} else {
					myDynamicTV.getBackground().setColorFilter(0xFFFFAA00, PorterDuff.Mode.MULTIPLY);							
				}
				myDynamicTV.setTextSize(15);
				// The button id equals the slot index, and the final copy below lets the click
				// listener open the dialog for that slot.
				myDynamicTV.setId(MyIndex);
				final int slot = myDynamicTV.getId();
				LinearLayout lLayout = (LinearLayout) findViewById(R.id.MyPushListView);
				lLayout.addView(myDynamicTV);
				myDynamicTV.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View v) {
						  DoPopUp(slot);
					  }
					});
				// Consumes long presses and does nothing with them.
				myDynamicTV.setOnLongClickListener(new View.OnLongClickListener() {

					  @Override
					  public boolean onLongClick(View v) {
						    return true;
					  }
					});
				  MyIndex++;
			  
			}
		// The upgrade controls appear only when every slot is used and the app is not Pro.
		if (FreeSlots == false) {
			if (!ProVersion) {
			Button myDynamicTV=new Button(this);
			myDynamicTV.setText("NO FREE SLOTS\nCopy ID below and Tap for more...");
			myDynamicTV.getBackground().setColorFilter(0xFF11AA11, PorterDuff.Mode.MULTIPLY);
			myDynamicTV.setTextSize(15);
			// Id 200 lies outside the slot ids 0 to 39.
			myDynamicTV.setId(200);
			LinearLayout lLayout = (LinearLayout) findViewById(R.id.MyPushListView);
			lLayout.addView(myDynamicTV);
			myDynamicTV.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  Uri uri = Uri.parse("http://www.sampleworks.example/push-catcher.html");
					  startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
				  }
				});
			
			// SHOW DeviceID
			EditText DisplayID = new EditText(this);
			lLayout = (LinearLayout) findViewById(R.id.MyPushListView);
			lLayout.addView(DisplayID);
			DisplayID.setTextColor(Color.BLUE);
			DisplayID.setGravity(Gravity.CENTER_HORIZONTAL);
			DisplayID.setText(deviceId);
			
			// SHOW REGNUM
			final EditText GetReg = new EditText(this);
			lLayout = (LinearLayout) findViewById(R.id.MyPushListView);
			lLayout.addView(GetReg);
			GetReg.setTextColor(Color.BLUE);
			GetReg.setGravity(Gravity.CENTER_HORIZONTAL);
			GetReg.setHint("Enter Pro Code");

			// SAVE REGNUM
			Button Submit=new Button(this);
			lLayout = (LinearLayout) findViewById(R.id.MyPushListView);
			lLayout.addView(Submit);
			Submit.getBackground().setColorFilter(0xFF11AA11, PorterDuff.Mode.MULTIPLY);
			Submit.setTextColor(Color.BLUE);
			Submit.setGravity(Gravity.CENTER_HORIZONTAL);
			Submit.setText("SUBMIT Pro Code");
			Submit.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					   String REGNUM = GetReg.getText().toString();
					   // Order matters: MaxCnt is raised before UpdateDataFile so the file holds
					   // 40 pairs. If the restart found PRO with only 10 pairs on file,
					   // ReadAppNames would run short and wipe the list.
					   if (REGNUM.equals(Calculated.toString())) {
						   WriteReg();
						   MaxCnt = 40;
						   UpdateDataFile();
							Intent intent = getIntent();
							finish();
							startActivity(intent);
						}
					  }
					});
			
		} 
		}
	}
		
	  /**
	   * `which` is the position in AlertOptions. Options 0-3 store that code, save and toast.
	   * Option 4 empties the slot and restarts so the button list is redrawn.
	   */
	  public void DoPopUp(final int slot) {
		  final CharSequence[] AlertOptions = {"(0) OFF", "(1) Audible only", "(2) Vibrate Only", "(3) Audible & Vibrate", "Delete this Alert"};   		  
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle(PushedAppTitle[slot] + " (" + PushedAppTitleOp[slot] + ")");
		    builder.setItems(AlertOptions, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	switch(which) {
		        	case 0:
		        			PushedAppTitleOp[slot] = "0";	
			       			WriteUpdate(); 
			       			DoToast(slot);
			       			break;
		        	case 1: 
			       			PushedAppTitleOp[slot] = "1";	
			       			WriteUpdate(); 
			       			DoToast(slot);
		       				break;
		        	case 2:
			       			PushedAppTitleOp[slot] = "2";
			       			WriteUpdate(); 
			       			DoToast(slot);
			       			break;
		        	case 3:
			       			PushedAppTitleOp[slot] = "3";
			       			WriteUpdate(); 
			       			DoToast(slot);
			       			break;
		        	case 4:
			       			// "4" is stored first so DoToast reports the old title as deleted,
			       			// before the slot is reset to "Empty Slot" with option "0".
			       			PushedAppTitleOp[slot] = "4";	
			       			DoToast(slot);
		        			PushedAppTitle[slot] = "Empty Slot";	
		        			PushedAppTitleOp[slot] = "0";	
			       			WriteUpdate(); 
		        			MyRestart();
			       			break;
		        	}
		        }
		    });
		    builder.show();		  
	  }
	  
	  
	  /**
	   * Chooses the message from the slot's option code; any other code shows no toast.
	   */
	  void DoToast(int slot) {
			switch(PushedAppTitleOp[slot]) {
  			case "0":
  			   	Toast.makeText(MainActivity.this,PushedAppTitle[slot]+" = OFF" , Toast.LENGTH_SHORT).show();    			
  				break;
  			case "1":
  			   	Toast.makeText(MainActivity.this,PushedAppTitle[slot]+" = Audible only" , Toast.LENGTH_SHORT).show();    			
  				break;
  			case "2":
  			   	Toast.makeText(MainActivity.this,PushedAppTitle[slot]+" = Vibrate only" , Toast.LENGTH_SHORT).show();    			
  				break;
  			case "3":
  			   	Toast.makeText(MainActivity.this,PushedAppTitle[slot]+" = Vibrate & Audible" , Toast.LENGTH_SHORT).show();    			
  				break;
  			case "4":
  			   	Toast.makeText(MainActivity.this,PushedAppTitle[slot]+" DELETED" , Toast.LENGTH_SHORT).show();    			
  				break;

  		}
		}
	  
	
	/**
	 * The dialog cannot be dismissed by back; Yes opens the update download in a viewer, and No
	 * closes it.
	 */
	void ShowVersionPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("This version = "+ThisVersion +"\n"
				+ "New version = "+OnLineVersion + "\n"
				+ "\n"
				+ "Want to update?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		               	Uri uri = Uri.parse("https://www.sampleworks.example/android/NTPushCatcher.apk");
		            	startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
		    
	}
	
	
    private RadioButton rSound1;
    private RadioButton rSound2;
    private RadioButton rSound3;
    private RadioButton rSound4;
    private RadioButton rSound5;
    private TextView txtView;

	/**
	 * Needs the rSound fields bound first, as onCreate does. A value outside "1" to "5" leaves
	 * every button unchecked.
	 */
	void PopulateSound() {
		    	switch(AppSound) {
		    	case "1": 
		    		rSound1.setChecked(true);
		    		break;
		    	case "2": 
		    		rSound2.setChecked(true);
		    		break;
		    	case "3": 
		    		rSound3.setChecked(true);
		    		break;
		    	case "4": 
		    		rSound4.setChecked(true);
		    		break;
		    	case "5": 
		    		rSound5.setChecked(true);
		    		break;
		    	}
		    }

	void PlaySound() {
		// Releases the previous player before making a new one, so rapid taps do not pile up
		// players.
		if (mp != null) {
			mp.release();
		}
		System.out.println("DEBUG> Sound |"+AppSound+"|");
    	switch(AppSound) {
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
    
    
	void CheckPermission() {
	    // The setting lists enabled listener components; a substring match on the package name
	    // counts as enabled.
	    String notificationListenerString = Settings.Secure.getString(getContentResolver(),"enabled_notification_listeners");
	    
	    if (notificationListenerString == null || !notificationListenerString.contains(getPackageName()))
	    {
	    	
	    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    	alertDialog.setTitle("Please Note:");
	    	alertDialog.setMessage("Notification permission is Off.\n" + "\n"
	                				+ "In order for Push Catcher to see a Notification, you need to enable it.\n"+ "\n"
	                				+ "Please Tap [Allow App Permission] and switch it on for 'Push Catcher'."
	                				);
	    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    	      public void onClick(DialogInterface dialog, int which) {
	    	        return;
	    	    	
	    	    }
	    	});
	    	alertDialog.setIcon(R.drawable.ic_launcher);
	    	alertDialog.show();
	    	
	    }
	    
	}	
	    	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
		// GetID runs before the layout is built, because the layout shows deviceId and the submit
		// handler compares Calculated. ReadReg runs before ReadAppNames so MaxCnt matches the
		// file's size.
		startService(new Intent(this, MyService.class));

        GetID();
        ReadReg();
        System.out.println("REG READ DONE");
        if (SavedReg.equals("PRO")) {
        	ProVersion = true;
            System.out.println("PRO = TRUE");
        	MaxCnt = 40;
        	this.setTitle("Push Catcher PRO");
        }
        ReadAppNames();
        createLayoutDynamically(MaxCnt*2);
        // These bindings must come before ReadSound and PopulateSound, which check one of these
        // buttons.
        rSound1 =  (RadioButton)  findViewById(R.id.rSound1);
        rSound2 =  (RadioButton)  findViewById(R.id.rSound2);
        rSound3 =  (RadioButton)  findViewById(R.id.rSound3);
        rSound4 =  (RadioButton)  findViewById(R.id.rSound4);
        rSound5 =  (RadioButton)  findViewById(R.id.rSound5);
        ReadSound();
        PopulateSound();
        CheckPermission();
		
		// Joins every line of the remote text into OnLineVersion without separators.
		new Thread(new Runnable() {
		    public void run() {
				try{
					URL url = new URL("http://www.sampleworks.example/android/pushcatcher.txt");
					BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
					String line;
					while ((line = in.readLine()) != null) {
						OnLineVersion = OnLineVersion+line;
					}
					in.close();
				}
				catch (MalformedURLException e) 
				{
				}
				catch (IOException e) 
				{
				}
		    }
		}).start();
		
		// Blocks the UI thread for one second to give the fetch time to finish; the check below
		// sees whatever has arrived by then.
		try {
	         Thread.sleep(1000);
	    } catch (InterruptedException ie) {
	         ie.printStackTrace();
	    }
		// The non-short-circuit & evaluates both tests. The popup shows only when a non-empty
		// online version differs from ThisVersion.
		if ((OnLineVersion.equals(ThisVersion)==false) & OnLineVersion.equals("") == false){
			ShowVersionPopUp();
		}		
		
        // Saves the choice only when the button ends up checked, then plays it as a preview. The
        // other four listeners follow the same pattern.
        rSound1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (rSound1.isChecked() == true) {
	    			AppSound = "1";
	    			WriteSound();
            	}
            	PlaySound();
                return;
            }
        });
        rSound2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (rSound2.isChecked() == true) {
	    			AppSound = "2";
    				WriteSound();
            	}
            	PlaySound();
                return;
            }
        });
        rSound3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (rSound3.isChecked() == true) {
	    			AppSound = "3";
    				WriteSound();
            	}
            	PlaySound();
                return;
            }
        });
        rSound4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (rSound4.isChecked() == true) {
	    			AppSound = "4";
    				WriteSound();
            	}
            	PlaySound();
                return;
            }
        });
        rSound5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if (rSound5.isChecked() == true) {
	    			AppSound = "5";
    				WriteSound();
            	}
            	PlaySound();
                return;
            }
        });
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last player created by PlaySound.
        if (mp != null) {
            mp.release();
        }
    }

    /*
     *    This is called onClick() XML file attribute when user
     *    clicks on Create Notification, Clear Notification and
     *    Enable/Disable Notification Listeners Button...
     */

    public void buttonClicked(View v){

        // Posts a test notification. Its id comes from the current time, so repeated taps usually
        // post separate notifications instead of replacing one.
        if (v.getId() == R.id.btnCreateNotify) {
            // get the notification manager
            NotificationManager nManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // create a compat notification builder object
            NotificationCompat.Builder ncomp = new NotificationCompat.Builder(this);

            // Set the title (first row)
            ncomp.setContentTitle("My Test Notification");

            // Set the text (second row)
            ncomp.setContentText("Notification Listener Service");

            // Set ticker text (preview) (Status Bar)
            ncomp.setTicker("Notification Listener Service");

            // Set the small icon
            ncomp.setSmallIcon(R.drawable.ic_launcher);

            ncomp.setAutoCancel(true);

            nManager.notify((int)System.currentTimeMillis(),ncomp.build());

        } else if (v.getId() == R.id.btnClearNotify) {
        	// Clear resets every slot to empty and restarts to redraw the buttons.
        	WriteBlank();
        	MyRestart();
        	
        	
        } else if (v.getId() == R.id.btnListNotify) {
            // Start service
            startService(new Intent(getBaseContext(), MyService.class));
            // Show Notification settings
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Starts the service, then opens the system screen where the listener permission is
            // granted.
            this.startActivity(intent);
        }
    }

    /**
     * Prepends each broadcast's "notification_event" text to txtView, so the newest entries come
     * first.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // get the notification text using key "notification_event" added
            // as extra string to the intent object

            String temp = intent.getStringExtra("notification_event") + "\n" +
                            MainActivity.this.txtView.getText();

                MainActivity.this.txtView.setText(temp);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Finishing on every pause means returning to the app always builds a fresh activity
        // through onCreate.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // about shows the version, share sends a fixed text, and export sends the list of used
        // slots.
        int id = item.getItemId();

        switch (id) {
            case R.id.about:
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                alertDialog.setTitle("Push Catcher");
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setMessage("Version : " + ThisVersion);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;

                    }
                });

                alertDialog.show();
                break;
            case R.id.share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Push Catcher - https://sampleworks.example/push-catcher.php");
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
            case R.id.export:
                Intent exportIntent = new Intent(Intent.ACTION_SEND);
                exportIntent.setType("text/plain");
                String MyExport = "SampleWorks Push Catcher\n\n\n";
                MyIndex=0;
                // Visits MaxCnt slots and lists each title not equal to "Empty Slot", each
                // followed by a separator line.
                for (int ex = 0; ex < MaxCnt*2; ex+=2) {
                	if (!"Empty Slot".equals(PushedAppTitle[MyIndex])) {
                	MyExport = MyExport +PushedAppTitle[MyIndex]+"\n-----\n";
                	}
                	MyIndex++;
                }
                exportIntent.putExtra(Intent.EXTRA_TEXT, MyExport);
                startActivity(Intent.createChooser(exportIntent, "Export using"));
                break;
        }
        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
