package garrifen.com.android.jobcard;

import android.app.Activity;
import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over the organisations a job card can be assigned to, showing each
 * organisation's name. The row layout handed in (R.layout.layout_assignorganization_list) is a
 * single TextView, and the same layout serves the drop-down rows. The activity is taken as the
 * caller hands it; the rows need only the context.
 */
public class organizationadapter extends TextSpinnerAdapter<Organization> {

	public organizationadapter(Context context, int resource, List<Organization> list, Activity activity) {
		super(context, resource, list);
	}

	@Override
	protected String text(Organization item) {
		return item.getOrgname();
	}
}
