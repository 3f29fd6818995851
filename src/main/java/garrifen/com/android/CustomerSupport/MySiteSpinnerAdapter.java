package garrifen.com.android.CustomerSupport;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over SiteModel rows, showing each site's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MySiteSpinnerAdapter extends TextSpinnerAdapter<SiteModel> {

    public MySiteSpinnerAdapter(Context context, int resource, List<SiteModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(SiteModel item) {
        return item.getSitename();
    }
}
