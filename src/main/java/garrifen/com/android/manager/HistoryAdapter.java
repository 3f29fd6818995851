/*
 * Binds a list of HistoryModel records to rows of the listhistory layout, one row per record.
 * getCount reports the list size. getView inflates a row for the position and copies six of the
 * record's string fields into its text views, showing an empty string for any null field.
 */
package garrifen.com.android.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrifen.com.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	
	private Context ct;
	/**
	 * Holds the caller's list by reference, so later changes to that list show once the view is
	 * refreshed.
	 */
	private List<HistoryModel> vals;

	 public HistoryAdapter(Context ct,List<HistoryModel> list) {
		 this.ct = ct;
		 vals=list;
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
		// The position doubles as the row id, so an id only stays with its record while the list
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View vrow = ((LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listhistory, parent, false);
		TextView txtname = vrow.findViewById(R.id.txtname);
		TextView txtidnumber = vrow.findViewById(R.id.txtid);
		TextView txtdate = vrow.findViewById(R.id.txtdate);
		TextView txtftime = vrow.findViewById(R.id.txtftime);
		TextView txtltime = vrow.findViewById(R.id.txtltime);
		TextView txthour = vrow.findViewById(R.id.txthours);
		// Fields map by order, not by view name: user id, change type, changed-by, user type,
		// fields changed and time fill the name, id, date, first-time, last-time and hours views.
		HistoryModel obj = vals.get(position);
		if(obj.getUser_id()==null)
		{
			txtname.setText("");
		}
		else
		{
			txtname.setText(obj.getUser_id());
		}
		
		if(obj.getChange_type()==null)
		{
			txtidnumber.setText("");
		}
		else
		{
			txtidnumber.setText(obj.getChange_type());
		}
		
		if(obj.getChanged_by()==null)
		{
			txtdate.setText("");
		}
		else
		{
			txtdate.setText(obj.getChanged_by());
		}
		
		if(obj.getChange_user_type()==null)
		{
			txtftime.setText("");
		}
		else{
			
			txtftime.setText(obj.getChange_user_type());
		}
		
		if(obj.getFields_changed()==null)
		{
			txtltime.setText("");
		}
		else
		{
			txtltime.setText(obj.getFields_changed());
		}
		
		if(obj.getChanged_time()==null)
		{
			txthour.setText("");
		}
		else
		{
			txthour.setText(obj.getChanged_time());
		}
		return vrow;
	}

}
