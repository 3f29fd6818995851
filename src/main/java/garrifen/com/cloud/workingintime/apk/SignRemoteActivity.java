/*
 * Runs a fingerprint sign-in loop against a remote server and lists each person the server
 * identifies. onCreate reads the server address and device serial from default preferences and
 * configures the shared SocketClient. It then registers the fingerprint listeners in FPInit. A
 * capture started by FPProcess passes through four asynchronous steps, each one's success callback
 * starting the next: image capture, optional image upload, template generation and template
 * upload. The template is sent over the socket, and the reply arrives in netHandler, which adds
 * the matched person to the list and starts the next capture. The flags bfpWork and bIsCancel
 * coordinate this loop between the callbacks, menu and key handlers.
 */
package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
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
import garrifen.com.android_serialport_api.AsyncFingerprint;
import garrifen.com.android_serialport_api.SerialPortManager;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.net.SocketClient;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class SignRemoteActivity extends Activity {

	/**
	 * Shared socket client. onCreate sets its server address, port and device serial, the
	 * template-upload callback sends through it, and both exit paths stop it.
	 */
	SocketClient sc = new SocketClient();

	private ImageView fpImage;

	private TextView tvFpStatus;

	private ArrayAdapter<String> mListArrayAdapter2;

	private ListView listView1,listView2;
	private ArrayList<HashMap<String, Object>> mData1;
	private SimpleAdapter adapter1;

	/**
	 * When true, the captured image is uploaded and shown in fpImage before the template is
	 * generated; when false that step is skipped.
	 */
	private boolean bIsUpImage = true;
	/**
	 * Set on every exit path so that a failed image capture stops retrying instead of looping
	 * after the activity finishes.
	 */
	private boolean bIsCancel = false;
	/**
	 * Allows only one capture chain at a time. FPProcess sets it, and each terminal success or
	 * failure callback clears it.
	 */
	private boolean bfpWork = false;

	private AsyncFingerprint vFingerprint;
	/**
	 * Raw serial from preferences, normalised in onCreate into the four bytes stored in sc.devsn.
	 */
	private String devsn;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_remote);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		listView1 = findViewById(R.id.listView1);
		mData1 = new ArrayList<HashMap<String, Object>>();
		// Each row map is bound to four views (title, info, dts, img); the img entry holds a
		// Bitmap rather than text.
		adapter1 = new ImageSimpleAdapter(this, mData1, R.layout.listview_signitem,
				new String[] { "", "", "", "" },
				new int[] { R.id.title, R.id.info,R.id.dts,R.id.img});
		listView1.setAdapter(adapter1);

		mListArrayAdapter2 = new ArrayAdapter<String>(this,
				R.layout.list_item);
		listView2 = findViewById(R.id.listView2);
		listView2.setAdapter(mListArrayAdapter2);

		tvFpStatus = findViewById(R.id.textView1);
		tvFpStatus.setText("");

		fpImage = findViewById(R.id.imageView1);
		fpImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetStatus("");
				FPProcess();
			}
		});

		AddStatus("");

		// 2.网络
		sc.SetMsgHandler(netHandler);
		// 读取配置文件
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The port is kept as a string here and parsed only when it is assigned to the socket
		// client.
		String target_ip = sp.getString("", "");
		String target_port = sp.getString("", "");
		devsn = sp.getString("", "00000000");

		// 设备SN
		if(isHexStr(devsn)){
			// 不足8位,补零
			int len = devsn.length();
			// Pads short serials with leading zeros and truncates long ones to eight characters,
			// e.g. "1A3" (length 3) becomes "000001A3".
			switch(len){
				case 0: devsn = "00000000";break;
				case 1: devsn = "0000000"+devsn;break;
				case 2: devsn = "000000"+devsn;break;
				case 3: devsn = "00000"+devsn;break;
				case 4: devsn = "0000"+devsn;break;
				case 5: devsn = ""+devsn;break;
				case 6: devsn = ""+devsn;break;
				case 7: devsn = ""+devsn;break;
				case 8: break;
				default: devsn = devsn.substring(0, 8);break;
			}

			// 倒序
			devsn = ""+
					String.valueOf(devsn.charAt(6))+String.valueOf(devsn.charAt(7))+
					String.valueOf(devsn.charAt(4))+String.valueOf(devsn.charAt(5))+
					String.valueOf(devsn.charAt(2))+String.valueOf(devsn.charAt(3))+
					String.valueOf(devsn.charAt(0))+String.valueOf(devsn.charAt(1));
			// The reordering above reverses the character pairs, so "12345678" becomes "78563412".
			// Parsed as hex, that is 0x78563412, and changeByte writes it low byte first, giving
			// {0x12, 0x34, 0x56, 0x78}, the pairs in their original order.
			int sn = Integer.parseInt(devsn, 16);
			sc.devsn = changeByte(sn);
		}else{
			// For a non-hex serial, sc.devsn is left as it was.
			AddStatus("");
		}

		sc.ServerIP = target_ip;
		sc.ServerPort = Integer.valueOf(target_port);

		// 3.指纹
		vFingerprint = SerialPortManager.getInstance()
				.getNewAsyncFingerprint();
		// Listeners are registered here, before any click or menu action can call FPProcess.
		FPInit();
	}

	// int 转 byte[] (little-endian)
	private byte[] changeByte(int data) {
		// Each shift moves one byte to the top, and the arithmetic shift right plus the byte cast
		// keeps its 8 bits. For example, 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		byte b4 = (byte) ((data) >> 24);
		byte b3 = (byte) (((data) << 8) >> 24);
		byte b2 = (byte) (((data) << 16) >> 24);
		byte b1 = (byte) (((data) << 24) >> 24);
		byte[] bytes = { b1, b2, b3, b4 };
		return bytes;
	}

	/**
	 * Uses Character.isDigit, so non-ASCII Unicode digits also pass; an empty string returns true.
	 */
	public static boolean isNumeric1(String str) {
		int i = str.length();
		while (--i >= 0) {
			if (! Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNumeric2(String str) {
		Pattern pattern = Pattern.compile("");
		return pattern.matcher(str).matches();
	}

	/**
	 * Accepts only ASCII '0' to '9' (48 to 57); an empty string returns true.
	 */
	public static boolean isNumeric3(String str) {
		int i = str.length();
		while (--i >= 0) {
			int chr=str.charAt(i);
			if (chr < 48 || chr > 57) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts ASCII 0-9, A-F and a-f. An empty string passes, and onCreate's padding then turns it
	 * into "00000000".
	 */
	public static boolean isHexStr(String str) {
		int i = str.length();
		while (--i >= 0) {
			int chr=str.charAt(i);
			if (!((chr >= 48 && chr <= 57) ||(chr >= 65 && chr <= 70) ||(chr >= 97 && chr <= 102))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns each byte into a one-character string, parses it with Byte.decode, shifts the first
	 * value four bits left and XORs in the second. For example, '1' and '2' give 0x10 ^ 0x02 =
	 * 0x12.
	 */
	public static byte uniteBytes(byte src0, byte src1) {
		byte _b0 = Byte.decode("" + new String(new byte[]{src0})).byteValue();
		_b0 <<= 4;
		byte _b1 = Byte.decode("" + new String(new byte[]{src1})).byteValue();
		return (byte) (_b0 ^ _b1);
	}

	/**
	 * Reads exactly the first eight characters as four pairs, so the input needs at least eight
	 * bytes.
	 */
	public static byte[] HexString2Bytes(String src) {
		byte[] ret = new byte[4];
		byte[] tmp = src.getBytes();
		for (int i = 0; i < 4; i++) {
			ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
		}
		return ret;
	}

	private void AddPersonItem(Person person){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("", person.name);
		map.put("", person.id);
		map.put("", ExtApi.getStringDate());
		// A photo string shorter than 100 characters is treated as having no photo, and the
		// bundled guest drawable is shown instead.
		if (person.photo.length()<100){
			map.put("img", LoadBitmap(R.drawable.guest));
		}else{
			map.put("img", ExtApi.Bytes2Bimap(ExtApi.Base64ToBytes(person.photo)));
		}
		//把数据传入到mData中
		mData1.add(map);
		//刷新适配器
		adapter1.notifyDataSetChanged();
		ScrollListViewToBottom();
	}

	private void ScrollListViewToBottom(){
		// Posting defers the selection until the list has processed notifyDataSetChanged, so
		// getCount includes the newly added row.
		listView1.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				listView1.setSelection(adapter1.getCount() - 1);
			}
		});
	}

	private Bitmap LoadBitmap(int id){
		Resources res = getResources();
		return BitmapFactory.decodeResource(res, id);
	}

	private void AddStatus(String text){
		// Appends a line to the status list, keeping the earlier lines.
		mListArrayAdapter2.add(text);
	}

	private void SetStatus(String text){
		// Replaces the whole status list with a single line.
		mListArrayAdapter2.clear();
		mListArrayAdapter2.add(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sign_on, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				// The cancel flag is set before the socket and serial port are shut down, so a
				// pending capture failure does not start another capture.
				bIsCancel = true;
				sc.Stop();
				SerialPortManager.getInstance().closeSerialPort();
				finish();
				break;

			case R.id.action_view:
				break;

			case R.id.action_sign:
				FPProcess();
				break;

			// Clears both the sign-in list and the status list, then returns the superclass result
			// instead of true.
			case R.id.action_screen:
				mData1.clear();
				adapter1.notifyDataSetChanged();
				mListArrayAdapter2.clear();
				return super.onOptionsItemSelected(item);

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Same shutdown sequence as the action-bar home item.
			bIsCancel = true;
			sc.Stop();
			SerialPortManager.getInstance().closeSerialPort();
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// home key is consumed
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void FPProcess(){
		// Calls made while a chain is running are ignored; this also covers the restart that
		// netHandler issues after every reply.
		if (!bfpWork){
			tvFpStatus.setText("");
			vFingerprint.PS_GetImageEx();
			bfpWork=true;
		}
	}

	/**
	 * 指纹模块回调
	 */
	private void FPInit(){
		// 1.采图
		vFingerprint
				.setOnGetImageExListener(new AsyncFingerprint.OnGetImageExListener() {
					@Override
					public void onGetImageExSuccess() {
						// The bIsUpImage flag chooses whether the chain goes through image upload
						// or straight to template generation into buffer 1.
						if (bIsUpImage) {
							vFingerprint.PS_UpImageEx();
							tvFpStatus.setText("");
						} else {
							tvFpStatus.setText("");
							vFingerprint.PS_GenCharEx(1);
						}
					}

					@Override
					public void onGetImageExFail() {
						// Retries capture until cancelled. bfpWork stays true while retrying, so
						// other FPProcess calls are ignored meanwhile.
						if (!bIsCancel)
							vFingerprint.PS_GetImageEx();
					}

				});
		// 2.上图
		vFingerprint.setOnUpImageExListener(new AsyncFingerprint.OnUpImageExListener() {
			@Override
			public void onUpImageExSuccess(byte[] data) {
				// The uploaded bytes are decoded as an image for display; template generation then
				// continues from the module's own buffer.
				Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
				fpImage.setImageBitmap(image);
				vFingerprint.PS_GenCharEx(1);
				tvFpStatus.setText("");
			}

			@Override
			public void onUpImageExFail() {
				// Ends the chain without generating a template, so the next click can start a new
				// capture.
				bfpWork = false;
			}
		});
		// 3.生成模板
		vFingerprint.setOnGenCharExListener(new AsyncFingerprint.OnGenCharExListener() {
			@Override
			public void onGenCharExSuccess(int bufferId) {
				tvFpStatus.setText("");
				// Reads the generated template back from the module; it arrives as the model array
				// in onUpCharSuccess.
				vFingerprint.PS_UpChar();
			}

			@Override
			public void onGenCharExFail() {
				tvFpStatus.setText("");
				bfpWork=false;
			}
		});
		// 4.模板上传
		vFingerprint.setOnUpCharListener(new AsyncFingerprint.OnUpCharListener() {
			@Override
			public void onUpCharSuccess(byte[] model) {
				tvFpStatus.setText("");
				// Sends command 0x13 with the 256-byte template. The server's reply comes back to
				// netHandler with what == 0x13.
				sc.SendCommand((byte) 0x13,(byte)0,model,256,null,0);
				// Cleared right after sending, so the FPProcess call in the reply handler can
				// start the next capture.
				bfpWork=false;
			}

			@Override
			public void onUpCharFail() {
				tvFpStatus.setText("");
				bfpWork=false;
			}
		});
	}

	/**
	 * 网络模块
	 */
	private final Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives messages posted by the SocketClient, which was registered through
			// SetMsgHandler in onCreate.
			switch (msg.what) {
				case 0x03: // 连接状态显示
					switch (msg.arg1) {
						case 0x02:
							// For connection state 0x02, the value in arg2 is appended to the
							// status list.
							AddStatus(""+String.valueOf(msg.arg2));
							break;
						default:
							break;
					}
					break;
				case 0x13:// 指纹发送到后台，后台返回值
					// On success, msg.obj holds the reply bytes: user id in bytes 0 and 1, and the
					// name in bytes 4 to 19.
					if (msg.arg1 == 1) {// 识别成功
						byte[] data = (byte[]) msg.obj;
						Person person = new Person();
						// Little-endian id: data[0] = 0x34 and data[1] = 0x02 give 2 * 256 + 52 =
						// 564.
						person.id = String.format("", data[1] * 256 + data[0]);//uid
						byte[] name = new byte[16];
						System.arraycopy(data, 4, name, 0, 16);
						try {//name
							person.name = new String(name, "");
						} catch (UnsupportedEncodingException e) {
						}
						AddPersonItem(person);
					}
					SetStatus("");
					// Whether or not identification succeeded, a new capture starts, which keeps
					// the sign-in loop running.
					FPProcess();
					break;
				default:
					break;
			}
		}
	};


}
