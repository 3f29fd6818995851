package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;
import garrifen.com.co.fgtit.Vehicle.VehicleModuleActivity;

/**
 * The Agri module, opened from the home screen's icon, by SetDefaultModuleActivity and the modules'
 * default buttons, and by Mainlogin for "AgriModule". Its vehicle flow reaches StartedJobCardList with
 * backactivity "AgriModule": beside the drawer and header buttons of every module screen it carries
 * vehicle in and out, opened as VehicleModuleActivity opens them.
 */
public class AgriActivity extends ModuleDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agri);
        drawer = new ModuleDrawer(this, "AgriModule");
        VehicleModuleActivity.vehicleInOut(this, drawer, R.id.btnvehiclein, "IN", "AgriModule");
        VehicleModuleActivity.vehicleInOut(this, drawer, R.id.btnvehicleout, "OUT", "AgriModule");
    }
}
