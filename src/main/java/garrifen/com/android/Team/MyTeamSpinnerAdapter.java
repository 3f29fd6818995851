package garrifen.com.android.Team;

import android.content.Context;

import garrifen.com.android.todo.TextSpinnerAdapter;

import java.util.List;

/**
 * Spinner adapter over TeamModel rows, showing each team's name. The row layout handed in
 * (android.R.layout.simple_spinner_item or R.layout.spinnerlist_name) is a single TextView, and the
 * same layout serves the drop-down rows.
 */
public class MyTeamSpinnerAdapter extends TextSpinnerAdapter<TeamModel> {

    public MyTeamSpinnerAdapter(Context context, int resource, List<TeamModel> list) {
        super(context, resource, list);
    }

    @Override
    protected String text(TeamModel item) {
        return item.getTeamname();
    }
}
