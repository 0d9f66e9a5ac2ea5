package com.zallenex.ss.androidprotector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zallenex.ss.androidprotector.controls.controls;
import com.zallenex.ss.androidprotector.controls.locationfinder;

/**
 * Main screen: it edits the SMS command codes and the profile (contact numbers, email, password),
 * and switches protection on or off. Everything is stored in the "myPrefs" preferences.
 */
public class AndroidProtectorActivity extends Activity{
	private static final String MY_BANNER_UNIT_ID = "YOUR_ADMOB_UNIT_ID";
	public static Context context;
	private static Animation anim;
	public boolean protect,profile;
	public String pswd=null;
			
	public String MobileNo1,MobileNo2,MobileNo3;
	public String findLoc,getLog,ringAlarm,setLock,smsLog,getPic,sendMsg,emailId;
	
    /**
     * Cleared while the contact picker is open, so that onPause does not finish this activity;
     * onActivityResult sets it back.
     */
    boolean flag=true;
    private static final int PICK_CONTACT = 0;
    controls cntrls=new controls();
    locationfinder objLS=new locationfinder();
    
    
    //buttons
	public ImageButton btnadd1,btnadd2,btnadd3;
	public Button btnSmsSave,btnProfileSave,btnSmsReset,btnProfileReset;    
	public TextView btn_smsCode,btn_profile,btn_about;
	
	//linear layouts
	LinearLayout llySmscode,llyprofile,llyabout,ly_admob,btn_protectme;
	
	/**
	 * Only about is given an explicit initial value, but as fields all three flags start false.
	 */
	public boolean smscode,about=false;
    
	//EditText
	private EditText input0;
	public EditText input1,input2,input3,input4,input5,input6,input7,input8,mob1,mob2,mob3,email,pwd,rpwd;
	
	public String dispMsg=null;
	
	
	
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        context=this;
        
        
        // This builder is reused by every profile-save warning. Each call replaces its message and
        // shows a new dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        // AssignVals must run before the handlers below fire. Its final setProfile call assigns
        // the EditText fields that these handlers read when clicked.
        AssignVals();
        
		anim = AnimationUtils.loadAnimation(this,R.anim.slide_top_to_bottom);
		
