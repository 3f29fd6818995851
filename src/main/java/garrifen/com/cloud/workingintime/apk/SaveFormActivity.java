package garrifen.com.cloud.workingintime.apk;

import android.view.Menu;
import android.view.MenuItem;

import garrifen.com.R;

/**
 * A form under the back icon (BackIconActivity) whose one menu item (R.menu.manu_save) saves it:
 * the vehicle record screens (VehicleRecordActivity), NewCreateJobCard, JobcardTrainingGroupPhoto,
 * ReviewAndRatingActivity and EmployeeActivity.
 */
public abstract class SaveFormActivity extends BackIconActivity {

    public abstract void save();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
