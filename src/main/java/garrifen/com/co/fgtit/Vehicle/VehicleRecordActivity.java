package garrifen.com.co.fgtit.Vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.cloud.workingintime.apk.GPSTracker;
import garrifen.com.cloud.workingintime.apk.SaveFormActivity;

/**
 * The frame of the vehicle and fuel record screens (the ones VehicleRecords names): a form whose
 * save item calls save() (SaveFormActivity), the offline store, the place and the signed-in
 * user, and the one photo (request code 7) that a tap on its picture takes, kept as Base64 text
 * ("" until taken).
 */
public abstract class VehicleRecordActivity extends SaveFormActivity {

    static final int PHOTO = 7;
    OfflineDBClass offlinedb;
    GPSTracker gps;
    VehicleRecords user;
    ImageView photoview;
    String photo = "";

    /** Shows the layout and opens the store, the place and the user; the screen's onCreate calls it. */
    @Override
    protected void open(int layout) {
        super.open(layout);
        offlinedb = new OfflineDBClass(this);
        gps = new GPSTracker(this);
        user = new VehicleRecords(this, offlinedb);
    }

    /** A tap on the picture takes the photo, which the picture then shows. */
    void photoOnTap(ImageView view) {
        photoview = view;
        photoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleRecords.takePhoto(VehicleRecordActivity.this, PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoview != null && requestCode == PHOTO && resultCode == RESULT_OK) {
            String taken = VehicleRecords.photo(data, photoview);
            if (taken != null) {
                photo = taken;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offlinedb.close();
    }
}
