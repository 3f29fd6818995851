/*
 * Shows a server-generated PDF page, either a job card or one of several profiles, inside a
 * WebView, and can save some of these PDFs to external storage. onCreate reads the "PdfFor" and
 * "useridfrm" extras, builds the page URL and loads it. On some branches it opens the login screen
 * instead when the stored password is empty. The download menu item, hidden for the job-card
 * modes, builds dwnload_file_path from the same PdfFor value. It then shows a progress dialog and
 * runs downloadFile on a new thread, which posts progress, errors and the final PDF-viewer intent
 * back through runOnUiThread.
 */
package garrifen.com.android.jobcard;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.todo.Mainlogin;
import garrifen.com.android.todo.TodoDBClass;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class JobIdCard extends Activity {

	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;
	/**
	 * Opened in onCreate; supplies the stored password and answers the company-logo query in
	 * setIcon.
	 */
	TodoDBClass tododb;

	ProgressBar pb;
	Dialog dialog;
	TextView cur_val;

	/**
	 * Written by the download thread and read inside runnables posted to the UI thread;
	 * downloadFile resets downloadedSize to zero at the start of each download.
	 */
	int downloadedSize = 0;
	int totalSize = 0;
	/**
	 * Set by the download menu handler; if no branch there matches it keeps its previous value,
	 * and for "" the URL constructor throws MalformedURLException, which downloadFile reports
	 * through showError.
	 */
	String dwnload_file_path = "";
	String idnumber;
	/**
	 * Null selects the default job-card mode; the value also decides download visibility, the
	 * server path and the local file name.
	 */
	String PdfFor;

	// save/download menu
	private Menu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_jobidcardview);
		tododb = new TodoDBClass(this);	

		ActionBar actionBar;
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		
		actionBar.setTitle("");
		// The home button is enabled so a tap arrives as android.R.id.home in
		// onOptionsItemSelected; setIcon in onResume may later replace this icon and title.
		actionBar.setIcon(R.drawable.left);

		WebView webView = findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);

		// Callers must supply this extra, because it is encoded below without a null check.
		idnumber = getIntent().getStringExtra("useridfrm"); // id number OR Job Card Number

		PdfFor = getIntent().getStringExtra("PdfFor");

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String userpass = tododb.getUserPassword();
	
		try {
			// Base64.DEFAULT ends its output with a line break, so for id "12" the value is "MTI="
			// plus a newline, and that newline travels into the query string.
			String base64 = Base64.encodeToString(idnumber.getBytes("UTF-8"), Base64.DEFAULT);
			
			// Default mode: with an empty stored password the login screen is started on top of
			// this activity and no page loads; otherwise the source decides the URL format.
			if(PdfFor == null){
				if(userpass.equals("")){
					Intent intent = new Intent(this, Mainlogin.class);
					intent.putExtra("activity", "login");
					startActivity(intent);
				}else{
					
					String from = getIntent().getStringExtra("from");
					
					if(from != null && from.equals("enroll")){					
						
						// The inner URL is URL-encoded so its own "?", "&" and "=" stay inside the
						// viewer's url parameter instead of splitting the viewer's query.
						webView.loadUrl("http://docs.google.com/gview?embedded=true&url="+URLEncoder.encode(getText(R.string.postreceiverurlwithoutfolder)+"print_job_card.php?idnumber="+base64+"&device=1", "UTF-8")); 
						
					}else 						
						webView.loadUrl(getText(R.string.postreceiverurlwithoutfolder)+"print_job_card.php?user="+idnumber+"&device=1");
				}
			}else if(PdfFor.equals("")){
				// Empty PdfFor behaves like the default mode, but it always goes through the gview
				// viewer and sends the Base64 id as the user parameter.
				if(userpass.equals("")){
					Intent intent = new Intent(this, Mainlogin.class);
					intent.putExtra("activity", "login");
					startActivity(intent);
				}else{				
					webView.loadUrl("http://docs.google.com/gview?embedded=true&url="+URLEncoder.encode(getText(R.string.postreceiverurlwithoutfolder)+"print_job_card.php?user="+base64+"&device=1", "UTF-8")); 			
				}
			
			}else if (PdfFor.equals("print_user_profiles")) {
				// Print UserProfile from company id
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_my_profile.php?userid=" + base64);	
				
			}else if(PdfFor.equals("print_user_profiles_admin")){
			// Print Admin Company profile
			webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_companyadmin_my_profile.php?adminid=" + base64);
			
			}else if (PdfFor.equals("JobID")) {
				// Print Jobcard
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(getText(R.string.postreceiverurlwithoutfolder)+ "print_job_card.php?idnumber="+ base64 + "&device=1", "UTF-8"));

			}else if (PdfFor.equals("print_biz_profiles")) {
				// Print UserBusinessProfile from company id
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_business_profile.php?userid=" + base64);
			} 
			else if (PdfFor.equals("print_biz_profiles_manager")) {
				// Print UserBusinessProfile from manager
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_business_profile.php?Number=" + base64);
			}
			
			else if (PdfFor.equals("user_profile_manager")) {
				// Print UserProfile from manager
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_my_profile.php?number=" + base64);			
			} else if (PdfFor.equals("my_company_user_profile")) {
				// Print Company profile
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_company_profiles.php?userid=" + base64);			
			} else if (PdfFor.equals("jobidcard")) {			
				// Same login check as the default mode, but the inner URL is not URL-encoded and
				// carries no device parameter.
				if(userpass.equals("")){
					Intent intent = new Intent(this, Mainlogin.class);
					intent.putExtra("activity", "login");
					startActivity(intent);
				}else{
					webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + getText(R.string.postreceiverurlwithoutfolder)+ "print_job_card.php?user=" + base64);			
				}
			} else if (PdfFor.equals("job_card_user")) {
				// Print Jobcard
				webView.loadUrl("http://docs.google.com/gview?embedded=true&url="	+ getText(R.string.postreceiverurlwithoutfolder) + "print_job_cards.php?jobcard=" + base64);
			}
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only logged, so the WebView stays blank.
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Removing the decor view's children before finishing clears the WebView from the window
		// first.
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
	
		switch (id) {
		case android.R.id.home: // Home Button
			finish();
			return true;
		case R.id.action_download: // Download Profiles			
		
			// Independent ifs rather than else-if, but the PdfFor values are distinct, so at most
			// one sets the path; the server path uses the raw id, so "42" in
			// my_company_user_profile gives companyprofiles/CompanyProfile_42.pdf under the base
			// URL.
			if (PdfFor.equals("my_company_user_profile")) {
				// Download Company profile				
				dwnload_file_path = getText(R.string.postreceiverurlwithoutfolder)+  "companyprofiles/CompanyProfile_" +  idnumber + ".pdf";
			} 
			if (PdfFor.equals("user_profile_manager") || PdfFor.equals("print_user_profiles")) {
				// Download UserProfile
				dwnload_file_path =  getText(R.string.postreceiverurlwithoutfolder)+  "myprofiles/MyProfile_" +  idnumber+ ".pdf";
			}
			if (PdfFor.equals("print_biz_profiles") || PdfFor.equals("print_biz_profiles_manager")) {
				// Download UserBusinessProfile
				dwnload_file_path = getText(R.string.postreceiverurlwithoutfolder)+  "businessprofiles/BusinessProfile_"	+ idnumber + ".pdf";
			}
			if (PdfFor.equals("job_card_user")) {
				// Download JobCard
				dwnload_file_path = getText(R.string.postreceiverurlwithoutfolder)+  "jobcards/JobCard_" +  idnumber + ".pdf";
			}
			if(PdfFor.equals("print_user_profiles_admin")){
				//Download Admin Profile
				dwnload_file_path = getText(R.string.postreceiverurlwithoutfolder)+  "adminprofile/AdminProfile_" +  idnumber + ".pdf";
			}
			// showProgress must run here on the UI thread first, because the worker's runnables
			// use the dialog, pb and cur_val fields it creates.
			showProgress(dwnload_file_path);
			// The network transfer runs on its own thread, since Android rejects network I/O on
			// the main thread.
			new Thread(new Runnable() {
				public void run() {
					downloadFile(); 
				}
			}).start();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onResume() {
		// Called on every resume, so a logo saved while the activity was in the background appears
		// on return.
		setIcon();
		super.onResume();
	}
	private void setIcon() {	
		Bitmap icon=null;
		String imgpath = "";
		SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE);
		SharedPreferences.Editor editorapplogocompany = prefapplogocompany.edit();
		
		String iconname = prefapplogocompany.getString("appComapnyName", null);	

		// escape quotes so the name can't break out of the SQL literal
		String safeIconname = iconname == null ? null : iconname.replace("'", "''");
		// A null name concatenates as the text null, so the query then compares cmpname with
		// 'null'.
		Cursor c = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeIconname	+ "'");

		if (c != null) {
			// No matching row resets the title and default icon; a match with a null logo column
			// leaves imgpath empty, and the action bar is left unchanged.
			if (c.getCount() > 0) {	
				c.moveToFirst();

				if (c.getString(0) != null)
					imgpath = c.getString(0);
			} else {
				getActionBar().setTitle("");
				getActionBar().setIcon (R.drawable.left);
			}
			c.close();
		}

		// Empty and "N/A" both mean no logo; otherwise the column holds a Base64-encoded image
		// that is decoded into the action bar icon.
		if (imgpath != null && !imgpath.equals("") && !imgpath.equals("N/A")) {
			byte[] encodeByte = Base64.decode(imgpath, Base64.DEFAULT);

			icon = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);			
			Drawable d = new BitmapDrawable(getResources(), icon);

			getActionBar().setIcon(d);			
			// The company name becomes the title only when a logo was found.
			if (iconname != null && !iconname.equals(""))
				getActionBar().setTitle(iconname);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_download, menu);

		mainMenu = menu;

		// Show/Hide download option button
		MenuItem action_download = null;
		action_download = mainMenu.findItem(R.id.action_download);		

		// Download is offered only for the profile modes and job_card_user; the job-card view
		// modes show the page without a saved-file option.
		if (PdfFor == null) {
			action_download.setVisible(false);
		}
		else if (PdfFor.equals("") || PdfFor.equals("jobidcard") || PdfFor.equals("JobID")) { 
			// Hide download option
			action_download.setVisible(false);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	
	void downloadFile(){
		
		downloadedSize = 0;
		HttpURLConnection urlConnection = null;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(dwnload_file_path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			// No request body is sent, so the request stays a plain GET.
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();

			// set the path where we want to save the file
			File SDCardRoot = Environment.getExternalStorageDirectory();
			File file;
			// Local names mirror the server names except that the job card has no underscore and
			// the admin file is lowercase, so id 42 gives JobCard42.pdf or adminprofile_42.pdf in
			// the storage root.
			if(PdfFor.equals("job_card_user")){
				// create a new file, to save the downloaded file
				file = new File(SDCardRoot, "JobCard" + idnumber + ".pdf");				
			}else if(PdfFor.equals("user_profile_manager") || PdfFor.equals("print_user_profiles")){
				// create a new file, to save the downloaded file
				file = new File(SDCardRoot, "MyProfile_" + idnumber + ".pdf");
				
			}else if (PdfFor.equals("my_company_user_profile")){
				file = new File(SDCardRoot, "CompanyProfile_" + idnumber + ".pdf");
			}
			else if(PdfFor.equals("print_biz_profiles") || PdfFor.equals("print_biz_profiles_manager"))
				file = new File(SDCardRoot,"BusinessProfile_" + idnumber +".pdf");
			else if(PdfFor.equals("print_user_profiles_admin"))
				file = new File(SDCardRoot,"adminprofile_" + idnumber +".pdf");
			
			else{
				// An unmatched PdfFor stops here before any file is created.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {	
						dialog.dismiss();			
						showError("File not found error");
					}
				});
				return;
			}
				
			// The name includes idnumber, so it must resolve inside the storage root; an id such
			// as "../x" resolves outside it and the download is abandoned.
			if (!isInsideFolder(SDCardRoot, file)) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {	
						dialog.dismiss();			
						showError("File not found error");
					}
				});
				return;
			}
				
			// Creating the stream truncates any earlier copy with the same name before any data is
			// read.
			fileOutput = new FileOutputStream(file);

			// Stream used for reading the data from the internet
			inputStream = urlConnection.getInputStream();

			// this is the total size of the file which we are downloading
			totalSize = urlConnection.getContentLength();

			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// HttpURLConnection reports -1 when the server sends no length, and that value
					// becomes the bar maximum as it stands.
					pb.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at end of stream, which ends the loop; each chunk posts a runnable
			// that reads the shared fields, so the UI may show a later total than this chunk's.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				runOnUiThread(new Runnable() {
					@SuppressLint("DefaultLocale")
					public void run() {
						pb.setProgress(downloadedSize);
						float per = ((float) downloadedSize / totalSize) * 100;
						// Integer division gives whole kilobytes; for example 51200 of 102400
						// bytes shows "Downloaded 50KB / 100KB (50%)".
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / "
								+ totalSize / 1024 + "KB (" + (int) per + "%)");						
					}
				});
			}
			// close the output stream when complete
			fileOutput.close();
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					File file;
					
					// Rebuilds the same File the worker wrote, using the same name rules as above.
					if (PdfFor.equals("job_card_user")) {
						file = new File(Environment.getExternalStorageDirectory(),"JobCard" + idnumber + ".pdf");
						
					} else if (PdfFor.equals("user_profile_manager") || PdfFor.equals("print_user_profiles")) {
						file = new File(Environment.getExternalStorageDirectory(),"MyProfile_" + idnumber + ".pdf");
						
					} else if (PdfFor.equals("my_company_user_profile")) {
						file = new File(Environment.getExternalStorageDirectory(),"CompanyProfile_" + idnumber + ".pdf");
						
					} else if (PdfFor.equals("print_biz_profiles") || PdfFor.equals("print_biz_profiles_manager")) {
						file = new File(Environment.getExternalStorageDirectory(),"BusinessProfile_" + idnumber + ".pdf");
					}else if (PdfFor.equals("print_user_profiles_admin")) {
						file = new File(Environment.getExternalStorageDirectory(),"adminprofile_" + idnumber +".pdf");
					}
					else{
						file = new File(Environment.getExternalStorageDirectory(),"MyProfile_" + idnumber + ".pdf");
					}									
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					
					intent.setDataAndType(Uri.fromFile(file),"application/pdf");
					
					try{

						startActivityForResult(intent, 10);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "No handler for this type of file.", Toast.LENGTH_LONG).show();
					}
				}
			});
		
		} catch (final MalformedURLException e) {
			// showError can be called from the worker thread because it posts its work to the UI
			// thread.
			showError("Error : MalformedURLException " + e);
			e.printStackTrace();
		} catch (final IOException e) {
			showError("Error : IOException " + e);
			e.printStackTrace();
		} catch (final Exception e) {
			// This catch also receives runtime exceptions, such as a null PdfFor reaching equals.
			showError("Error : Please check your internet connection</span> "+ e);
		} finally {
			// Runs on every path, including the early returns, so the stream, file and connection
			// are released after both success and failure.
			closeQuietly(inputStream);
			closeQuietly(fileOutput);
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

	/**
	 * Close errors are logged and not rethrown, so the remaining cleanup in downloadFile's finally
	 * block still runs.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Canonical paths resolve "..", "." and symlinks before comparing. The trailing separator
	 * stops a sibling such as /storage/emulated/0abc from matching the base /storage/emulated/0.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	void showError(final String err){
		runOnUiThread(new Runnable() {
			public void run() {
				// The dialog may be null if no download was started, or already dismissed by the
				// worker's own error branch.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(JobIdCard.this, err, Toast.LENGTH_LONG) .show();
			}
		});
	}

	/**
	 * Must run on the UI thread before downloadFile starts, because it creates the dialog and
	 * assigns the pb and cur_val fields the worker updates.
	 */
	void showProgress(String file_path){
		dialog = new Dialog(JobIdCard.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		// Colour value 0 is fully transparent, so only the custom layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setTitle("Download Progress");

		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading file from ... " + file_path);
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		// The bar is looked up after show, and its maximum is set later by downloadFile once the
		// content length is known.
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));
	}

}
