package garrifen.com.android.todo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A spinner adapter whose row layout handed in (android.R.layout.simple_spinner_item,
 * R.layout.spinnerlist_name or another single TextView) serves both the shown and the drop-down
 * rows, each row showing text(item). The spinner adapters of the model rows (MySpinnerAdapter,
 * MyTeamSpinnerAdapter, SpinnerAdapter and the others) extend it and name the text.
 */
public abstract class TextSpinnerAdapter<T> extends ArrayAdapter<T> {

    public TextSpinnerAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
    }

    protected abstract String text(T item);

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
}
