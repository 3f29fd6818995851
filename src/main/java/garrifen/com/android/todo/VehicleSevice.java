package garrifen.com.android.todo;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class VehicleSevice extends Service {


	/**
	 * Volatile so the worker thread sees the change made by onDestroy on the main thread.
	 */
	volatile boolean Make_thread_Run=true;

	Calendar calander;
	String time;
	SimpleDateFormat simpleDateFormat;
	TodoDBClass tododb;
	String tag="TestService";

	OfflineDBClass db;

	Thread Backgroundthread;
	Thread SendBackgroundThread;
	SharedPreferences prefcompany;
	SharedPreferences.Editor editorcompany;
	ProgressDialog pDialog;
	ConnectionDetector cd;
	private ProgressDialog dialog;

	Handler mHandler = new Handler();
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so clients must start this service rather than bind to it.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public void onCreate() {
		super.onCreate();

		tododb =new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		db=new OfflineDBClass(VehicleSevice.this);
		tododb.getRoleSessionInfo();
		Cursor c1 = db.getRoleTable();
		// Seeding only an empty table keeps each service restart from adding duplicate roles.
		if(c1.getCount()==0)
		{
			db.insertIntotbl_role("Admin"); //1
			db.insertIntotbl_role("Manager"); //2
			db.insertIntotbl_role("User");   //3
			db.insertIntotbl_role("Private User");  //4

		}
		c1.close();

		prefcompany = getApplicationContext().getSharedPreferences("usercompany", MODE_PRIVATE);  
		editorcompany=prefcompany.edit();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Check the vehicle status every five minutes
		if (Backgroundthread != null && Backgroundthread.isAlive()) {
			// A repeat start interrupts the sleeping worker, whose catch block lets it run the
			// check at once instead of starting a second thread.
			Backgroundthread.interrupt();
			return START_NOT_STICKY;
		}
		Backgroundthread = new Thread(new Runnable() {
			public void run() {
				while(Make_thread_Run)
				{
					// onDestroy clears this flag and the loop then exits.
					if(Make_thread_Run)
					{
						vehiclestatus();

					}

					try {
						// 300000 ms is five minutes.
						Thread.sleep(300000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		Backgroundthread.start();

		return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		try {
			mHandler.removeCallbacks(Backgroundthread);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Make_thread_Run = false;
		if (Backgroundthread != null) {
			Backgroundthread.interrupt();
		}

		super.onDestroy();
	}
	 
	public void vehiclestatus()
	{
		String cdate,ctime;
		Boolean status;
		calander = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        // Splitting on spaces gives the yyyy-MM-dd date in aar[0] and the HH:mm:ss time in aar[1];
        // the AM/PM marker in aar[2] is dropped.
        String[] aar = sdf.format(calander.getTime()).split(" ");
        cdate = aar[0];
        ctime=aar[1];
        String statusdate=db.getvehicleoutstatus();
	   // "0" from the offline database makes this the first recorded status, so a new in/out row
	   // is inserted; later days update that row instead.
	   if(statusdate.equals("0"))
	   {
           ContentValues cv = new ContentValues();
		   cv.put("statusdate",cdate);
		   cv.put("statustime",ctime);
		   cv.put("status", "OUT");
		   cv.put("flagUpdate", 1);
               status = db.updatesessioninfotbl(cv,"IN");
	   
			if(status)
			{
			Log.e("updated", String.valueOf(status));	
			ContentValues vehicleinoutvalues = new ContentValues();
            vehicleinoutvalues.put("inout", "OUT");
            vehicleinoutvalues.put("date", cdate);
			db.insertinto_tbl_vehicleinout(vehicleinoutvalues);
			}


	   
       }
	   else if(statusdate.compareTo(cdate) < 0)
	   { 
		   // The last status is from an earlier day
		   ContentValues cv = new ContentValues();
		   cv.put("statusdate",cdate);
		   cv.put("statustime",ctime);
		   cv.put("status", "OUT");
		   cv.put("flagUpdate", 1);
               status = db.updatesessioninfotbl(cv,"IN");
	   
			if(status)
			{
			Log.e("updated", String.valueOf(status));	
			ContentValues vehicleinoutvalues = new ContentValues();
            vehicleinoutvalues.put("inout", "OUT");
            vehicleinoutvalues.put("date", cdate);
            db.updatetbl_vehicleinout(vehicleinoutvalues);
			}
	   }
	   else if(statusdate.equals(cdate))
	   {
	   }
	}
	

}
