package garrifen.com.android.manager;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over UserIdAndUserNameModel rows, showing each person's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MySpinnerAdapter extends TextSpinnerAdapter<UserIdAndUserNameModel> {

    public MySpinnerAdapter(Context context, int resource, List<UserIdAndUserNameModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(UserIdAndUserNameModel item) {
        return item.getname();
    }
}
