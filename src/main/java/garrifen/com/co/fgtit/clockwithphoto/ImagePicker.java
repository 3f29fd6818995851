package garrifen.com.co.fgtit.clockwithphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Loads a picture the user picked from the gallery, scaled down so that it fits the screen's
 * preview and the upload: its longer side is at most MAX_SIDE pixels.
 */
public class ImagePicker {
	private static final int MAX_SIDE = 1024;

	/** The picture at uri, halved until it fits MAX_SIDE; null when it can't be read. */
	public static Bitmap getImageResized(Context context, Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImagePicker", "can't read " + uri + ": " + e.getMessage());
			return null;
		}
	}
}
