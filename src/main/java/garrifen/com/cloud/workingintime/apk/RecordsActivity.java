package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import garrifen.com.R;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Certified Records" ("View certification record information") of MenuActivity and AdminMenu: the
 * fingerprint sign-in records that SignOffActivity, LoginUsingFingerPrint and FingerPrint append to
 * GlobalData's records file, one row each (name, id, date and time) in the row layout those
 * screens use.
 */
public class RecordsActivity extends BackIconActivity {

    ListView recordlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_records);
        recordlist = findViewById(R.id.recordlist);
        GlobalData.CreateDir();
        GlobalData.LoadRecordsList();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Record rs : GlobalData.recordList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", rs.name);
            map.put("info", rs.id);
            map.put("dts", rs.datetime);
            rows.add(map);
        }
        recordlist.setAdapter(new SimpleAdapter(this, rows, R.layout.listview_signitem,
                new String[]{"title", "info", "dts"}, new int[]{R.id.title, R.id.info, R.id.dts}));
    }
}
