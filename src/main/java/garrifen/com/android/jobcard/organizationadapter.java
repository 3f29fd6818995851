package garrifen.com.android.jobcard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over the organisations a job card can be assigned to, showing each
 * organisation's name. The row layout handed in (R.layout.layout_assignorganization_list) is a
 * single TextView, and the same layout serves the drop-down rows. The activity is taken as the
 * caller hands it; the rows need only the context.
 */
public class organizationadapter extends ArrayAdapter<Organization> {

	public organizationadapter(Context context, int resource, List<Organization> list, Activity activity) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getView(position, convertView, parent);
		label.setText(getItem(position).getOrgname());
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getDropDownView(position, convertView, parent);
		label.setText(getItem(position).getOrgname());
		return label;
	}
}
