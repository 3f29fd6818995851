/*
 * Follows banking documents from the ManageJobIdCards hub. Its banking-details icon opens
 * ListCameraUpload, and that list's create item and row clicks open ManageBankdetails. A save goes
 * into tbl_bank and returns to the list as an activity result. openBankList starts
 * StandInWebService, stores a user and waits for the list's first fetch dialog to close, so each
 * test starts with no rows, and stop shuts the service down. The helpers open a document screen,
 * hand its result back, fill and save its fields, and read the list rows and the table as one
 * string.
 */
package garrifen.com.android.jobidcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.jobcard.ListCameraUpload;
import garrifen.com.android.jobcard.ManageJobIdCards;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.webservice.StandInWebService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job ID documents: ManageJobIdCards opens ListCameraUpload, whose rows open the document screens. */
@RunWith(RobolectricTestRunner.class)
public class JobIdDocumentsTest {

	/**
	 * The list under test, built in openBankList from the intent the hub started.
	 */
	ListCameraUpload list;

	@Before
	public void openBankList() throws Exception {
		StandInWebService.start();
		// The u1 stored here is the UserID that saved rows carry, as bank() shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("uerid", Context.MODE_PRIVATE).edit()
				.putString("userid", "u1").putString("type", "User").commit();
		ManageJobIdCards hub = Robolectric.buildActivity(ManageJobIdCards.class).setup().get();
		hub.findViewById(R.id.imgbankingdetails).performClick();
		list = Robolectric.buildActivity(ListCameraUpload.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		// the list first fetches the user's documents (none) and empties tbl_bank
		AlertDialog fetch = ShadowAlertDialog.getLatestAlertDialog();
		// Up to 200 polls of 50 ms, about 10 s, each idling the main looper so the fetch's result
		// can close the dialog.
		for (int i = 0; i < 200 && fetch.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(fetch.isShowing());
	}

	@After
	public void stop() {
		StandInWebService.stop();
	}

	/** Opens the document screen that the list started. */
	private ManageBankdetails open(Intent opened) {
		// Checks the target first, so a row or menu item that starts some other screen fails here.
		assertEquals(ManageBankdetails.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(ManageBankdetails.class, opened).setup().get();
	}

	/** Hands the closed document screen's result back to the list. */
	private void back(ManageBankdetails doc, Intent opened) {
		// Idling lets posted work run before isFinishing and the result code are read. The result
		// goes back with no data intent, so the list has only the code to act on.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(doc.isFinishing());
		shadowOf(list).receiveResult(opened, shadowOf(doc).getResultCode(), null);
	}

	private void save(ManageBankdetails doc, String... values) {
		// Values fill txtfields in order from index 0, and fields beyond the values given keep
		// their text.
		for (int i = 0; i < values.length; i++) {
			doc.txtfields[i].setText(values[i]);
		}
		shadowOf(doc).clickMenuItem(R.id.mnsave);
		// The positive button of the latest dialog confirms the save.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private ListView rows() {
		return (ListView) list.findViewById(R.id.lscameraanduploads);
	}

	private String what(int row) {
		View v = rows().getAdapter().getView(row, null, rows());
		return ((TextView) v.findViewById(R.id.lblwhat)).getText().toString();
	}

	private String bank() {
		Cursor c = new TodoDBClass(list).getReadableDatabase().rawQuery(
				"select UserID, branchcode, accno, proofofacc, type, transmitted from tbl_bank", null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			// Each row becomes six columns joined by "|" and ended by ";", e.g.
			// "u1|250655|62001|Statement|0|N;". An empty table gives "".
			for (int i = 0; i < 6; i++) {
				out.append(c.getString(i)).append(i < 5 ? "|" : ";");
			}
		}
		c.close();
		return out.toString();
	}

	@Test
	public void documentWithCameraPictureIsStoredAndShownInTheList() {
		shadowOf(list).clickMenuItem(R.id.mncreate);
		Intent opened = shadowOf(list).getNextStartedActivity();
		// A newly created document is opened with an empty jobcardid.
		assertEquals("", opened.getStringExtra("jobcardid"));
		ManageBankdetails doc = open(opened);

		doc.findViewById(R.id.btncamera).performClick();
		Intent camera = shadowOf(doc).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(doc).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The three values are stored as branchcode, accno and proofofacc, and a new row gets type
		// 0 and transmitted N.
		save(doc, "250655", "62001", "Statement");
		back(doc, opened);

		assertEquals("u1|250655|62001|Statement|0|N;", bank());
		assertEquals(1, rows().getAdapter().getCount());
		assertEquals("Statement", what(0));
	}

	@Test
	public void documentOpenedFromItsRowIsEditedKeptOnBackAndDeleted() {
		shadowOf(list).clickMenuItem(R.id.mncreate);
		Intent opened = shadowOf(list).getNextStartedActivity();
		ManageBankdetails doc = open(opened);
		save(doc, "250655", "62001", "Statement");
		back(doc, opened);

		// Clicking row 0 with a null view opens that row's document, whose field 1 comes back
		// holding accno 62001.
		rows().performItemClick(null, 0, 0);
		opened = shadowOf(list).getNextStartedActivity();
		doc = open(opened);
		assertEquals("62001", doc.txtfields[1].getText().toString());
		save(doc, "250655", "62002", "Letter");
		back(doc, opened);
		// After the edit the same single row holds accno 62002 and proofofacc Letter, and its type
		// has changed from 0 to 1.
		assertEquals("u1|250655|62002|Letter|1|N;", bank());
		assertEquals("Letter", what(0));

		rows().performItemClick(null, 0, 0);
		opened = shadowOf(list).getNextStartedActivity();
		doc = open(opened);
		// Going back without saving closes the screen and leaves the row in place.
		doc.onBackPressed();
		back(doc, opened);
		assertEquals(1, rows().getAdapter().getCount());

		rows().performItemClick(null, 0, 0);
		opened = shadowOf(list).getNextStartedActivity();
		doc = open(opened);
		// Delete needs no confirm dialog here, and it empties both tbl_bank and the list.
		shadowOf(doc).clickMenuItem(R.id.mndelete);
		back(doc, opened);
		assertEquals("", bank());
		assertEquals(0, rows().getAdapter().getCount());
	}

	/** MediaStore's getBitmap as the platform has it (Robolectric's gives a 100 x 100 stand-in): the picture it opens. */
	@Implements(MediaStore.Images.Media.class)
	public static class ShadowMedia {
		/**
		 * Decodes whatever stream the resolver opens for the uri, so the screen gets the full 4000
		 * x 3000 picture.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = ShadowMedia.class)
	public void documentWithAGalleryPhotoOpensAgainForEditing() throws Exception {
		// an ordinary 12-megapixel phone photo in the gallery
		Bitmap photo = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
		// A fixed seed gives the same noisy picture on every run, and the noise keeps the JPEG
		// from shrinking much.
		Random grain = new Random(1);
		int[] line = new int[4000];
		for (int y = 0; y < 3000; y++) {
			for (int x = 0; x < 4000; x++) {
				int v = (x + y) / 40;
				// v runs from 0 to 174 because (3999 + 2999) / 40 = 174. Red reaches at most 174 +
				// 63 = 237, and blue stays between 192 - 174 = 18 and 192 + 63 = 255. So every
				// channel fits in a byte and alpha stays opaque.
				line[x] = 0xff000000 | ((v + grain.nextInt(64)) << 16) | ((v / 2 + grain.nextInt(64)) << 8) | (192 - v + grain.nextInt(64));
			}
			photo.setPixels(line, 0, 4000, 0, y, 4000, 1);
		}
		final ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Each open of the picked uri gets a fresh stream over the same JPEG bytes.
		shadowOf(list.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpg.toByteArray()));
		shadowOf(list).clickMenuItem(R.id.mncreate);
		Intent opened = shadowOf(list).getNextStartedActivity();
		ManageBankdetails doc = open(opened);
		doc.findViewById(R.id.btnpick).performClick();
		// The pick button starts an activity, and its result returns the picked uri as the
		// intent's data.
		shadowOf(doc).receiveResult(shadowOf(doc).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		save(doc, "250655", "62001", "Statement");
		back(doc, opened);

		// Reopening the row shows that a document saved with a full-size gallery picture loads
		// again with its fields.
		rows().performItemClick(null, 0, 0);
		doc = open(shadowOf(list).getNextStartedActivity());
		assertEquals("62001", doc.txtfields[1].getText().toString());
	}
}
