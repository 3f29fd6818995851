/*
 * Shows a list of TimesheetModel entries, one row each, by copying seven of the model's string
 * fields into the text views of list_row. The row count follows the size of the list given to the
 * constructor, and each item id is its position.
 */
package garrifen.com.android.timesheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrifen.com.R;

import java.util.List;

public class TimesheetCustomListAdpter extends BaseAdapter{
	private Context ct;
	private List<TimesheetModel> vals;
	public TimesheetCustomListAdpter(Context ct,List<TimesheetModel> list){
		this.ct=ct;
		// The list is kept by reference, so later changes to it reach getCount and getView.
		vals = list;
	}
	
	@Override
	public int getCount() {
		return vals.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		   LayoutInflater inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a new row. Passing parent with attachToRoot false gives the row
			// its layout params without adding it to parent.
			View vrow = inflater.inflate(R.layout.list_row, parent, false);
			TextView txtname = vrow.findViewById(R.id.txtname);
			TextView txtidnumber = vrow.findViewById(R.id.txtid);
			TextView txtdate = vrow.findViewById(R.id.txtdate);
			TextView txttime = vrow.findViewById(R.id.txttime);
			TextView txtlat = vrow.findViewById(R.id.txtlat);
			TextView txtlng= vrow.findViewById(R.id.txtlng);
			TextView txtstaffno = vrow.findViewById(R.id.txtstaffno);
			
			
			TimesheetModel obj = vals.get(position);
			txtname.setText(obj.getName());
			txtidnumber.setText(obj.getIdnumber());
			txtdate.setText(obj.getDate());
			txttime.setText(obj.getTime());
			txtlat.setText(obj.getLat());
			txtlng.setText(obj.getLng());
			txtstaffno.setText(obj.getStaffno());
			return vrow;	}

}
