package garrifen.com.android.CustomerSupport;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over CustomerModel rows, showing each customer's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyCustomerSpinnerAdapter extends TextSpinnerAdapter<CustomerModel> {

    public MyCustomerSpinnerAdapter(Context context, int resource, List<CustomerModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(CustomerModel item) {
        return item.getCustname();
    }
}
