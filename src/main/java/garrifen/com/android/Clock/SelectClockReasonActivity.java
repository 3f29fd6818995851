/*
 * Offers a fixed set of clock reasons, each with its own icon, and returns the one tapped. reason
 * and imageId are parallel arrays read by the same list position, both when drawing rows and when
 * building the result. Tapping a row puts its label in the "reason" extra, sets result code 2 and
 * closes the activity.
 */
package garrifen.com.android.Clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garrifen.com.R;

public class SelectClockReasonActivity extends Activity {
    /**
     * Twelve labels; each label's index must match its icon in imageId.
     */
    String[] reason={"Off Sick","On Training","Injured","Rainy Day","ToolBox Talk","Visitor","Clock IN","On Tea (OUT)","Finished Tea (IN)","On Lunch (OUT)","Finished Lunch (IN)","Clock OUT"};

    /**
     * Icons in the same order as reason, since rows look both arrays up by one position.
     */
    Integer[] imageId={ (R.drawable.off_sick),
            R.drawable.trainingepwp, (R.drawable.injured),
            R.drawable.rainydayepwp, (R.drawable.toolbox_talk),
            R.drawable.visitor,
            R.drawable.clockinepwp, (R.drawable.break_in),(R.drawable.break_out),
            (R.drawable.lunch_in), (R.drawable.lunch_out),
            (R.drawable.clockoutepwp)};
    ListView list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_clock_reason);

        CustomList adapter = new
                CustomList(SelectClockReasonActivity.this, reason, imageId);
        list=findViewById(R.id.clockreasonlist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent it = new Intent();
                String name = reason[+position];
                // The tapped label itself, not its index, is what the caller receives.
                it.putExtra("reason", reason[position]);
                setResult(2, it);
                finish();
            }
        });
        }
    /**
     * ArrayAdapter over the labels, with a row layout showing an icon beside each label.
     */
    public class CustomList extends ArrayAdapter<String> {
        private final Activity context;
        private final String[] reason;
        private final Integer[] imageId;
        public CustomList(Activity context,
                          String[] reason, Integer[] imageId) {
            super(context, R.layout.list_clock_reason, reason);
            this.context = context;
            this.reason = reason;
            this.imageId = imageId;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call, so its text and icon always come from the same
            // position.
            View rowView= inflater.inflate(R.layout.list_clock_reason, null, true);
            TextView txtTitle = rowView.findViewById(R.id.txt);

            ImageView imageView = rowView.findViewById(R.id.img);
            txtTitle.setText(reason[position]);

            imageView.setImageResource(imageId[position]);
            return rowView;

        }
    }
}
