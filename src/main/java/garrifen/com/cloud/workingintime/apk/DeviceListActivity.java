/*
 * Keeps two lists in step through addDevice: addresses, for lookup, and devicesAdapter, for
 * display, so that a tapped row's position is also the index of its address. Paired devices are
 * added at start. A broadcast receiver adds each device that discovery reports, and turns Scan
 * back on when discovery ends. The receiver is registered only when the device has a Bluetooth
 * adapter, and onDestroy unregisters it under the same check.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the Bluetooth fingerprint reader for Forbluetoothfinger, SignOffActivity and
 * LoginUsingFingerPrint: the paired devices, and those that Scan finds. The device tapped ends the
 * screen with RESULT_OK and its address under EXTRA_DEVICE_ADDRESS, which the callers connect to;
 * Back ends it with RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> devicesAdapter;
	/**
	 * Addresses in row order, so entry i belongs to adapter row i; it is also what lets addDevice
	 * keep each address to one row.
	 */
	private final List<String> addresses = new ArrayList<String>();
	TextView txtstatus;
	Button btnscan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		// Set before anything else, so that leaving by Back, or through the early return when
		// there is no Bluetooth, reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		txtstatus = findViewById(R.id.txtstatus);
		btnscan = findViewById(R.id.button_scan);
		ListView deviceList = findViewById(R.id.devices);
		devicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		deviceList.setAdapter(devicesAdapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stops any scan that is still running before the screen closes with the chosen
				// address.
				mBtAdapter.cancelDiscovery();
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter, Scan is disabled, the receiver is never registered and the list
		// stays empty, so no handler reaches the null mBtAdapter.
		if (mBtAdapter == null) {
			txtstatus.setText("Bluetooth is not available");
			btnscan.setEnabled(false);
			return;
		}
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			addDevice(device);
		}
		txtstatus.setText(addresses.isEmpty() ? "No devices have been paired" : "Select a device to connect");

		btnscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtstatus.setText("Scanning for devices...");
				btnscan.setEnabled(false);
				// A running discovery is cancelled so that a new one starts; Scan is turned back
				// on only by ACTION_DISCOVERY_FINISHED in the receiver.
				if (mBtAdapter.isDiscovering()) {
					mBtAdapter.cancelDiscovery();
				}
				mBtAdapter.startDiscovery();
			}
		});
	}

	void addDevice(BluetoothDevice device) {
		// A device that is already listed is skipped, for example a paired device that the scan
		// finds again.
		if (!addresses.contains(device.getAddress())) {
			addresses.add(device.getAddress());
			String name = device.getName();
			// The row shows the name and the address on two lines; a device with no name shows its
			// address alone.
			devicesAdapter.add((name == null ? "" : name + "\n") + device.getAddress());
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					addDevice(device);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				btnscan.setEnabled(true);
				txtstatus.setText(addresses.isEmpty() ? "No devices found" : "Select a device to connect");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same check as in onCreate: the receiver was registered only when an adapter existed, and
		// unregistering a receiver that was never registered throws.
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
			unregisterReceiver(mReceiver);
		}
	}
}
