/*
 * Lists job ID card search results passed in by SearchJobidCards under the "MySearchViewList"
 * extra. The adapter binds the four strings of each SearchResultView to a row's four text views.
 * Tapping a row opens JobIdCard with that row's user id in the "useridfrm" extra. The home icon
 * closes the screen.
 */
package garrifen.com.android.jobidcards;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.android.jobcard.JobIdCard;
import garrifen.com.android.todo.TodoDBClass;
import garrifen.com.co.fgtit.service.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class Searchjobidcard_list extends Activity {
	ConnectionDetector cd;
	TodoDBClass tododb;
	ListView lv;
	searchadapter adsearch;
	List<SearchResultView> list_search;
	SharedPreferences prefuser;
	SharedPreferences.Editor editoruser;

	@Override
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serachjobidlist);
		
		tododb=new TodoDBClass(this);
		cd=new ConnectionDetector(this);
		lv=findViewById(R.id.searchjobidlist);
		list_search=new ArrayList<SearchResultView>();
		// The intent must carry this extra: the adapter calls size() on the list with no null
		// check.
		list_search=(ArrayList<SearchResultView>) getIntent().getSerializableExtra("MySearchViewList");
		adsearch=new searchadapter(this, list_search);
		lv.setAdapter(adsearch);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setTitle("");
		ab.setIcon(R.drawable.left);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


				// The adapter's getItem returns the list element at the tapped position, so the
				// cast always holds.
				SearchResultView jbc=(SearchResultView)lv.getAdapter().getItem(position);
				Intent it=new Intent(Searchjobidcard_list.this,JobIdCard.class);
				it.putExtra("useridfrm", jbc.getuserid());
				startActivity(it);

			}
		});

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Binds an already-built list; the list is never changed here, so positions stay stable for
	 * the click handler.
	 */
	public class searchadapter extends BaseAdapter
	{
		private List<SearchResultView> list;
		private Activity activity;

		public searchadapter(Activity activity, List<SearchResultView> list) {
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position itself; no other identifier is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			// A recycled row view is reused as is, which is why every text view below is rewritten
			// for each position.
			View view = convertView;
			if(convertView == null)
				view = activity.getLayoutInflater().inflate(R.layout.list_searchjobidcards, null);


			TextView str1 = view.findViewById(R.id.txtstrfirst); 
			TextView str2 = view.findViewById(R.id.txtstrsecond);
			TextView str3 = view.findViewById(R.id.txtstrthird);
			TextView str4 = view.findViewById(R.id.txtstrfur);


			SearchResultView jdm=new SearchResultView();


			jdm=list.get(position);

			str1.setText(jdm.getstr1());
			// A null value clears the text, so a recycled row does not show that field
			// from an earlier item.
			if(jdm.getstr2()!=null){
				str2.setText(jdm.getstr2());
			} else {
				str2.setText("");
			}
			if(jdm.getstr3()!=null){
				str3.setText(jdm.getstr3());
			} else {
				str3.setText("");
			}
			if(jdm.getstr4()!=null){
				str4.setText(jdm.getstr4());
			} else {
				str4.setText("");
			}


			return view;

		}

	}

}
