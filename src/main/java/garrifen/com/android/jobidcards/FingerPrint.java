/*
 * Runs a one-finger enrollment screen. A serial-port fingerprint reader is driven through a chain
 * of asynchronous callbacks that capture the finger twice, merge both captures into one 512-byte
 * template and hold it in model1. Saving posts that template in Base64, with the stored user id
 * and a column name derived from the finger index. A success reply finishes the activity with
 * result 3; every other exit keeps the result 4 set in onCreate. Alongside, a one-second timer
 * polls an RFID reader on the main thread and adds a record for each person whose card serial
 * contains the hex serial read. The flags bcheck and successfinger and the counter count are
 * shared by the callbacks and must advance in the order the reader reports events.
 */
package garrifen.com.android.jobidcards;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.fpi.MtRfid;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.android_serialport_api.AsyncFingerprint;
import garrifen.com.android_serialport_api.SerialPortManager;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.data.Record;
import garrifen.com.co.fgtit.service.ConnectionDetector;
import garrifen.com.co.fgtit.service.JSONParser;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FingerPrint extends Activity {
    private ImageView fpImage;
    private TextView tvFpStatus;

    private AsyncFingerprint vFingerprint;
    private SimpleAdapter adapter1;
    private ArrayAdapter<String> mStatusListAdapter;
    private ArrayList<HashMap<String, Object>> mData1;
    private ListView listView2;

    /**
     * Set only when back is pressed, just before the activity finishes.
     */
    private boolean bIsCancel = false;

    private boolean bfpWork = false;

    /**
     * Selects the branch in the RFID poll handler: 0 shows and matches the serial, 1 reads the
     * card, 2 writes to it. Nothing in this class changes it from 0.
     */
    private int rfidtype = 0;// card type

    private SoundPool soundPool;// 声音池

    /**
     * Handle returned by SoundPool.load, played after each successful RFID serial read.
     */
    private int soundIda = 0;// 声音ID

    ImageView fingerview;
    Person person;
    private void ScrollListViewToBottom() {
    }

    private void AddStatus(String strItem) {
        mStatusListAdapter.add(strItem);
    }

    /**
     * Clears first, so the status list shows only this one line; AddStatus instead appends.
     */
    private void SetStatus(String strItem) {
        mStatusListAdapter.clear();
        mStatusListAdapter.add(strItem);
    }

    public int temppersonid;
    ConnectionDetector cd;
    TodoDBClass tododb;
    SharedPreferences pref;// creating pref obj
    SharedPreferences.Editor editor;//editor to edit prefferences
    SharedPreferences prefuser;// creating pref obj
    SharedPreferences.Editor editoruser;//editor to edit prefferences
    /**
     * Null when nothing has been stored under "userid" in the "uerid" preferences.
     */
    String idnumber;
    /**
     * Index of the finger being enrolled, taken from the launching intent with a default of 0.
     * Values 0 to 9 pick the hint image r1 to r10 and the server column finger1 to finger10.
     */
    private int fingerno;

    @SuppressWarnings("unused")
    @SuppressLint({"NewApi", "MissingPermission"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allfingerscan);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setTitle("");
        ab.setIcon(R.drawable.left);

        fingerno = getIntent().getIntExtra("fingerno",0);
        prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE); // 0 - for private mode
        editoruser = prefuser.edit();
        idnumber = prefuser.getString("userid", null);
        cd=new ConnectionDetector(FingerPrint.this);

        tododb=new TodoDBClass(FingerPrint.this);

        pref = getApplicationContext().getSharedPreferences("NewUserId", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();
        // Result 4 is the default outcome; only a stored template replaces it with 3.
        setResult(4);

        // mStatusListAdapter backs the visible status list, while mData1 and adapter1 hold the
        // person rows built by AddPersonItem and AddItem.
        mStatusListAdapter = new ArrayAdapter<String>(this, R.layout.list_item);
        listView2 = this.findViewById(R.id.listView2);
        listView2.setAdapter(mStatusListAdapter);
        mData1 = new ArrayList<HashMap<String, Object>>();
        adapter1 = new ImageSimpleAdapter(this, mData1, R.layout.listview_signitem,
                new String[] { "title", "info", "dts", "img" }, new int[] { R.id.title, R.id.info, R.id.dts, R.id.img });
        fingerview= findViewById(R.id.imagefinger);

        // A value outside 0 to 9 leaves the image from the layout in place.
        if (fingerno==0){
            fingerview.setImageResource(R.drawable.r1);
        }
        else if (fingerno==1){
            fingerview.setImageResource(R.drawable.r2);

        }
        else if (fingerno==2){
            fingerview.setImageResource(R.drawable.r3);

        }
        else if (fingerno==3){
            fingerview.setImageResource(R.drawable.r4);

        }
        else if (fingerno==4){
            fingerview.setImageResource(R.drawable.r5);

        }
        else if (fingerno==5){
            fingerview.setImageResource(R.drawable.r6);

        }
        else if (fingerno==6){
            fingerview.setImageResource(R.drawable.r7);

        }
        else if (fingerno==7){
            fingerview.setImageResource(R.drawable.r8);

        }
        else if (fingerno==8){
            fingerview.setImageResource(R.drawable.r9);

        }
        else if (fingerno==9){
            fingerview.setImageResource(R.drawable.r10);

        }


        tvFpStatus = findViewById(R.id.textView1);
        tvFpStatus.setText("");

        fpImage = findViewById(R.id.imageView1);
        fpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Build.VERSION.SDK is the API level as a string. Below API 29 the device id comes from
        // TelephonyManager and deviceinfo becomes model@id; from 29 on, deviceinfo holds only the
        // model name.
        if (Integer.valueOf(Build.VERSION.SDK) < 29) {
            TelephonyManager mTm = (TelephonyManager) FingerPrint.this.getSystemService(Context.TELEPHONY_SERVICE);
            String mtype = android.os.Build.MODEL; // 手机型号
            String imei = mTm.getDeviceId();  //获取IMEI号
            Log.d("device IMEI number -->", String.valueOf(imei));
            deviceinfo = mtype + "@" + imei;
        } else {
            String mtype = android.os.Build.MODEL; // 手机型号
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceinfo = mtype;
        }



        AddStatus("Please begin certification");

        // Allows up to 16 simultaneous streams on the music channel; the beep sample is loaded
        // once here.
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundIda = soundPool.load(this, R.raw.dong, 1);

        // If obtaining the reader throws, vFingerprint stays null and the check below skips
        // FPProcess. The RFID side still starts.
        try {
            vFingerprint = SerialPortManager.getInstance().getNewAsyncFingerprint();
            FPInit();
        } catch (Exception ex) {
        }

        MtRfid.getInstance().RfidInit();
        MtRfid.getInstance().SetContext(this);

        xTimerStart();
        if (vFingerprint != null) {
            FPProcess();
        }
    }
    GPSTracker gps;
    /**
     * Builds a Record stamped with the current time and the last coordinates held in GlobalData,
     * hands it to GlobalData.AppendRecord, adds it to recordList, then adds a row for adapter1. A
     * photo string longer than 1000 characters is treated as Base64 image data; shorter ones,
     * including an empty string, fall back to the guest picture.
     */
    private void AddPersonItem(Person p) {
        Record rs = new Record();
        rs.id = p.id;
        rs.name = p.name;
        rs.datetime = ExtApi.getStringDate();
        rs.lat = String.valueOf(GlobalData.glat);
        rs.lng = String.valueOf(GlobalData.glng);
        GlobalData.AppendRecord(rs);
        GlobalData.recordList.add(rs);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", rs.name);
        map.put("info", rs.id);
        map.put("dts", rs.datetime);
        if (p.photo.length() > 1000) {
            byte[] bytephoto=ExtApi.Base64ToBytes(p.photo);
            map.put("img", ExtApi.Bytes2Bimap(bytephoto));
        } else {
            map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
        }
        mData1.add(map);
        adapter1.notifyDataSetChanged();
        ScrollListViewToBottom();
    }
    String deviceinfo;
    @SuppressWarnings("unchecked")
    private void AddItem() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "Name");
        map.put("info", "Number");
        map.put("dts", ExtApi.getStringDate());
        map.put("img", ExtApi.LoadBitmap(getResources(), R.drawable.guest));
        mData1.add(map);


        adapter1.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // The home icon shuts down both readers before finishing with the default result 4.
            case android.R.id.home:
                xTimerStop();
                MtRfid.getInstance().RfidClose();
                SerialPortManager.getInstance().closeSerialPort();
                setResult(4);
                finish();
                break;

            case R.id.action_save:
                // successfinger is set only in onUpCharSuccess, after model1 is filled; until then
                // an error dialog is shown and nothing is sent.
                if(!successfinger){
                    showdialogokmessage("Cloud-Shaka","Finger print not matched");
                }
                else {
                    new sendjobid().execute();
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onResume() {
        // The action bar icon and title are refreshed from the stored company logo each time the
        // screen comes back to the foreground.
        setIcon();
        super.onResume();
    }

    /**
     * Looks up the Base64 logo for the company name stored under appComapnyName. When no name is
     * stored, the string concatenation produces the literal 'null', which matches only a row
     * holding that text. A missing row resets the bar to no title and the default back icon.
     */
    private void setIcon() {
        String icon = "";
        SharedPreferences prefapplogocompany = getApplicationContext().getSharedPreferences("appcompany", MODE_PRIVATE); // 0 - for private mode
        prefapplogocompany.edit();
        String iconname = prefapplogocompany.getString("appComapnyName", null);
        // escape quotes so the name cannot break the SQL literal
        String safeIconname = iconname == null ? null : iconname.replace("'", "''");
        Cursor cursor = tododb.getDatabaseValuefromQuery("Select logo,cmpname from `tblcompanylogoname`  where `cmpname` = '" + safeIconname + "'");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getString(0) != null) {
                    icon = cursor.getString(0);
                }
            } else {
                getActionBar().setTitle("");
                getActionBar().setIcon(R.drawable.left);
            }
            cursor.close();
        }
        if (icon != null && !icon.equals("") && !icon.equals("N/A")) {
            // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
            // returns null for bytes that are not an image. The title is set only when both a logo
            // and a non-empty name exist.
            byte[] encodeByte = Base64.decode(icon, Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            Drawable iconDrawable = new BitmapDrawable(getResources(), bitmap);
            getActionBar().setIcon(iconDrawable);
            if (iconname != null && !iconname.equals("")) {
                getActionBar().setTitle(iconname);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back on key-down does the same shutdown as the home icon and leaves the result at 4. The
        // Home key code is consumed with no action; all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            bIsCancel = true;
            xTimerStop();
            MtRfid.getInstance().RfidClose();
            SerialPortManager.getInstance().closeSerialPort();
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private int count;

    /**
     * Starts a new enrollment: count is reset to 1 so the first capture fills buffer 1. The sleep
     * blocks the calling thread for 200 ms before the first capture request.
     */
    private void FPProcess() {
        count = 1;
        tvFpStatus.setText("Press fingerprint");
        try {
            Thread.currentThread();
            Thread.sleep(200);
        } catch (InterruptedException ex1) {
            ex1.printStackTrace();
        }

        vFingerprint.PS_GetImageEx();
    }

    /**
     * Registers the callbacks that form the enrollment state machine; each one issues the next
     * reader command, so a single PS_GetImageEx drives the whole sequence. Trace: press, image ok,
     * upload and show, GenChar(1), bcheck set and lift requested. Captures keep succeeding while
     * the finger stays; a failed capture means it has gone, so bcheck clears and count becomes 2.
     * The next press leads to GenChar(2), RegModel, then UpChar, which fills model1 and sets
     * successfinger.
     */
    private void FPInit() {
        vFingerprint
                .setOnGetImageExListener(new AsyncFingerprint.OnGetImageExListener() {

                    @Override
                    public void onGetImageExSuccess() {
                        // While bcheck is set, the finger from the first capture is still on the
                        // sensor, so the image is ignored and another capture is requested.
                        if (bcheck) {
                            vFingerprint.PS_GetImageEx();
                        } else {
                            // bIsUpImage starts true and nothing here clears it, so images go
                            // through upload for display and feature generation happens in
                            // onUpImageExSuccess.
                            if (bIsUpImage) {
                                vFingerprint.PS_UpImageEx();
                                tvFpStatus
                                        .setText("Fingerprint image being displayed...");
                            } else {
                                tvFpStatus.setText("Being processed...");
                                vFingerprint.PS_GenCharEx(count);
                            }
                        }
                    }

                    @Override
                    public void onGetImageExFail() {
                        // A failed capture while waiting for lift-off is taken as the finger
                        // having left, and count moves to 2 so the next capture fills the second
                        // buffer. Outside that state a failure simply retries.
                        if (bcheck) {
                            bcheck = false;
                            tvFpStatus.setText("Please press fingerprint");
                            vFingerprint.PS_GetImageEx();
                            count++;
                        } else {
                            vFingerprint.PS_GetImageEx();
                        }
                    }
                });

        vFingerprint
                .setOnUpImageExListener(new AsyncFingerprint.OnUpImageExListener() {

                    @Override
                    public void onUpImageExSuccess(byte[] data) {
                        // The bytes are decoded for display, then features are generated into
                        // buffer count, which is 1 or 2.
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
                                data.length);
                        fpImage.setImageBitmap(bmp);

                        vFingerprint
                                .PS_GenCharEx(count);

                        tvFpStatus
                                .setText("Being processed...");
                    }

                    @Override
                    public void onUpImageExFail() {

                    }
                });

        vFingerprint
                .setOnGenCharExListener(new AsyncFingerprint.OnGenCharExListener() {

                    @Override
                    public void onGenCharExSuccess(int bufferId) {
                        // Buffer 1 done: wait for the finger to be lifted before the second press.
                        // Buffer 2 done: both feature sets are merged by PS_RegModel.
                        if (bufferId == 1) {
                            bcheck = true;
                            tvFpStatus.setText("Please lift your finger");
                            vFingerprint.PS_GetImageEx();
                        } else if (bufferId == 2) {
                            vFingerprint.PS_RegModel();
                        }

                    }

                    @Override
                    public void onGenCharExFail() {
                        tvFpStatus.setText("Failed to generate eigenvalues");
                    }
                });

        vFingerprint
                .setOnRegModelListener(new AsyncFingerprint.OnRegModelListener() {

                    @Override
                    public void onRegModelSuccess() {
                        // The merged template is then read back from the reader; successfinger
                        // flips only once it arrives.
                        vFingerprint.PS_UpChar();
                        tvFpStatus.setText("Synthetic template success");
                    }

                    @Override
                    public void onRegModelFail() {
                        tvFpStatus.setText("Synthetic template failure");
                    }
                });

        vFingerprint
                .setOnUpCharListener(new AsyncFingerprint.OnUpCharListener() {

                    @Override
                    public void onUpCharSuccess(byte[] model) {
                        // Exactly 512 bytes are copied into model1. A shorter array makes
                        // arraycopy throw ArrayIndexOutOfBoundsException, and any extra bytes are
                        // dropped.
                        System.arraycopy(model, 0, model1, 0, 512);
                        successfinger=true;
                        tvFpStatus.setText("Successful registration");
                    }

                    @Override
                    public void onUpCharFail() {
                        tvFpStatus.setText("Registration Failed");
                    }
                });

    }

    /**
     * Enrollment state shared by the callbacks: bIsUpImage routes captures through image upload,
     * bcheck marks waiting for lift-off, successfinger gates the save action, and model1 holds the
     * merged template that is posted.
     */
    private boolean bIsUpImage = true;
    private boolean bcheck = false;
    private boolean successfinger=false;
    private byte[] model1 = new byte[512];

    @Override
    public void onBackPressed() {
        // Keeps the result at 4 when back navigation reaches this path.
        setResult(4);
        super.onBackPressed();
    }

    private Timer startTimer;
    private TimerTask startTask;
    private Handler startHandler;

    /**
     * One-shot restart of enrollment. The timer fires after 1 s and posts to startHandler, which
     * stops the timer before calling FPProcess, so the 1 s repeat never produces a second run. The
     * null check stops a second call from creating another timer while one is pending.
     */
    public void TimerStart() {
        if (startTimer == null) {
            startTimer = new Timer();
            startHandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    TimeStop();
                    FPProcess();
                }
            };
            startTask = new TimerTask() {
                @Override
                public void run() {
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    startHandler.sendMessage(message);
                }
            };
            startTimer.schedule(startTask, 1000, 1000);
        }
    }

    /**
     * Cancelling both the Timer and the TimerTask and nulling them lets TimerStart create a fresh
     * pair; with no timer running this does nothing.
     */
    public void TimeStop() {
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
            startTask.cancel();
            startTask = null;
        }
    }

    //RFID Process Code Here
    private Timer xTimer = null;
    private TimerTask xTask = null;
    private Handler xHandler = null;

    /**
     * Polls the RFID reader once a second after a 1 s delay. The Timer's background thread only
     * posts a message; xHandler, bound to the thread that calls this method (the main thread from
     * onCreate), does the reading and the UI updates.
     */
    public void xTimerStart() {
        xTimer = new Timer();
        xHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                int[] retlen = new int[8];
                // A return of 0 means a serial was read; only then does any branch run, and the
                // sound plays after it.
                if (MtRfid.getInstance().RfidGetSn(retlen) == 0) {
                    int[] data = new int[4096];
                    switch (rfidtype) {
                        case 0: //IDea SN
                            // Each of the four bytes becomes uppercase hex without zero padding,
                            // e.g. 0x0A, 0x1B, 0x2C, 0x3D give "A1B2C3D". Every person whose
                            // cardsn contains that text gets a record, so one read can add
                            // several, and a card left in range adds again on each poll.
                            String test = "";
                            test += Integer.toHexString(retlen[0] & 0xff).toUpperCase();
                            test += Integer.toHexString(retlen[1] & 0xff).toUpperCase();
                            test += Integer.toHexString(retlen[2] & 0xff).toUpperCase();
                            test += Integer.toHexString(retlen[3] & 0xff).toUpperCase();
                            SetStatus("SN:" + test);
                            for (int idx = 0; idx < GlobalData.personList.size(); idx++) {
                                if (GlobalData.personList.get(idx).cardsn.indexOf(test) >= 0) {
                                    AddPersonItem(GlobalData.personList.get(idx));
                                    SetStatus("Card Recognition Success");
                                }
                            }
                            break;
                        case 1://Read Card
                            // Reads 256 entries from the card into data and converts them to
                            // bytes.
                            if (MtRfid.getInstance().RfidReadFullCard(retlen, data, 256) == 0) {
                                MtRfid.getInstance().IntArrayToByteArray(data, 256);
                            }
                            break;
                        case 2://Write Card
                            // The bytes of "Test" are widened to ints at the start of data; the
                            // rest of the 256 entries written stay zero.
                            String strTestTemp = "Test";
                            byte[] byteTest = strTestTemp.getBytes();
                            int[] intTest = MtRfid.getInstance().ByteArrayToIntArray(byteTest, byteTest.length);
                            for (int cx = 0; cx < intTest.length; cx++) {
                                data[cx] = intTest[cx];
                            }
                            if (MtRfid.getInstance().RfidWriteFullCard(retlen, data, 256) == 0) {

                            }
                            break;
                    }
                    // Plays with the left channel at full volume and the right at half, no loop,
                    // normal rate.
                    soundPool.play(soundIda, 1, 0.5f, 1, 0, 1);
                }

                super.handleMessage(msg);
            }
        };

        xTask = new TimerTask() {

            @Override
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                xHandler.sendMessage(message);
            }
        };
        xTimer.schedule(xTask, 1000, 1000);
    }

    /**
     * The null check means a second call does nothing, which matters because home, back and the
     * save dialog all call it.
     */
    public void xTimerStop() {
        if (xTimer != null) {
            xTimer.cancel();
            xTimer = null;
            xTask.cancel();
            xTask = null;
        }
    }

    /**
     * Shows a one-button dialog whose button only closes it.
     */
    public void showdialogokmessage(String title,String messagetext){
        AlertDialog.Builder builder = new AlertDialog.Builder(FingerPrint.this);
        builder.setTitle(title);
        builder.setMessage(messagetext);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
    /**
     * Posts the enrolled template in the background. onPreExecute shows a cancelable progress
     * dialog, doInBackground sends the request and keeps the reply's data field in message, and
     * onPostExecute acts on that message.
     */
    class sendjobid extends AsyncTask<Void, Void, JSONObject> {
        String message;
        String cdate;
        String ctime;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FingerPrint.this);
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(Void... arg0) {

            JSONObject jObj = null;

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dattime = sdf.format(calendar.getTime());
            // The timestamp is split at its single space into the date part (cdate) and the time
            // part (ctime).
            String[] areaesplit = dattime.split(" ");
            cdate=areaesplit[0];
            ctime=areaesplit[1];

            // The endpoint is the base URL string resource with add_fingerprint_service.php
            // appended. column names the server field: fingerno 0 gives finger1 and 9 gives
            // finger10. finger carries all 512 bytes of model1 as Base64, with the line breaks
            // that DEFAULT inserts.
            String postReceiverUrl = getText(R.string.postreceiverurl) + "add_fingerprint_service.php";
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("userid", idnumber));
            nameValuePairs.add(new BasicNameValuePair("column","finger"+(fingerno+1)));
            nameValuePairs.add(new BasicNameValuePair("finger", Base64.encodeToString(model1, Base64.DEFAULT)));
            // Any exception, including a null reply or a reply without a data field, leaves
            // message null.
            try {
                JSONParser jsonParser = new JSONParser();
                // making HTTP request
                jObj = jsonParser.makeHttpRequest(postReceiverUrl,
                        "post", nameValuePairs);
                message = jObj.getString("data");
            } catch (Exception e) {
            }

            return jObj;

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null message is reported as no connection whatever the cause; any data text
            // containing "success" counts as stored.
            if (message == null) {
                showdialogokmessage("Failed","No internet connection");
            } else {
                if (message.contains("success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FingerPrint.this);
                    builder.setTitle("Cloud shaka");
                    builder.setMessage("Record stored successfully");
                    // Only after the user confirms are both readers shut down and the activity
                    // finished with result 3, the only path that replaces the default 4.
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    dialog.cancel();
                                    xTimerStop();
                                    MtRfid.getInstance().RfidClose();
                                    SerialPortManager.getInstance().closeSerialPort();
                                    setResult(3);
                                    finish();
                                }
                            });
                    builder.show();
                } else {
                    showdialogokmessage("CLoud-shaka","Failed to store");
                }
            }

        }

    }

    int PersonIdcount=0;




}
