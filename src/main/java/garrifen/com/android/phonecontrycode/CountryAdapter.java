/*
 * Builds each phone-code spinner row from the Country at its position, using the same code for the
 * closed spinner and its drop-down. The country name goes into txtcompany and the dialling code
 * into txtrole. Rows are inflated through the activity's layout inflater, or reused when the
 * spinner hands one back.
 */
package garrifen.com.android.phonecontrycode;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garrifen.com.R;

import java.util.List;

/**
 * Spinner adapter of the phone-code spinners: each row shows the country name and its code in the
 * given row layout (row_companyandrole: txtcompany and txtrole).
 */
public class CountryAdapter extends ArrayAdapter<Country> {

	private final int resource;
	private final List<Country> list;
	private final Activity activity;

	public CountryAdapter(Context context, int resource, List<Country> list, Activity activity) {
		super(context, resource, list);
		this.resource = resource;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	private View getCustomView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds both TextViews, so only their text is replaced. For the
		// "Select" entry the code line is set to the empty string.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(resource, parent, false);
		((TextView) row.findViewById(R.id.txtcompany)).setText(list.get(position).getName());
		((TextView) row.findViewById(R.id.txtrole)).setText(list.get(position).getPhoneCode());
		return row;
	}
}
