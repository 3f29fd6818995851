/*
 * Binds job card items to list rows showing name, hours and an editable percentage, and writes
 * edits back into the items of the caller's list. Each row's ViewHolder records the position it
 * currently shows, and the text watcher added when the row is inflated uses it to pick the item to
 * update before calling onpercentChanged. The status string decides on every bind whether the
 * percentage can be edited.
 */
package garrifen.com.android.jobcard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.todo.InputFilterMinMax;
import garrifen.com.cloud.workingintime.apk.GPSTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class jobCardProgressListAdapter extends BaseAdapter {

	
	private Activity activity;
	GPSTracker gps;
	/**
	 * Replaced by the caller's list object in the constructor, so percent edits made by the row
	 * watchers are visible to the caller.
	 */
	List<JobCardItem> list = new ArrayList<JobCardItem>();
	jobCardProgressListener jobprogresslistner;
	/**
	 * An empty string or "Pause" makes every percentage field read-only; it must be non-null
	 * because getView calls equals on it.
	 */
	String status;

	public jobCardProgressListAdapter(Activity act, List<JobCardItem> list,
			jobCardProgressListener jobprogresslistner, String status) {
		gps = new GPSTracker(act);
		activity = act;
		this.list = list;
		this.jobprogresslistner = jobprogresslistner;
		this.status = status;
	}

	public jobCardProgressListAdapter(JobcardProgress activity, List<JobCardItem> itemstolist,
			jobCardProgressListener jobCardProgressListener, String status) {
		this((Activity) activity, itemstolist, jobCardProgressListener, status);
	}

	static class ViewHolder {

		TextView name;
		EditText txtperc;
		TextView hours;
		/**
		 * Rebound on every getView call; the watcher reads it each time the text changes.
		 */
		int positem;

	}

	JSONObject job = null;

	String jobcardid, comment_id, reply_url, strcomment, userid;

	public int getCount() {
		return list.size();
	}

	public JobCardItem getItem(int isd) {
		return list.get(isd);
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setstatus(String newstatus) {
		// Only stored; rows see the new value when getView next binds them.
		this.status = newstatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.list_jobcardprogress, null);
			holder = new ViewHolder();

			holder.name = convertView.findViewById(R.id.txtdetails);
			holder.txtperc = (EditText) convertView
					.findViewById(R.id.txtpercentitem);
			holder.hours = convertView.findViewById(R.id.txthours);
			// Set text change listeners and input filters (percentage values 0
			// to 100)
			holder.txtperc
					.setFilters(new InputFilter[] { new InputFilterMinMax("0",
							"100") });

			holder.txtperc.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// This also fires for the setText calls made while binding, so each bind writes
				// the item's own value back and notifies the listener.
				public void afterTextChanged(Editable s) {
					final String percentagess = s.toString();
					JobCardItem jcm = new JobCardItem();

					jcm = list.get(holder.positem);
					// A cleared field is stored as "0" rather than as an empty string.
					if (percentagess.equals("")) {
						jcm.setpercent("0");
					} else {
						jcm.setpercent(percentagess);
					}

					jobprogresslistner.onpercentChanged();
				}
			});
			convertView.setTag(holder);
			holder.positem = position;
			JobCardItem jcm = new JobCardItem();

			jcm = list.get(position);

			holder.name.setText(jcm.getname());
			holder.txtperc.setText(jcm.getpercent());
			holder.hours.setText(jcm.gethours());

			if ((status.equals(""))
					|| (status.equals("Pause"))) {
				holder.txtperc.setEnabled(false);
			} else {
				holder.txtperc.setEnabled(true);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This must come before setText below, because the watcher fires during setText and would
		// otherwise write this text into the item the recycled view showed before.
		holder.positem = position;
		JobCardItem jcm = new JobCardItem();

		jcm = list.get(holder.positem);
		
		holder.name.setText(jcm.getname());
		holder.txtperc.setText(jcm.getpercent());
		holder.hours.setText(jcm.gethours());

		if ((status.equals(""))
				|| (status.equals("Pause"))) {
			holder.txtperc.setEnabled(false);
		} else {
			holder.txtperc.setEnabled(true);
		}
		return convertView;
	}

}
