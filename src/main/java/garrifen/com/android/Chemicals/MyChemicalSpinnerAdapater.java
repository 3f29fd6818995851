package garrifen.com.android.Chemicals;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over ChemicalModel rows, showing each chemical's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyChemicalSpinnerAdapater extends TextSpinnerAdapter<ChemicalModel> {

    public MyChemicalSpinnerAdapater(Context context, int resource, List<ChemicalModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(ChemicalModel item) {
        return item.getChemicalname();
    }
}
