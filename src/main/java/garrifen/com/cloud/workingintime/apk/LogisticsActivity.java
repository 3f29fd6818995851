package garrifen.com.cloud.workingintime.apk;

import android.os.Bundle;

import garrifen.com.R;
import garrifen.com.co.fgtit.Vehicle.VehicleModuleActivity;

/**
 * The Logistics module, opened from the home screen's icon, by SetDefaultModuleActivity and the modules'
 * default buttons, and by Mainlogin for "LogisticsModule". Its vehicle flow reaches StartedJobCardList with
 * backactivity "LogisticsModule": beside the drawer and header buttons of every module screen it carries
 * vehicle in and out, opened as VehicleModuleActivity opens them.
 */
public class LogisticsActivity extends ModuleDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        drawer = new ModuleDrawer(this, "LogisticsModule");
        VehicleModuleActivity.vehicleInOut(this, drawer, R.id.btnvehiclein, "IN", "LogisticsModule");
        VehicleModuleActivity.vehicleInOut(this, drawer, R.id.btnvehicleout, "OUT", "LogisticsModule");
    }
}
