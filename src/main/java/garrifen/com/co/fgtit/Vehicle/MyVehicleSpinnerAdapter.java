package garrifen.com.co.fgtit.Vehicle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over VehicleModel rows, showing each vehicle's make, model and
 * registration number. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyVehicleSpinnerAdapter extends ArrayAdapter<VehicleModel> {

    public MyVehicleSpinnerAdapter(Context context, int resource, List<VehicleModel> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(text(getItem(position)));
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(text(getItem(position)));
        return label;
    }

    /**
     * Make, model and registration number joined by spaces; parts that are empty or null are
     * left out, so the placeholder row (model "Select") shows "Select".
     */
    static String text(VehicleModel v) {
        String s = "";
        for (String part : new String[] { v.getMake(), v.getModel(), v.getRegno() }) {
            if (part != null && !part.equals("")) {
                s = s.equals("") ? part : s + " " + part;
            }
        }
        return s;
    }
}
