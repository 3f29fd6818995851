/*
 * Shows per-day timesheet summaries, one row per timesheetmodelforday. Each row holds name, id
 * number, date, first and last time, hours and staff number. The count comes from the list size
 * and the item id is the position.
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

public class timesheetbydayadapter extends BaseAdapter{
    private Context ct;
	private List<timesheetmodelforday> vals;

	public timesheetbydayadapter(Context ct,List<timesheetmodelforday> list){
		this.ct=ct;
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
		return position;	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh list_view_timesheetbyday row is inflated on every call. It is attached to parent
		// only for its layout params.
		View vrow = inflater.inflate(R.layout.list_view_timesheetbyday, parent, false);
		TextView txtname = vrow.findViewById(R.id.txtname);
		TextView txtidnumber = vrow.findViewById(R.id.txtid);
		TextView txtdate = vrow.findViewById(R.id.txtdate);
		TextView txtftime = vrow.findViewById(R.id.txtftime);
		TextView txtltime = vrow.findViewById(R.id.txtltime);
		TextView txthour = vrow.findViewById(R.id.txthours);
		TextView txtstaffno = vrow.findViewById(R.id.txtstaffno);
		
		
		timesheetmodelforday obj = vals.get(position);
		txtname.setText(obj.getName());
		txtidnumber.setText(obj.getIdnumber());
		txtdate.setText(obj.getDate());
		
		// An empty first time is written as a single space; any other value is copied unchanged.
		// Last time and staff number follow the same rule below.
		if(obj.getfirstTime().equals("")){
			txtftime.setText(" ");
		}
		else{
			txtftime.setText(obj.getfirstTime());
		}
		if(obj.getlastTime().equals("")){
			txtltime.setText(" ");
		}
		else{
		txtltime.setText(obj.getlastTime());
		}
		
		// Either branch shows the hours string exactly as returned, e.g. "0" stays "0" and "7.5"
		// stays "7.5".
		if(obj.gethours().equals("0")){
			txthour.setText("0");
		}
		else{
			txthour.setText(obj.gethours());
		}
		
		if(obj.getstaffno().equals("")){
			txtstaffno.setText(" ");
		}
		else{
		txtstaffno.setText(obj.getstaffno());
		}
		return vrow;	}

}
