/*
 * Activity screen that moves credit from the user's current company to another company the user is
 * assigned to. onCreate reads the user id, user type and company details from two
 * SharedPreferences files, fills the company spinner from the local tblrolesession table without
 * the current company, and wires the Cancel and Send buttons. Send checks the selection and
 * amount, then runs transferCreditThread, which posts the fields to credit_transfer_service.php
 * and keeps the server's "data" string in its message field for onPostExecute to act on.
 * GercmpList can instead fill the spinner from send_company_service.php, with a leading "Select"
 * entry.
 */
package garrifen.com.android.credit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferCredit extends Activity {

	EditText editText1;
	TextView textView1;
	
	Button btnsend,btncancel;
	Spinner txtcmpname ;
	
	/**
	 * Local database helper; its tblrolesession table supplies the company names for the spinner.
	 */
	TodoDBClass tododb;
	
	/**
	 * Identifier sent to the server as "userid"; for Manager users it is replaced by the stored
	 * manager id.
	 */
	String idnumber; 
	String companies,currentcompany;
	
	private SharedPreferences.Editor editorcompany;
	private SharedPreferences compniespreferences;

	/**
	 * When false, the spinner is never given an adapter, so Send always ends in the "No company
	 * selected" dialog.
	 */
	boolean isComapnyAssigned;
	
	String currentcompanyname;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	
	ConnectionDetector cd;
	
	String userType;
	
	SharedPreferences.Editor editpref;
	SharedPreferences prefs;
	
		@SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 
			setContentView(R.layout.activity_avaliblecmp);
		
		 cd=new ConnectionDetector(this);
		  tododb =new TodoDBClass(this);
		  
				prefs =getApplicationContext().getSharedPreferences("uerid", Context.MODE_PRIVATE); 
				 editpref =prefs.edit();
				 idnumber =prefs.getString("userid", null);
				 userType =prefs.getString("type", null);
				 // For a Manager with no stored "managerid", idnumber becomes null and is posted
				 // that way.
				 if(userType != null){
					 if(userType.equals("Manager")){
						
							idnumber =prefs.getString("managerid", null);
					 }
				 }
		  
			 compniespreferences =getApplicationContext().getSharedPreferences("usercompany", Context.MODE_PRIVATE); 
			 editorcompany =compniespreferences.edit();
		
			 companies =compniespreferences.getString("companys", null);
			 currentcompany =compniespreferences.getString("currentcompany", null);
			
			isComapnyAssigned =compniespreferences.getBoolean("isComapnyAssigned", false);
			currentcompanyname =compniespreferences.getString("currentcompanyname", null);
		  
		    editText1 =findViewById(R.id.editText1);
		    textView1 =findViewById(R.id.textView1);
		    editText1.setVisibility(View.VISIBLE);
		    textView1.setVisibility(View.VISIBLE);
		    
		    btnsend =findViewById(R.id. btnsend);
		    btncancel = findViewById(R.id.btncancel);
		    txtcmpname =findViewById(R.id.txtcmpname);
		    
		    setTitle("Transfer Credit");
		    
		    btncancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		    
		    // Only column 0 (cmpname) is read from each row; role and idnumber are selected but
		    // not used.
		    if(isComapnyAssigned){
		    	
		    	Cursor  cr =tododb.getDatabaseValuefromQuery("Select cmpname,role,idnumber from tblrolesession");
		    	if(cr != null){
		    		 
			    	ArrayList<String> adapterspineer =new ArrayList<String>();
			    	adapterspineer.clear();
			      
			        if (cr.getCount()>0) {
			            if (cr.moveToFirst()) {
			                do {
			                   
			                	// If currentcompanyname is null no row is added, so the list stays
			                	// empty and the one-company dialog is shown along with the
			                	// no-company dialog further down.
			                	if(currentcompanyname != null){
									if(!cr.getString(0).equals(currentcompanyname)){
										 adapterspineer.add(cr.getString(0));
									}
								}
			                   
			                } while (cr.moveToNext());
			            }
			        }
			        cr.close();
		    		
			    	// An empty list means every row named the current company, so there is no
			    	// target to transfer to; the spinner is left without an adapter.
			    	if(adapterspineer.size() == 0){
			    		showdialogokmessage("CloudShaka", "You have one company assigned ");
			    	}else{
			    		ArrayAdapter aaa =new ArrayAdapter(TransferCredit.this, android.R.layout.simple_spinner_item, adapterspineer);
			    		aaa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    	
				    	txtcmpname.setAdapter(aaa);
			    	}
			    	
		    	}else{
		    		// A null cursor is treated as no company at all and closes the screen once the
		    		// dialog is acknowledged.
		    		AlertDialog.Builder aa =new AlertDialog.Builder(this);
		    		aa.setTitle("CloudShaka error");
		    		aa.setMessage("No company assigned");
		    		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
		    		aa.show();
		    	}
		    	
		    }
		    
		    	btnsend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Amount is kept as raw text; only the exact strings "" and "0" are
						// rejected, so values such as "00" or "0.5" go to the server unchanged.
						String aaa =editText1.getText().toString();
						String cmpname =null ;
						try{
						
						 // With no adapter getSelectedItem returns null, and the resulting
						 // NullPointerException is swallowed, leaving cmpname null for the check
						 // below.
						 cmpname = txtcmpname.getSelectedItem().toString();
						}catch(Exception ex){}
						
						if(cmpname == null){
							showdialogokmessage("Cloud Shaka", "No company selected");
							return;
						}
						
						// "Select" is the placeholder that GercmpList puts first; the list built
						// from the local table never contains it.
						if(cmpname != null && cmpname.equals("Select")){
							showdialogokmessage("Cloud Shaka", "Please select company");
							return;
						}
						
						if(aaa.equals("")){
							
							showdialogokmessage("Cloud Shaka", "Please enter amount");
							return;
						}
						
						if(aaa.equals("0")){
							
							showdialogokmessage("Cloud Shaka", "Amount can not be zero");
							return;
						}
						
						if(txtcmpname != null && txtcmpname.getSelectedItem() != null){
							
							txtcmpname.getSelectedItem().toString();
							
							// The task reads the spinner selection and amount again itself rather
							// than receiving them as parameters.
							new transferCreditThread().execute();
						
						}else{
							showdialogokmessage("Cloud Shaka", "Please select company");
							return;
						}
						
					}
				});
		
		// Runs after the listeners are set, so the form is built before this dialog closes the
		// activity; a missing or empty current company means there is nothing to transfer from.
		if(currentcompanyname == null){
			AlertDialog.Builder aa =new AlertDialog.Builder(this);
    		aa.setTitle("CloudShaka error");
    		aa.setMessage("No company assigned");
    		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
    		aa.show();
		}else{
			if(currentcompanyname.equals("")){
				AlertDialog.Builder aa =new AlertDialog.Builder(this);
	    		aa.setTitle("CloudShaka error");
	    		aa.setMessage("No company assigned");
	    		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});
	    		aa.show();
			}
		}
			
		}
		
		/**
		 * Unlike the error dialogs in onCreate, this one only dismisses itself, so the user stays
		 * on the form and can correct the input.
		 */
		public void showdialogokmessage(String title,String message){
			AlertDialog.Builder aa =new AlertDialog.Builder(this);
    		aa.setTitle(title);
    		aa.setMessage(message);
    		aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
    		aa.show();
		}
			
			/**
			 * Posts one transfer request; doInBackground stores the server reply text in message
			 * and onPostExecute picks the dialog from it, so message is the state linking the two
			 * phases.
			 */
			class transferCreditThread extends AsyncTask<Void, Void, JSONObject> {
		        
		    	ProgressDialog pDialog;

		        @Override
		        protected void onPostExecute(JSONObject result) {
		            super.onPostExecute(result);

		            // pDialog is always created in onPreExecute before the background work starts,
		            // so it is non-null here.
		            if (pDialog.isShowing())
		            	pDialog.dismiss();
		            try{
		            // message stays null whenever the request threw or returned no JSON, since the
		            // getString call then fails inside the swallowed try, so every such failure is
		            // reported as no connection.
		            if(message == null){
		            	showdialogokmessage("Cloud Shaka", "No internet connection");
		            }
		            else{
		            	
		            	// The server replies are matched exactly; any other text gets no dialog,
		            	// and the screen simply stays open after the progress dialog closes.
		            	if(message.equals("Success")){
		            		
		            		AlertDialog.Builder aaa =new AlertDialog.Builder(TransferCredit.this);
							aaa.setTitle("Cloud shaka");
							aaa.setMessage("Transfered success");
							aaa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									finish();
								}
							});
							aaa.show();
							
		            	}else if(message.equals("not enough credit...")){
		            		AlertDialog.Builder aaa =new AlertDialog.Builder(TransferCredit.this);
							aaa.setTitle("Cloud shaka");
							aaa.setMessage("You have not enough credit,Do you want buy more credit?");
							aaa.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Yes opens BuyCredit and closes this screen, so returning
									// from the purchase does not land back on the transfer form.
									Intent it =new Intent(TransferCredit.this,BuyCredit.class);
									startActivity(it);
									dialog.cancel();
									finish();
								}
							});
							
							aaa.setNegativeButton("No", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									finish();
								}
							});
							
							aaa.show();
		            	}
		            }
		            }catch(Exception ex){
		                      ex.printStackTrace();
		            }

		        }

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		           
		            pDialog =new ProgressDialog(TransferCredit.this);
		            pDialog.setMessage("Please wait..");
		            // Back dismisses the progress dialog but does not cancel the task, and the
		            // result dialogs still appear when it finishes.
		            pDialog.setCancelable(true);
		            
		            pDialog.show();	
		        }

		        /**
		         * Written in doInBackground and read in onPostExecute; AsyncTask runs the second
		         * only after the first returns.
		         */
		        String message;
		        
		        @Override
		        protected JSONObject doInBackground(Void... params) {
		            	String cmpname = txtcmpname.getSelectedItem().toString();
		            	String amt =editText1.getText().toString();
		                    List<NameValuePair> nameval = new ArrayList<NameValuePair>();
		                    
		                    // These parameter names are the request fields the transfer service
		                    // reads; the source company is the stored current company name, not a
		                    // spinner value.
		                    nameval.add(new BasicNameValuePair("userid", idnumber));
		                    nameval.add(new BasicNameValuePair("totransfer_companyname",cmpname));
		                    nameval.add(new BasicNameValuePair("fromtransfer_companyname",currentcompanyname));
		                    nameval.add(new BasicNameValuePair("userType",userType));
		                    nameval.add(new BasicNameValuePair("amount",amt));
		          
		                    // The service address is the base URL string resource with the script
		                    // name appended.
		                    String postReceiverUrl=getText(R.string.postreceiverurl) +"credit_transfer_service.php";

		                    JSONObject json =null;
		                    try{
		                     
		                     JSONParser jsnparser = new JSONParser();
		                     json = jsnparser.makeHttpRequest(postReceiverUrl, "post", nameval);
		                     
		                     // A reply without a "data" key throws here too, leaving message null
		                     // while json is still returned.
		                     message =json.getString("data");
		            		
		                    } catch (Exception e) {
		                           
		                    }
		                    return json;
		        }
		}
		
		  /**
		   * Fetches the user's companies from the server and refills the spinner with "Select"
		   * followed by every company except the current one.
		   */
		  class GercmpList extends AsyncTask<Void, Void, JSONObject> {
		        
		    	ProgressDialog pDialog;

		        @Override
		        protected void onPostExecute(JSONObject result) {
		            super.onPostExecute(result);

		            if (pDialog.isShowing())
		                pDialog.dismiss();

		                try {
		                	
		                	// A null result or missing "data" array throws here; the exception is
		                	// printed and the spinner keeps its previous adapter.
		                	JSONArray jarray = result.getJSONArray("data");
		                	
		                	String[] aa =null;
		                	int j =jarray.length();
		                	// An empty array yields a zero-length array and the filling block
		                	// below is skipped, so the spinner is left unchanged.
		                	if(j <= 0){
		                		aa =new String[(jarray.length())];
		                	}else{
		                		// one extra slot for the "Select" entry
		                		aa =new String[j + 1];
		                		
		                	}
		                	j=0;
		                	if(jarray.length() > 0){
		                		aa[j] ="Select";
		                		j ++;
		                	// Example: companies A, B, C with current company B give an array of
		                	// 4, filled as Select, A, C with j ending at 3, and copyOf trims it to
		                	// those 3 entries.
		                	for(int i =0; i < jarray.length(); i++){
		                		String fname =jarray.getJSONObject(i).getString("company");
		                		
		                		if(!fname.equals(currentcompanyname)){
		                			aa[j] = fname;
		                			j ++;	
		                		}
		                	}
		                	ArrayAdapter aaa =new ArrayAdapter(TransferCredit.this, android.R.layout.simple_spinner_item, Arrays.copyOf(aa, j));
		                	aaa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		                	txtcmpname.setAdapter(aaa);
		                	
		                	}
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		           
		        }

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		           
		            pDialog =new ProgressDialog(TransferCredit.this);
		            pDialog.setMessage("Please wait..");
		            pDialog.setCancelable(true);
		            pDialog.show();
		        }

		        @Override
		        protected JSONObject doInBackground(Void... params) {
		            if (pDialog.isShowing())
		                pDialog.dismiss();
		                
		                    List<NameValuePair> nameval = new ArrayList<NameValuePair>();
		                  
		                    // Only the user id is sent; the server decides which companies belong
		                    // to it.
		                    nameval.add(new BasicNameValuePair("userid", idnumber));
		         
		                    String postReceiverUrl=getText(R.string.postreceiverurl) +"send_company_service.php";

		                    JSONObject json =null;
		                    try{
		                     JSONParser jsnparser = new JSONParser();
		                     json = jsnparser.makeHttpRequest(postReceiverUrl, "post", nameval);
		            		
		                    } catch (Exception e) {
		                    }
		                    return json;
		        }
		}

}
