package garrifen.com.cloud.workingintime.apk;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.XmlParase;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends Activity{
    TodoDBClass tododb;

    String userpass,currentcompanyname,deviceinfo;

    ConnectionDetector cd;

    String idnumber;

    public Thread myThread;
    jobcardModel obj;

    GPSTracker gps;

    private Menu mainMenu;

    TextView txtLatitude, txtLongitude;
    Double lattitude, logitude;
    ArrayList<OverlayItem> overlayItemArray;

    public class Sendofflineclocking extends AsyncTask<Void, Void, JSONObject>
    {
        ProgressDialog pDialog;
        JSONArray jarray = new JSONArray();
        String searchtype,searchvalue;
        String clockdata;
        String message;

        public Sendofflineclocking(String clock) {
            clockdata=clock;
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser();

            JSONObject json=null;
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "send_online_data.php";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("clock", clockdata));

            try {

                json= jsonParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);
                message= json.getString("data");

                tododb.deleteAllClock();

            } catch (Exception e) {
            }
            return json;

        }
    }

    class Getuserdata extends AsyncTask<Void, Void, JSONObject>
    {
        JSONArray jarray = new JSONArray();
        String searchtype,searchvalue;
        String message;


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if(result != null)
            {
                JSONObject jsonObject1=result;
                try
                {
                    jarray=jsonObject1.getJSONArray("data");
                    if(jarray.length()>0)
                    {
                        tododb.deleteAlluserpass();
                        for(int i=0;i<jarray.length();i++)
                        {
                            tododb.addAlllogindata(jarray.getJSONObject(i).getString("UserID"),jarray.getJSONObject(i).getString("Email"),
                                    jarray.getJSONObject(i).getString("Mobile"),jarray.getJSONObject(i).getString("type"),jarray.getJSONObject(i).getString("Password"),jarray.getJSONObject(i).getString("Number"),
                                    jarray.getJSONObject(i).getString("Company"),jarray.getJSONObject(i).getString("userrole"),jarray.getJSONObject(i).getString("managerrole"),jarray.getJSONObject(i).getString("adminrole"));
                        }
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.e("failed","user login data updation failed");
            }
            Log.e("completed","user login data updation");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser();

            JSONObject json=null;
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "send_online_data_role";

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            try {

                json= jsonParser.makeHttpRequest(postReceiverUrl,"post", nameValuePairs);

            } catch (Exception e) {
            }
            return json;

        }
    }

    class Resetavilable extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            Toast.makeText(MainActivity.this,message, Toast.LENGTH_LONG).show();
        } @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            JSONParser jsonParser = new JSONParser();
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("userid",idnumber));
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "reset_available.php";
            try
            {
                json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                message = json.getString("status");
            }
            catch(Exception e){
            }
            return message;
        }
    }
    class PublicAvailable extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            if (message.equals("success"))
            {
                Toast.makeText(MainActivity.this, "Send successfully.", Toast.LENGTH_LONG).show();
            }
            else
            {
                AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder.setMessage(message+"\nyou want to reset");
                alertDialogBuilder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                new Resetavilable().execute();
                            }
                        });
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            double log = gps.getLongitude();
            double lat = gps.getLatitude();

            JSONParser jsonParser = new JSONParser();
            JSONObject json = null;
            List<NameValuePair> nameval = new ArrayList<NameValuePair>();
            nameval.add(new BasicNameValuePair("lat",""+lat));
            nameval.add(new BasicNameValuePair("log",""+log));
            nameval.add(new BasicNameValuePair("idnumber",idnumber));
            nameval.add(new BasicNameValuePair("availablestatus","Public"));
            nameval.add(new BasicNameValuePair("companyname","N/A"));

            String postReceiverUrl =  getText(R.string.postreceiverurl) + "available_add_service.php";
            try{
                json = jsonParser.makeHttpRequest(postReceiverUrl, "post", nameval);
                message = json.getString("status");

            }
            catch(Exception e){
            }
            return null;
        }
    }
    class Sendclocking extends AsyncTask<Void, Void, String>
    {
        String message;
        ProgressDialog pDialog;
        String userTypeInSync = "";
        String inout = "";

        Sendclocking(String inout)
        {
            this.inout = inout;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(pDialog.isShowing())
            {
                pDialog.dismiss();
            }
            if(message == null)
            {
                Toast.makeText(MainActivity.this,"Please check your internet connection..",Toast.LENGTH_LONG).show();
            }
            else if(message.equals("Success"))
            {
                Toast.makeText(MainActivity.this,"Clocking Success..",Toast.LENGTH_LONG).show();

                Location lastLocation = gps.getLocation();
                if(lastLocation != null)
                {
                    updateLoc(lastLocation);
                }
            }
            else
            {
                Toast.makeText(MainActivity.this,"Clocking Error",Toast.LENGTH_LONG).show();

            }
            userpass = tododb.getUserPassword();
            if (userpass.equals("")) {
                mainMenu.findItem(R.id.action_manageprofile).setTitle("Login");
                invalidateOptionsMenu();

            }
            else
            {

                mainMenu.findItem(R.id.action_manageprofile).setTitle("Manage Profile");
                invalidateOptionsMenu();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Creating Product..");
            pDialog.setCancelable(true);
            pDialog.show();

            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", 0);
            prefuserForSync.edit();
            userTypeInSync 	= prefuserForSync.getString("type",null);
        }

        @Override
        protected String doInBackground(Void... params) {

            JSONObject json = null;

            String postReceiverUrl =  getText(R.string.postreceiverurl) + "user_att_service.php";

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = sdf.format(c.getTime());

            String[] aar = strDate.split(" ");
            String cdate = aar[0];
            String ctime = aar[1];
            double lat = gps.getLatitude();
            double log = gps.getLongitude();
            String typeeee = "";

            if(userTypeInSync != null)
            {
                if(userTypeInSync.equals("Private Admin"))
                {
                    typeeee = "54";
                }
                else if(userTypeInSync.equals("Private Manager"))
                {
                    typeeee = "53";
                }
                else if(userTypeInSync.equals("Private User"))
                {
                    typeeee = "51";
                }
                else if(userTypeInSync.equals("Admin"))
                {
                    typeeee = "4";
                }
                else if(userTypeInSync.equals("Manager"))
                {
                    typeeee ="3";

                }
                else
                {
                    typeeee = "1";

                }
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
            nameValuePairs.add(new BasicNameValuePair("Status", deviceinfo));
            nameValuePairs.add(new BasicNameValuePair("Latitude",""+lat));
            nameValuePairs.add(new BasicNameValuePair("Longiude",""+log));
            nameValuePairs.add(new BasicNameValuePair("type",typeeee));
            nameValuePairs.add(new BasicNameValuePair("cdate", cdate));
            nameValuePairs.add(new BasicNameValuePair("ctime",ctime));
            nameValuePairs.add(new BasicNameValuePair("company",currentcompanyname));
            nameValuePairs.add(new BasicNameValuePair("clockstatus",inout));

            try {
                if(cd.isConnectingToInternet())
                {
                    JSONParser obj=new JSONParser();
                    json = obj.makeHttpRequest11(postReceiverUrl,"post", nameValuePairs);
                }
                else
                {
                    json = tododb.addclocking(idnumber,""+lat,""+log,typeeee,deviceinfo,currentcompanyname,inout);
                }

            } catch (Exception e) {
                Log.e("error",e.getMessage());
            }
            try {
                message = json.getString("success");
            }
            catch (Exception e)
            {
            }
            // no answer from the server: store the clocking locally
            if(message == null)
            {
                json = tododb.addclocking(idnumber,""+lat,""+log,typeeee,deviceinfo,currentcompanyname,inout);
                try {
                    message = json.getString("success");
                }
                catch (Exception e)
                {

                }
            }
            return null;
        }
    }

    class down_xml extends AsyncTask<Void, Void, String>
    {
        String message;
        String userTypeInSync = "";
        public void stringtodoc() throws IOException, ParserConfigurationException, SAXException {
            Document d1 = null;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            DocumentBuilder builder;
            try {
                builder = factory.newDocumentBuilder();
                d1 = builder.parse( new InputSource( new StringReader(  message ) ) );
            } catch (SAXException e) {
                Log.e("Error", e.getMessage());
            }

            XmlParase.WriteXmlFile(d1, "/sdcard/FGTIT/userslist5.xml", "utf-8");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(message != null && !message.equals(""))
            {
                try {
                    File f= new File("/sdcard/FGTIT/","userslist5.xml");
                    if(f.exists()==true)
                    {
                        f.delete();
                    }
                    stringtodoc();

                    GlobalData.CreateDir();
                    GlobalData.LoadFileList();
                    GlobalData.LoadUsersList();
                    GlobalData.LoadRecordsList();

                    String s=""+GlobalData.personList.size();
                } catch (Exception e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String postReceiverUrl =  getText(R.string.postreceiverurl) + "sendxmldata_25_March_2016.php";
            String typeeee = "";

            if(userTypeInSync != null)
            {
                if(userTypeInSync.equals("Admin"))
                {
                    typeeee = "4";
                }
                else if(userTypeInSync.equals("Manager"))
                {
                    typeeee ="3";
                }
                else
                {
                    typeeee = "1";
                }
            }

            HttpClient httpClient = new DefaultHttpClient();

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

            nameValuePair.add(new BasicNameValuePair("idnumber",idnumber));
            nameValuePair.add(new BasicNameValuePair("UserType",typeeee));
            nameValuePair.add(new BasicNameValuePair("company",currentcompanyname));

            HttpPost httpPost = new HttpPost(postReceiverUrl);
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpPost.getURI().toString();
            try {
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity resEntity = response.getEntity();

                if (resEntity != null) {
                    message = EntityUtils.toString(resEntity).trim();

                }
            } catch (Exception e)
            {
                Log.e("error",e.getMessage());
            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences prefuserForSync = getApplicationContext().getSharedPreferences("uerid", 0);
            prefuserForSync.edit();
            userTypeInSync 	= prefuserForSync.getString("type",null);
        }
    }

    private class MyItemizedIconOverlay extends ItemizedIconOverlay<OverlayItem>
    {
        public MyItemizedIconOverlay(
                List<OverlayItem> pList,
                ItemizedIconOverlay.OnItemGestureListener<OverlayItem> pOnItemGestureListener,
                ResourceProxy pResourceProxy){
            super(pList, pOnItemGestureListener, pResourceProxy);
        }
        @Override
        public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        public boolean onLongPress(MotionEvent event, MapView mapView) {
            return false;
        }
        @Override
        protected boolean onLongPressHelper(int index,OverlayItem item) {
            return false;
        }
        @Override
        public void draw(Canvas canvas, MapView mapview, boolean shadow) {
            super.draw(canvas, mapview, shadow);
            if(!overlayItemArray.isEmpty()){

                // only the first item is drawn
                IGeoPoint in = overlayItemArray.get(0).getPoint();

                Point out = new Point();
                mapview.getProjection().toPixels(in, out);

                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.locc);
                canvas.drawBitmap(bm,
                        out.x - bm.getWidth()/2,  //shift the bitmap center
                        out.y - bm.getHeight()/2,  //shift the bitmap center
                        null);
            }
        }
    }


    class CountDownRunner implements Runnable{
        private volatile boolean running = true;
        public void run(){
            while(running){
                while (!Thread.currentThread().isInterrupted()) {

                    try {
                        doWork();
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                    }
                }
            }
        }

        public void stopThread() {
            running = false;
            myThread.interrupt();
        }

    }
    public  class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            } else {
                StringBuffer sb = new StringBuffer(256);

                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                        sb.append("Satellite positioning");
                        break;
                    case BDLocation.TypeNetWorkLocation:
                        sb.append("Network positioning");
                        break;
                    case BDLocation.TypeOffLineLocation:
                        sb.append("Offline positioning");
                        break;
                    default:
                        sb.append("Positioning failure");
                        break;
                }

                sb.append("  Time: ");
                sb.append(location.getTime());
                sb.append("\nLatitude: ");
                sb.append(location.getLatitude());
                sb.append("  Longitude: ");
                sb.append(location.getLongitude());
                Double lattitude=location.getLatitude();
                Double logitude=location.getLongitude();
                String lat = String.valueOf(lattitude);
                String longi=String.valueOf(logitude);
                txtLatitude.setText("Latitude : " + lat.substring(0,lat.length()));
                txtLongitude.setText("Longitude : " + longi.substring(0,longi.length()));

                new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

            }
        }
    }
}
