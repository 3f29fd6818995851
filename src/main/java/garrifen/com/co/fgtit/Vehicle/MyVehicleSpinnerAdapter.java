package garrifen.com.co.fgtit.Vehicle;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over VehicleModel rows, showing each vehicle's make, model and
 * registration number. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyVehicleSpinnerAdapter extends TextSpinnerAdapter<VehicleModel> {

    public MyVehicleSpinnerAdapter(Context context, int resource, List<VehicleModel> list) {
        super(context, resource, list);
    }

    /**
     * Make, model and registration number joined by spaces; parts that are empty or null are
     * left out, so the placeholder row (model "Select") shows "Select".
     */
    @Override
    protected String text(VehicleModel v) {
        String s = "";
        for (String part : new String[] { v.getMake(), v.getModel(), v.getRegno() }) {
            if (part != null && !part.equals("")) {
                s = s.equals("") ? part : s + " " + part;
            }
        }
        return s;
    }
}
