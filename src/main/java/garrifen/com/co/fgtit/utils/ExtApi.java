package garrifen.com.co.fgtit.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the fingerprint screens: Base64 templates and photos, bitmaps, the record time.
 */
public class ExtApi {

	/** Throws IllegalArgumentException on bad Base64, which the callers catch. */
	public static byte[] Base64ToBytes(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static Bitmap LoadBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static String getStringDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
