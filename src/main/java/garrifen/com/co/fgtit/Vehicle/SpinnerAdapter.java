package garrifen.com.co.fgtit.Vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garrifen.com.android.jobcard.jobcardModel;

import java.util.List;

/**
 * Spinner adapter over jobcardModel rows, showing each job card's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class SpinnerAdapter extends ArrayAdapter<jobcardModel> {

    public SpinnerAdapter(Context context, int resource, List<jobcardModel> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getJobcardname());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getJobcardname());
        return label;
    }
}
