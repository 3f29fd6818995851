/*
 * Builds the barcode hub activity and clicks each of its three buttons in turn. Each click must
 * start the list activity paired with that button.
 */
package garrifen.com.android.Barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import garrifen.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Barcode and tags" opens the patrol tag, stock tag and equipment lists. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {

	@Test
	public void opensTheTagLists() {
		BarcodeActivity hub = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
		int[] buttons = {R.id.btnpatroltags, R.id.btnstocktags, R.id.btnequipment};
		Class<?>[] lists = {ManagePatrolTagActivity.class, ManageStockTagActivity.class, ManageEquipmentActivity.class};
		// Both arrays are read by the same index, so button i must start class i.
		// getNextStartedActivity takes each launch off the queue, so every click is checked
		// against its own launch.
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
