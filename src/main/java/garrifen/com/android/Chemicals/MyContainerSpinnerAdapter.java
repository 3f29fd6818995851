package garrifen.com.android.Chemicals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over ContainerModel rows, showing each container's size and unit. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyContainerSpinnerAdapter extends ArrayAdapter<ContainerModel> {

    public MyContainerSpinnerAdapter(Context context, int resource, List<ContainerModel> list) {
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
     * Size and unit type joined by a space, as the container is saved ("20 L"); the placeholder
     * row (size "Select", no type) shows "Select".
     */
    static String text(ContainerModel c) {
        String type = c.getType() == null ? "" : c.getType();
        return type.equals("") ? c.getSize() : c.getSize() + " " + type;
    }
}
