/*
 * Opens DeviceListActivity twice. With no bonded Bluetooth devices, it shows the no-devices
 * status. With one bonded device set on the Robolectric adapter shadow, clicking its row finishes
 * with RESULT_OK and the device's address in EXTRA_DEVICE_ADDRESS.
 */
package garrifen.com.cloud.workingintime.apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader is picked from the paired devices and handed back by its address. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	@Test
	public void thePickedDeviceIsHandedBackByItsAddress() {
		DeviceListActivity none = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		assertEquals("No devices have been paired", ((TextView) none.findViewById(R.id.txtstatus)).getText().toString());

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The bonded set is changed only after the first screen was built, which is why a second
		// screen is built to see the device.
		shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		// Row 0 is the single paired device.
		shadowOf((ListView) list.findViewById(R.id.devices)).performItemClick(0);

		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("00:11:22:33:44:55",
				shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}
}
