/*
 * Shows a login screen, opens the local database through the shared globals holder and reads the
 * stored device registration. When none is stored, a dialog offers a background lookup:
 * getIMEIAsync sends globals.IMEI to the SOAP service, parses the XML reply and inserts one row
 * per bmf_imei_master element, then the UI thread reads the registration back. A registration
 * string is split on '$' into globals.lac, part_no and dist for later screens. loginClicked checks
 * the password against the database and opens MainActivity on a match, and onDestroy closes the
 * shared database helper.
 */
package obtador.in.extrac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A login screen that checks the device registration and a password.
 */
public class Splash extends Activity {

   /**
    * Made visible in onPreExecute and hidden again in onProgressUpdate, whatever the lookup
    * result.
    */
   ProgressBar pbar;
	Button login,exit;
	TextView lblUser,lblPart,lblLac;
	boolean isReg=false;
	EditText txtPass;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdm);
		TelephonyManager manager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		globals.IMEI = "";
		pbar=findViewById(R.id.login_progress);
		login=findViewById(R.id.email_sign_in_button);
		// The helper is kept in globals so other screens share this open database. createDataBase
		// runs before openDataBase; an IOException from it is only printed, so openDataBase still
		// runs.
		globals.dbHelper=new DataBaseHelper(this);
		try {
			globals.dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		globals.dbHelper.openDataBase();
		// Registration string is "lac$part_no$dist", or empty when not registered
		String loc=globals.dbHelper.isDeviceRegisterd();
		// An empty result means no stored registration, so the dialog is shown and the globals
		// location fields keep whatever values they already had.
		if (loc.equalsIgnoreCase("")){
			new AlertDialog.Builder(this)
	        .setTitle("PDM")
	        .setMessage("Please Register Your Device At http://device-registry.example/pdm, Or Click Yes to check Your Registration")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            	// An AsyncTask instance can execute only once, so each click builds a new
	            	// task; doInBackground does not read the three arguments.
	            	getIMEIAsync getImei=new getIMEIAsync();
	            	getImei.execute(1,1,1);
	            	
	            }
	         })
	        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	            	// Declining closes this screen.
	            	finish();
	            }
	         })
	        .show();
		}else{
			// Each field comes from its own split, so a string with fewer than two '$' separators
			// throws ArrayIndexOutOfBoundsException. For example "12$34$5" gives lac "12", part_no
			// "34" and dist "5".
			globals.lac=loc.split("\\$")[0];
			globals.part_no=loc.split("\\$")[1];
			globals.dist=loc.split("\\$")[2];
		}
		txtPass = findViewById(R.id.password);
		
	
		

	}
	/**
	 * Bound from the layout. Any count above zero from validateUser counts as a match, and the
	 * field is cleared before MainActivity starts so the password is gone when the user comes
	 * back.
	 */
	public void loginClicked(View v){
		if (globals.dbHelper.validateUser(txtPass.getText().toString())>0){
			txtPass.setText("");
       		Intent i=new Intent(Splash.this,MainActivity.class);
       		
       		startActivity(i);
       		}else Toast.makeText(Splash.this,"Wrong Password",Toast.LENGTH_LONG).show();
       
	}
	/**
	 * Bound from the layout; closes the screen without checking anything.
	 */
	public void exitClick(View v){
		finish();
	}
	   @Override
	    public void onDestroy() {
		   // The helper is shared through globals, so after this runs other screens holding
		   // globals.dbHelper see a closed database.
		   globals.dbHelper.close();
	    	super.onDestroy();
	    }

	/**
	 * Runs the registration lookup off the UI thread: onPreExecute disables login and shows
	 * progress, doInBackground fetches and stores rows, and onProgressUpdate reports the outcome
	 * on the UI thread.
	 */
	private class getIMEIAsync extends AsyncTask<Integer, Integer, Integer>{
	
		/**
		 * One client per task; onPostExecute drops the reference.
		 */
		callWebService cws=new callWebService();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			login.setEnabled(false);
			pbar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Integer doInBackground(Integer... arg0) {
		// Blocks on the network. On failure the service wrapper returns the exception's text
		// instead of XML, and that text goes to the parser like any reply.
		String resp=cws.getPdmImeiXML(globals.IMEI);
		int event=0,counter=0;
	
		XmlPullParserFactory factory=null;
		try {
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		factory.setNamespaceAware(true);
		
		XmlPullParser xpp=null;
		try {
			xpp=factory.newPullParser();
		}catch (XmlPullParserException e1) {
		e1.printStackTrace();
		}
		try {
			xpp.setInput(new StringReader(resp));
		}catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		try {
			event = xpp.getEventType();
		}catch (XmlPullParserException e1) {
		e1.printStackTrace();
		}
		// Walks every parse event. Attributes are read by position, not by name, so the reply must
		// list them in the order dist_no, state, ac_no, part_no.
		while (event != XmlPullParser.END_DOCUMENT){
			if (event==XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("bmf_imei_master")){
				String dist_no=xpp.getAttributeValue(0);
				String state=xpp.getAttributeValue(1);
				String ac_no=xpp.getAttributeValue(2);
				String part_no=xpp.getAttributeValue(3);
				// The helper takes ac_no before part_no and dist_no last, which differs from the
				// attribute order above.
				globals.dbHelper.insertIMEIMaster(globals.IMEI, ac_no, part_no, dist_no);
				counter++;
			}
			try {
				event=xpp.next();
			} catch (XmlPullParserException e) {
				// A reply that is not well-formed ends the loop with the rows read so far.
				e.printStackTrace();
				event=XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				// An I/O error during parsing also ends the loop, keeping the rows already
				// inserted.
				event=XmlPullParser.END_DOCUMENT;
			}
		
		}
		// The count goes through publishProgress so the UI update runs in onProgressUpdate;
		// onPostExecute ignores the result.
		this.publishProgress(counter);
		return counter;
		
		}

		@Override
		protected void onPostExecute(Integer result) {
			cws=null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			// A count above zero means rows were inserted, so the registration string is read back
			// and split as in onCreate. With zero rows login stays disabled, since only this
			// branch enables it.
			if (progress[0]>0){
				Toast.makeText(getApplicationContext(), "Your Device Is Now Registred,You Can Login Now", Toast.LENGTH_LONG).show();
				login.setEnabled(true);
				String loc=globals.dbHelper.isDeviceRegisterd();
				globals.lac=loc.split("\\$")[0];
				globals.part_no=loc.split("\\$")[1];
				globals.dist=loc.split("\\$")[2];
			}else{
				Toast.makeText(getApplicationContext(), "Your Device Is Not Registred,Please Register It", Toast.LENGTH_LONG).show();
			}
			pbar.setVisibility(View.INVISIBLE);
		}
		
	}
}
