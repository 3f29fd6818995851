/*
 * Feeds company-and-role pairs to a selector, using the same row_companyandrole layout for the
 * closed view and the dropdown list. Each row shows the company name and a display label for the
 * role. "Admin" shows as "Biz Admin", the three "Private …" roles show as "Profile", and any other
 * role appears as stored.
 */
package garrifen.com.android.todo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garrifen.com.R;

import java.util.List;

public class CompanyRoleAdapter extends ArrayAdapter<CompanyRoleModel> {

	List<CompanyRoleModel> list;
	Activity activity;

	/**
	 * Rows are built from row_companyandrole with the activity's inflater, not from the resource
	 * id passed to super.
	 */
	public CompanyRoleAdapter(Context context, int resource,
			List<CompanyRoleModel> list, Activity activity) {
		super(context, resource, list);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public View getDropDownView(final int position, View convertView,
			ViewGroup parent) {
		// Dropdown entries and the selected view share one builder, so both look alike.
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View row = inflater.inflate(R.layout.row_companyandrole, parent, false);
		TextView label = row.findViewById(R.id.txtcompany);
		TextView role = row.findViewById(R.id.txtrole);
		// Role matching is exact and case-sensitive. "Private User" becomes "Profile", but "admin"
		// is shown unchanged.
		if (list.get(position).getRole().equals("Admin")) {
			role.setText("Biz Admin");
		} else {
			if (list.get(position).getRole().equals("Private Admin")
					|| list.get(position).getRole().equals("Private Manager")
					|| list.get(position).getRole().equals("Private User")) {
				role.setText("Profile");
			} else {
				role.setText(list.get(position).getRole());
			}
		}
		label.setText(list.get(position).getCompany());

		return row;
	}
}
