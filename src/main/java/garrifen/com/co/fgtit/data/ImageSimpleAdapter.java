package garrifen.com.co.fgtit.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose rows may carry a Bitmap for an ImageView (the person photos of the
 * sign-in and employee lists); every other value is bound as SimpleAdapter binds it.
 */
public class ImageSimpleAdapter extends SimpleAdapter {

	public ImageSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object value, String text) {
				if (view instanceof ImageView && value instanceof Bitmap) {
					((ImageView) view).setImageBitmap((Bitmap) value);
					return true;
				}
				return false;
			}
		});
	}
}