		// One animation instance is shared by all three panels and is restarted each time a panel
		// opens.
		anim.reset();
		
		
		btnSmsSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("APA","Btn Click");
				// A blank field (after trim) makes the product of lengths zero. For example,
				// lengths 3, 5 and 0 give 0, which blocks the save.
				if((input1.getText().toString().trim().length() *
					input2.getText().toString().trim().length() *
					input3.getText().toString().trim().length() *
					input4.getText().toString().trim().length() *
					input5.getText().toString().trim().length() *
					input6.getText().toString().trim().length() *
					input7.getText().toString().trim().length() *
					input8.getText().toString().trim().length())==0){
					Log.i("APA","null value found");
					
					AlertDialog.Builder alert = new AlertDialog.Builder(AndroidProtectorActivity.this);						
					alert.setIcon(R.drawable.icon)
					.setMessage("Fill All the details to save") 
					.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
					alert.show();
										 
							
				}else{
						// The raw text is passed here; saveSmsCodes trims each value before
						// storing it.
						saveSmsCodes(input1.getText().toString(),
									input2.getText().toString(),
									input3.getText().toString(),
									input4.getText().toString(),
									input5.getText().toString(),
									input6.getText().toString(),
									input7.getText().toString(),
									input8.getText().toString()
									);
						
						Toast toast = Toast.makeText(context, "Sms Codes Saved", Toast.LENGTH_SHORT);
						toast.show();
					}
			}
		});
		 
		btnProfileSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same zero-product check as for the SMS codes. rpwd is left out here and is only
				// checked by the match test below.
				if((mob1.getText().toString().trim().length() *
					mob2.getText().toString().trim().length() *
					mob3.getText().toString().trim().length() *
					email.getText().toString().trim().length() *
					pwd.getText().toString().trim().length())==0){
					Log.i("APA","null value found");
					
					alert.setIcon(R.drawable.icon)
					.setMessage("Fill All the details to save") 
					.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
					alert.show();
				}else if(!(pwd.getText().toString().compareTo(rpwd.getText().toString())==0)){
					Log.i("APA","pwd not matching");
					
					alert.setIcon(R.drawable.icon)
					.setMessage("Passwords doesnt Match, Re-enter it") 
					.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
					alert.show();
				}else{
					saveProfile(email.getText().toString(),
									mob1.getText().toString(),
									mob2.getText().toString(),
									mob3.getText().toString(),
									pwd.getText().toString()
								);
					
					Toast toast = Toast.makeText(context, "Profile Data is Saved", Toast.LENGTH_SHORT);
					toast.show();
					
				}
				
			}
		});
		 
		btnProfileReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setProfile reloads every field from preferences, so unsaved edits are discarded.
				setProfile();
				
			}
		});
		
		btnSmsReset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both reset buttons reload the SMS codes and the profile together.
				setProfile();
				
			}
		});
    }
    
    
    /**
     * Looks up the views, wires the panel toggles, and ends with setProfile. btn_protectme must be
     * assigned before that call, because setProfile sets its background.
     */
    private void AssignVals(){
    	btnadd1=(ImageButton)findViewById(R.id.btn_addContact1);
		btnadd2=(ImageButton)findViewById(R.id.btn_addContact2);
		btnadd3=(ImageButton)findViewById(R.id.btn_addContact3);
    	
		
		WebView webEngine=(WebView) findViewById(R.id.web_engine);
		webEngine.loadUrl("file:///android_asset/about.html");
		
		btnadd1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// cntct tells onActivityResult which mobile field receives the picked number.
            	cntct=1;
            	pickContact();
            }
        });
        
        btnadd2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	cntct=2;
            	pickContact();
            }
        });
        
        btnadd3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	cntct=3;
            	pickContact();
            }
        });

		btnSmsSave=(Button)findViewById(R.id.btn_saveSmsCodes);
		btnProfileSave=(Button)findViewById(R.id.btn_saveProfile);
		btnSmsReset=(Button)findViewById(R.id.btn_resetSmsCodes);
		btnProfileReset=(Button)findViewById(R.id.btn_resetProfile);
		
		llySmscode=(LinearLayout)findViewById(R.id.linearLayout1);
		llyprofile=(LinearLayout)findViewById(R.id.linearLayout2);
		llyabout=(LinearLayout)findViewById(R.id.linearLayout3);
		
		ly_admob=(LinearLayout)findViewById(R.id.ly_admob);
		AdView adView = new AdView(this, AdSize.BANNER, MY_BANNER_UNIT_ID);
        ly_admob.addView(adView);
        AdRequest request=new AdRequest();
        request.setTesting(false);
        adView.loadAd(request);
		
	
		// All panels start hidden; the header buttons toggle them.
		llySmscode.setVisibility(View.GONE);
		llyprofile.setVisibility(View.GONE);
		llyabout.setVisibility(View.GONE);
		
		
		btn_smsCode=(TextView)findViewById(R.id.btn_smscode);
		btn_profile=(TextView)findViewById(R.id.btn_Profile);
		btn_protectme=(LinearLayout)findViewById(R.id.btn_protect);
		btn_about=(TextView)findViewById(R.id.btn_about);
		
		
		btn_protectme.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				 
					// Protection needs every SMS code and every profile field to be non-blank; any
					// empty one makes the product zero.
					if((input1.getText().toString().trim().length() *
					   input2.getText().toString().trim().length() *
					   input3.getText().toString().trim().length() *
					   input4.getText().toString().trim().length() *
					   input5.getText().toString().trim().length() *
					   input6.getText().toString().trim().length() *
					   input7.getText().toString().trim().length() *
					   input8.getText().toString().trim().length() *
					   mob1.getText().toString().trim().length() *
					   mob2.getText().toString().trim().length() *
					   mob3.getText().toString().trim().length() *
					   email.getText().toString().trim().length() *
					   pwd.getText().toString().trim().length())==0){
														
						AlertDialog.Builder alert = new AlertDialog.Builder(AndroidProtectorActivity.this);						
						alert.setIcon(R.drawable.messagebox_warning)
						.setTitle("Warning") 
						.setMessage("Fill all the fields to Activate Protection") 
						.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
							}
						});
						alert.show();
										 
						
					}else{
						ProtectMe();
					}
				 
				
			}
		});
		
		
		btn_smsCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each flag only records whether this button last opened its panel. Opening one
				// panel hides the other two.
				if(smscode)
				{
					llySmscode.setVisibility(View.GONE);
					smscode=false;
				}else{
					smscode=true;
					llySmscode.setVisibility(View.VISIBLE);
					llySmscode.startAnimation(anim);
					llyprofile.setVisibility(View.GONE);
					llyabout.setVisibility(View.GONE);
				}
					
			}
		});
		
		
		btn_profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(profile){
					llyprofile.setVisibility(View.GONE);
					profile=false;
				}else{
					profile=true;
					llySmscode.setVisibility(View.GONE);
					llyprofile.setVisibility(View.VISIBLE);
					llyprofile.startAnimation(anim);
					llyabout.setVisibility(View.GONE);
				}
			}
		});
		
		
		btn_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(about){
					llyabout.setVisibility(View.GONE);
					about=false;
				}else{
					about=true;
					llySmscode.setVisibility(View.GONE);
					llyprofile.setVisibility(View.GONE);
					llyabout.setVisibility(View.VISIBLE);
					llyabout.startAnimation(anim);
				}
			}
		});
		


        setProfile();
		}
    
   

    protected void pickContact() {
 
	    // Keeps onPause from finishing the activity while the picker is in front.
	    flag=false;
	    try{
	        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	        startActivityForResult(intent, PICK_CONTACT);
	    }catch(Exception e){
	        e.printStackTrace();
 	        }
    }
    
    /**
     * Loads the saved state into fields. Codes that were never saved fall back to the defaults
     * below; numbers, email and password fall back to "".
     */
    public void getSharedDetail() {
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
			protect = myPrefs.getBoolean("protect",false);
			
			MobileNo1 = myPrefs.getString("MobileNo1", "");
			MobileNo2 = myPrefs.getString("MobileNo2", "");
			MobileNo3 = myPrefs.getString("MobileNo3", "");
			
			findLoc = myPrefs.getString("findLoc", "FindLocation123");
			getLog = myPrefs.getString("getLog", "getLog123");
			ringAlarm = myPrefs.getString("ringAlarm", "ringAlarm123");
			setLock = myPrefs.getString("setLock", "setLock123");
			dispMsg = myPrefs.getString("dispMsg", "dispMsg123");
			smsLog = myPrefs.getString("smsLog", "smsLog123");
			getPic = myPrefs.getString("getPic", "getPic123");
			sendMsg = myPrefs.getString("sendMsg", "This message coming from your lost device.");

			emailId = myPrefs.getString("emailId", "");
			pswd = myPrefs.getString("password", "");
			
	}

    
    /**
     * Every value is trimmed before storage. The deactivate check in ProtectMe compares against
     * this trimmed password.
     */
    public void saveProfile(String email,
    						String mob1,
    						String mob2,
    						String mob3,
    						String password
    						){
    	  	
    	SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();		
		
			
		prefsEditor.putString("emailId",email.trim());
    	prefsEditor.putString("MobileNo1", mob1.trim());
    	prefsEditor.putString("MobileNo2", mob2.trim());
    	prefsEditor.putString("MobileNo3", mob3.trim());
    	
    	prefsEditor.putString("password",password.trim());
    	
    		
		prefsEditor.commit();
    }
    
    /**
     * Refreshes the protect state and its button image, then copies the stored values into the
     * edit fields.
     */
    public void setProfile(){
    	getSharedDetail();
		Log.i("protect setProfile","protect : "+protect);
    	if(protect){
    	btn_protectme.setBackgroundDrawable(getResources().getDrawable(R.drawable.protected_true));
    	}else{
    		btn_protectme.setBackgroundDrawable(getResources().getDrawable(R.drawable.protected_false));
    	}
    	    	
    	input0=(EditText)findViewById(R.id.et_getCodes);
		input1=(EditText)findViewById(R.id.findLoc);
		input2=(EditText)findViewById(R.id.ringAlarm);
		input3=(EditText)findViewById(R.id.getLog);
		input4=(EditText)findViewById(R.id.setLock);
		input5=(EditText)findViewById(R.id.et_dispMsg);
		input6=(EditText)findViewById(R.id.ed_smslog);
		input7=(EditText)findViewById(R.id.et_takePic);
		input8=(EditText)findViewById(R.id.ed_smsMsg);

		// input0 is always reset to this fixed text and is never saved.
		input0.setText("GiveMeCodes", TextView.BufferType.EDITABLE);
		input1.setText(findLoc, TextView.BufferType.EDITABLE);
		input2.setText(ringAlarm, TextView.BufferType.EDITABLE);
		input3.setText(getLog, TextView.BufferType.EDITABLE);
		input4.setText(setLock, TextView.BufferType.EDITABLE);
		input5.setText(dispMsg, TextView.BufferType.EDITABLE);
		input6.setText(smsLog, TextView.BufferType.EDITABLE);
		input7.setText(getPic, TextView.BufferType.EDITABLE);
		input8.setText(sendMsg, TextView.BufferType.EDITABLE);
		
		mob1=(EditText)findViewById(R.id.MobileNo1);
		mob2=(EditText)findViewById(R.id.MobileNo2);
		mob3=(EditText)findViewById(R.id.MobileNo3);
		email=(EditText)findViewById(R.id.edit_email);
		pwd=(EditText)findViewById(R.id.edit_pwd);
		rpwd=(EditText)findViewById(R.id.edit_rpwd);
		
		mob1.setText(MobileNo1, TextView.BufferType.EDITABLE);
		mob2.setText(MobileNo2, TextView.BufferType.EDITABLE);
		mob3.setText(MobileNo3, TextView.BufferType.EDITABLE);
		email.setText(emailId, TextView.BufferType.EDITABLE);
		pwd.setText(pswd, TextView.BufferType.EDITABLE);
		// Both password fields get the stored value, so an unchanged profile passes the match
		// check.
		rpwd.setText(pswd, TextView.BufferType.EDITABLE);
		
    }
    
    public void saveSmsCodes(String code1,
			String code2,
			String code3,
			String code4,
			String code5,
			String code6,
			String code7,
			String code8 ){
    	
    	SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();		
		
		
			
			prefsEditor.putString("findLoc",  code1.trim());
			prefsEditor.putString("ringAlarm",  code2.trim());
			prefsEditor.putString("getLog",  code3.trim());
			prefsEditor.putString("setLock",  code4.trim());
			prefsEditor.putString("dispMsg",  code5.trim());
			prefsEditor.putString("smsLog", code6.trim());
			prefsEditor.putString("getPic", code7.trim());
			prefsEditor.putString("sendMsg", code8.trim());
			
		prefsEditor.commit();
    }

    /**
     * If protected, asks for the password before turning protection off. Otherwise it turns
     * protection on, but only when a SIM is ready and reports a serial.
     */
    public void ProtectMe(){
    	SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();		
				
		Log.i("protect","protect : "+protect);		
		if(protect){
			final EditText enteredPwd=new EditText(this);
			enteredPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(this)
			.setMessage("Enter your password to De-Activate")
			.setView(enteredPwd)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The entry is trimmed to match how saveProfile stored the password. On a
					// mismatch nothing changes.
					if(!enteredPwd.getText().toString().trim().equals(myPrefs.getString("password", ""))){
						Toast.makeText(context, "Wrong Password", Toast.LENGTH_SHORT).show();
						return;
					}
					prefsEditor.putBoolean("protect",false);
					// This path commits its own change, because the commit at the end of ProtectMe
					// runs before Ok is pressed.
					prefsEditor.commit();
					protect=false;
					btn_protectme.setBackgroundDrawable(getResources().getDrawable(R.drawable.protected_false));
					
					AlertDialog.Builder alert = new AlertDialog.Builder(AndroidProtectorActivity.this);						
					alert.setIcon(R.drawable.messagebox_warning)
					.setTitle("Warning") 
					.setMessage("Android Protector De-Activated, Mobile is at risk") 
					.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
					alert.show();
				}
			}).show();
			
		}else{ 
			String msg="Android Protector Activated, Mobile is under Protection";
			TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
			// Protection is never switched on without a SIM in the ready state and a non-null
			// serial. The serial is stored under "simSerial".
			if(mTelephonyMgr.getSimState()==TelephonyManager.SIM_STATE_READY){
				if(mTelephonyMgr.getSimSerialNumber()!=null){
					prefsEditor.putString("simSerial",mTelephonyMgr.getSimSerialNumber());
					
					prefsEditor.putBoolean("protect",true);
					protect=true;
					btn_protectme.setBackgroundDrawable(getResources().getDrawable(R.drawable.protected_true));
				}else{
					msg="Insert sim card to activate";
				}
			}else{
				msg="Insert sim card to activate";
			}
			AlertDialog.Builder alert = new AlertDialog.Builder(this);						
			alert.setIcon(R.drawable.icon)
			.setMessage(msg) 
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			});
			alert.show(); 
			}
    	// On the activate path this persists simSerial and protect. On the deactivate path the
    	// dialog is still open here, so nothing has been queued yet.
    	prefsEditor.commit();
    }
    
    /**
     * Picker target: 1, 2 or 3 select mob1, mob2 or mob3. Any other value leaves all fields
     * unchanged.
     */
    private static int cntct=1;
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	 
	    super.onActivityResult(reqCode, resultCode, data);
	 
	    switch (reqCode) {
	    case PICK_CONTACT:
	        if (resultCode == Activity.RESULT_OK) {
	 
	            Uri contactData = data.getData();
	            // The picker URI is Phone.CONTENT_URI, so the result row carries a NUMBER column;
	            // getColumnIndexOrThrow throws if that column is absent.
	            Cursor c = managedQuery(contactData, null, null, null, null);
	            if (c.moveToFirst()) {
	                 
	                
	                String phoneNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                
	                if (phoneNumber != null) {	                    
	                    
	                    if(cntct==1){
	                    	mob1.setText(phoneNumber, TextView.BufferType.EDITABLE);
	                    }else if(cntct==2){
	                    	mob2.setText(phoneNumber, TextView.BufferType.EDITABLE);
	                    }else if(cntct==3){
	                    	mob3.setText(phoneNumber, TextView.BufferType.EDITABLE);
	                    }
	                
	                }else {
	                Log.i("NAME", "Contact Name : "+"No Phone Number available");
	                
	                Toast toast = Toast.makeText(context, "Mobile Number Invalid", Toast.LENGTH_SHORT);
					toast.show();
	                }
	
	            }//Move to First 
	            
	           
	    }//Result OK
	   // This is reset for cancelled picks too, since it runs whatever the result code.
	   flag=true;
	  
	}//Switch Case
	}


	@Override
	protected void onResume() {
		super.onResume();
		
	}


	@Override
	protected void onPause() {
		
		// Outside the picker, leaving the foreground finishes the activity, and the next launch
		// rebuilds it from preferences.
		if(flag){
		finish();	 
		}
		super.onPause();
	}
	
	/**
	 * Back is consumed (true) and replaced by a quit confirmation; other keys keep their default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
	    boolean flag = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	showExitAlert();
	    	flag = true;
	        
	    } else {
	        flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	}
	
	public void showExitAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to quit ?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
 				// Ends the whole process, not just this activity.
 				android.os.Process.killProcess(android.os.Process.myPid());
				 
				finish();
			}
		});
		builder.setCancelable(true);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
 			}
		});
		builder.show();
	}
	
	
}
