package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.device.BluetoothReader;

public class Forbluetoothfinger extends Activity{
	
	private static int needsDeviceList = 1;
	
	TextView text1,text2;
	Button enroll,capture,match,cancel,mathfinger;
	public String remoteaddress = "";
	BluetoothDevice btdevice;
	private BluetoothAdapter mBluetoothAdapter = null; 
	private BluetoothReader mChatService = null;
	
	private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.ativity_bluetooth); 
        
        text1 = findViewById(R.id.textView1);
        text2 = findViewById(R.id.textView2);
        
        enroll = findViewById(R.id.button1);
        capture = findViewById(R.id.button2);
        match = findViewById(R.id.button3);
        cancel = findViewById(R.id.button5);
        
        needsDeviceList = 0;
        
        setResult(23);
        
        capture.setVisibility(View.GONE);
        
        text2.setVisibility(View.INVISIBLE);
        
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); 
        
        if (mBluetoothAdapter == null) { 
           Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show(); 
           finish(); 
        } 
	}
	 
	@Override 
    public void onStart() { 
        super.onStart(); 
        if (!mBluetoothAdapter.isEnabled()) { 
           Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); 
           startActivityForResult(enableIntent, REQUEST_ENABLE_BT); 
        } 
        else if (mChatService == null) { 
           setupChat(); 
        } 
    } 
     
    private void setupChat() { 
        
        mChatService = new BluetoothReader();
        mChatService.SetMessageHandler(mHandler);
        
        mChatService.Setup(this);
        mChatService.Start();
        
        enroll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
            	
            	mChatService.EnrolHost();
            }
        });
        
        capture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
            	
            	mChatService.CaptureHost();
            }
        });
        
        match.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
           
            	Intent serverIntent = new Intent(Forbluetoothfinger.this, DeviceListActivity.class); 
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
            }
        });
        
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
            
            	finish();
            }
        });
    }
    
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        switch (requestCode) { 
        	case REQUEST_CONNECT_DEVICE: 
        		if (resultCode == Activity.RESULT_OK) { 
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS); 
                    remoteaddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS); 
                     
                    btdevice = mBluetoothAdapter.getRemoteDevice(address); 
                    mChatService.connect(btdevice); 
            		}
            	break; 
            	
            case REQUEST_ENABLE_BT: 
                if (resultCode == Activity.RESULT_OK) { 
                	
                	setupChat(); 
                	
                } 
                else { 
                	
                   Toast.makeText(this, "Bluetooth is not enabled leaving...", Toast.LENGTH_SHORT).show();
                   finish(); 
            	} 
        } 
    }

	@Override 
    protected void onResume() { 
        
		if(needsDeviceList == 1) {
        	
        	Intent serverIntent = new Intent(this, DeviceListActivity.class); 
            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE); 
        }
        
		super.onResume(); 
    }
    
    private final Handler mHandler = new Handler() {
		
	      public void handleMessage(Message msg) {
	         
	         switch (msg.what) { 
	        	 
	         	// connection state changed
	         	case 1: 
	            
	        		switch (msg.arg1) { 
	            
	        			case 3: 
	                      
	        				text1.setText("State : Connected"); 
	        				break; 
	                            
	        			case 2: 
	                      
	        				text1.setText("State : Connecting"); 
	        				break; 
	            
	        			case 0: 
	                    
	        				text1.setText("State : not Connected"); 
	        				break; 
	        				
	        			case 1: 
	                        
	        				text1.setText("State : Listening"); 
	        				break; 	
	            
	        		}
	        		break; 
	                    
	         	// enrol step result
	         	case 7: 
	            
	        		if(msg.arg1 == 1){
	            	
	        			text1.setText("Scan success, Please place finger again:" + msg.arg2);
	        			
	        			capture.setVisibility(View.VISIBLE);
	        			
	        			enroll.setVisibility(View.GONE);
	            	
	        		} else {
	            
	        			text1.setText("Enroll failed");
	            			
	        		} 
	            
	        		break; 

	         	// capture result
	         	case 8: 
	            
	        		if(msg.arg1 == 1){
	            	
	        			text1.setText("capture success");
	            
	        			mChatService.matchdata();
	            	
	        		} else {
	            
	        			text1.setText("capture failed");
	            
	        		} 
	            
	        		break; 
	            
	         	// match result
	         	case 9: 
	            
	        		if(msg.arg1 == 1) {
	            	
	        			byte[] data = (byte[])msg.obj;
	            		
	        			Intent intentfingerprint = new Intent();
	            		
	        			intentfingerprint.putExtra("fingerdata",data);
	            		
	        			intentfingerprint.putExtra("remoteaddress", remoteaddress);
	            		
	        			setResult(22, intentfingerprint);
	            		
	        			text1.setText("match success : "+ msg.arg2);
	                    
	        			enroll.setClickable(false);
	                    
	        			capture.setClickable(false);
	                    
	        			finish();
	                    
	        		} else {
	            
	        			text1.setText("match failed");
	        		} 

	            	break;	
	        } 
	    } 
	};
}
