package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import garrifen.com.R;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.ImageSimpleAdapter;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.utils.ExtApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Personal information" of MenuActivity: the people registered on the fingerprint terminal
 * (GlobalData.personList, the userslist5.xml that the import writes), one row each with name, id
 * and photo. A row opens EmployeeActivity at its position, where the person can be changed; the
 * list is drawn again when it comes back. AdminEmpolyee is this screen's copy for admins and
 * shares its layout.
 */
public class EmployeesActivity extends BackIconActivity {

	private ListView listView;
	private List<Map<String, Object>> mData;
	private SimpleAdapter adapter;
	TextView txtcount;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_employees);

		// The tabs of the shared layout are AdminEmpolyee's; they are hidden there too.
		findViewById(R.id.textView1).setVisibility(View.GONE);
		findViewById(R.id.textView2).setVisibility(View.GONE);
		findViewById(R.id.textView3).setVisibility(View.GONE);
		txtcount = findViewById(R.id.txt_totalmanager_Count);

		// The list is read from the terminal's file only when no screen has loaded it yet.
		if (GlobalData.personList == null) {
			GlobalData.CreateDir();
			GlobalData.LoadFileList();
			GlobalData.LoadUsersList();
		}

		listView = findViewById(R.id.listView1);
		mData = new ArrayList<Map<String, Object>>();
		adapter = new ImageSimpleAdapter(this, mData, R.layout.listview_personitem,
				new String[] { "title", "info", "img" }, new int[] { R.id.title, R.id.info, R.id.img });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The one row of an empty list asks for registration and opens nothing.
				if (GlobalData.personList.size() > 0) {
					Intent intent = new Intent(EmployeesActivity.this, EmployeeActivity.class);
					intent.putExtra("pos", position);
					startActivityForResult(intent, 0);
				}
			}
		});
		addWegit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		addWegit();
	}

	public void addWegit() {
		mData.clear();
		int n = GlobalData.personList.size();
		if (n < 1) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "Not registered user");
			map.put("info", "Please register users");
			map.put("img", R.drawable.guest);
			mData.add(map);
		} else {
			for (int i = 0; i < n; i++) {
				Person person = GlobalData.personList.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", person.name);
				map.put("info", person.id);
				Bitmap photo = null;
				if (person.photo != null && !person.photo.equals("")) {
					try {
						photo = ExtApi.Bytes2Bimap(ExtApi.Base64ToBytes(person.photo));
					} catch (IllegalArgumentException e) {
					}
				}
				map.put("img", photo != null ? photo : ExtApi.LoadBitmap(getResources(), R.drawable.guest));
				mData.add(map);
			}
		}
		txtcount.setText("Total : " + n);
		adapter.notifyDataSetChanged();
	}
}
