package garrifen.com.android.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import garrifen.com.android.credit.BuyCredit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.ScaleBarOverlay;

/**
 * What ClockinsOnmap and My_Clockins_On_Map share: the osmdroid map with one marker a clock-in
 * (a tap on one shows its snippet and title), the markers of each search replacing those of the
 * last, and the date boxes that a tap fills from a date picker.
 */
public class ClockinMarkers {

	final Activity activity;
	final MapView mapview;
	final ItemizedIconOverlay.OnItemGestureListener<OverlayItem> ontap;
	ItemizedIconOverlay<OverlayItem> overlay;

	public ClockinMarkers(final Activity activity, MapView mapview, ArrayList<OverlayItem> items) {
		this.activity = activity;
		this.mapview = mapview;
		mapview.setTileSource(TileSourceFactory.MAPNIK);
		mapview.setBuiltInZoomControls(true);
		mapview.getController().setZoom(2);
		ontap = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
			@Override
			public boolean onItemLongPress(int index, OverlayItem item) {
				return false;
			}

			@Override
			public boolean onItemSingleTapUp(int index, OverlayItem item) {
				Toast.makeText(activity, item.getSnippet() + "\n" + item.getTitle(),
						Toast.LENGTH_LONG).show();
				return true;
			}
		};
		overlay = new ItemizedIconOverlay<OverlayItem>(activity, items, ontap);
		mapview.getOverlays().add(overlay);
		mapview.getOverlays().add(new ScaleBarOverlay(mapview));
	}

	/**
	 * True when the service answered that the company's credit is used up (a first row named
	 * "No Credit...", as the timesheets read it); then, as they do, it offers to buy credits.
	 */
	public boolean noCredit(JSONArray rows) {
		if (rows.length() == 0 || !"No Credit...".equals(rows.optJSONObject(0).optString("Name"))) {
			return false;
		}
		new AlertDialog.Builder(activity).setMessage("Credit limit has reached, Do you want to buy credits?")
				.setPositiveButton("yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, BuyCredit.class));
					}
				}).setNegativeButton("No", null).show();
		return true;
	}

	/** The new markers replace those of the last search; with none, "NO Data". */
	public void show(ArrayList<OverlayItem> items) {
		mapview.getOverlays().remove(overlay);
		overlay = new ItemizedIconOverlay<OverlayItem>(activity, items, ontap);
		mapview.getOverlays().add(overlay);
		mapview.invalidate();
		if (items.isEmpty()) {
			Toast.makeText(activity, "NO Data", Toast.LENGTH_LONG).show();
		}
	}

	/** A tap on the box writes the picked day into it as yyyy-MM-dd. */
	public static void pickDateOnTap(final EditText box) {
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(box.getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						box.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}
}
