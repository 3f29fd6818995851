/*
 * Adapter that shows WhoIsAvl_model rows in the list_whoisavaible layout, with full name, main
 * skill, distance and time on each row. getView inflates a row only when no recycled view is
 * given, caches its TextViews in a ViewHolder stored as the view's tag, and rebinds all four texts
 * on every call.
 */
package garrifen.com.android.todo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WhoIsAval_adapter extends BaseAdapter{

	JSONObject job;
	private Activity activity;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list are what getView
	 * reads.
	 */
	List<WhoIsAvl_model> list=new ArrayList<>();
	String jobcardid,status;
	String strcomment;
	String reply_url;
	String comment_id,userid;
	GPSTracker gps;
	
	public WhoIsAval_adapter(Activity a,List<WhoIsAvl_model> list) 
	{
		activity = a;
		this.list=list;
	}

	public int getCount() {
		return list.size();
	}

	public WhoIsAvl_model getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	 public void setstatus(String status) {
			this.status=status;
			
		}
	static class ViewHolder {
		TextView name, type,distance,time;
		int positem;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are found once; later calls reuse them through the
		// tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_whoisavaible, null);
			holder = new ViewHolder();
			
			holder.name = convertView.findViewById(R.id.txtname);
			holder.type = convertView.findViewById(R.id.txttype);
			holder.distance = convertView.findViewById(R.id.txtdistance);
			holder.time=convertView.findViewById(R.id.txttime);
			
			holder.positem = position;
			
			WhoIsAvl_model model=new WhoIsAvl_model();
			model = list.get(position);
			// Name is Fname, a space, then Lname; a null part shows as the text "null" through
			// string concatenation.
			holder.name.setText(model.getFname()+" "+model.getLname());
			holder.type.setText(model.getMainskill());
			holder.distance.setText(model.getDistance());
			holder.time.setText(model.getTime());
			 
			 
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Reset on every call, because a recycled view may last have shown another position.
		holder.positem = position;
	
		// Binding again here keeps recycled rows current; for a freshly inflated row it repeats
		// the binding above.
		WhoIsAvl_model model=new WhoIsAvl_model();
		model = list.get(holder.positem);
		 
		holder.name.setText(model.getFname()+" "+model.getLname());
		holder.type.setText(model.getMainskill());
		holder.distance.setText(model.getDistance());
		holder.time.setText(model.getTime());
		  
		return convertView;
	}

	

}
