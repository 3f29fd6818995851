package garrifen.com.android.Chemicals;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over ContainerModel rows, showing each container's size and unit. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyContainerSpinnerAdapter extends TextSpinnerAdapter<ContainerModel> {

    public MyContainerSpinnerAdapter(Context context, int resource, List<ContainerModel> list) {
        super(context, resource, list);
    }

    /**
     * Size and unit type joined by a space, as the container is saved ("20 L"); the placeholder
     * row (size "Select", no type) shows "Select".
     */
    @Override
    protected String text(ContainerModel c) {
        String type = c.getType() == null ? "" : c.getType();
        return type.equals("") ? c.getSize() : c.getSize() + " " + type;
    }
}
