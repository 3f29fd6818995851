package garrifen.com.co.fgtit.Vehicle;

import android.content.Context;

import garrifen.com.android.jobcard.jobcardModel;
import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over jobcardModel rows, showing each job card's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class SpinnerAdapter extends TextSpinnerAdapter<jobcardModel> {

    public SpinnerAdapter(Context context, int resource, List<jobcardModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(jobcardModel item) {
        return item.getJobcardname();
    }
}
