package garrifen.com.android.Chemicals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over ChemicalModel rows, showing each chemical's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyChemicalSpinnerAdapater extends ArrayAdapter<ChemicalModel> {

    public MyChemicalSpinnerAdapater(Context context, int resource, List<ChemicalModel> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getChemicalname());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getChemicalname());
        return label;
    }
}
