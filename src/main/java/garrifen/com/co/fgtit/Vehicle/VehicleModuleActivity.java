package garrifen.com.co.fgtit.Vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garrifen.com.R;
import garrifen.com.android.Barcode.ManageFuelStorageActivity;
import garrifen.com.android.todo.VehicleSevice;
import garrifen.com.cloud.workingintime.apk.ModuleDrawer;
import garrifen.com.cloud.workingintime.apk.ModuleDrawerActivity;

/**
 * The vehicle module, opened by ManageAdminActivity's vehicle button (after it restarts
 * VehicleSevice) and by Mainlogin for "VehicleModule". Beside the drawer and header buttons of
 * every module screen it opens the vehicle screens that no other screen starts, in the modes their
 * code reads: vehicle in and out through VehicleList with backactivity "VehicleModule" (the tag
 * VehicleList's swap and StartedJobCardList's skip icon read), ChooseVehicleActivity's
 * inspection ("chooseflag"), issue, approved-litres and service modes, VehicleHistory, and
 * ManageFuelStorageActivity's "fuelstorage" mode (with this module as the backactivity it hands
 * on to the fill-up screens) and "storagelevel" mode. Each needs a signed-in user.
 */
public class VehicleModuleActivity extends ModuleDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_module);
        drawer = new ModuleDrawer(this, "VehicleModule");

        vehicleInOut(this, drawer, R.id.btnvehiclein, "IN", "VehicleModule");
        vehicleInOut(this, drawer, R.id.btnvehicleout, "OUT", "VehicleModule");
        onClick(R.id.btninspection, chooseVehicle("chooseflag"));
        onClick(R.id.btnissue, chooseVehicle("issue"));
        onClick(R.id.btnapprovedlitres, chooseVehicle("approved"));
        onClick(R.id.btnservice, chooseVehicle("service"));
        onClick(R.id.btnvehiclehistory, new Intent(this, VehicleHistory.class));
        Intent fuel = new Intent(this, ManageFuelStorageActivity.class);
        fuel.putExtra("fuelstorage", "1");
        fuel.putExtra("backactivity", "VehicleModule");
        onClick(R.id.btnfuelstorage, fuel);
        Intent level = new Intent(this, ManageFuelStorageActivity.class);
        level.putExtra("storagelevel", "1");
        onClick(R.id.btnstoragelevel, level);
    }

    Intent chooseVehicle(String mode) {
        Intent it = new Intent(this, ChooseVehicleActivity.class);
        it.putExtra(mode, "1");
        return it;
    }

    /** A signed-out user is sent to sign in instead (the vehicle screens read the stored type). */
    void onClick(int button, final Intent it) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isSignedIn()) {
                    startActivity(it);
                } else {
                    drawer.signIn();
                }
            }
        });
    }

    /**
     * The button opens VehicleList for clocking a vehicle IN or OUT as EPWPModuleActivity opens it,
     * after restarting the vehicle service, with the module's tag as backactivity and no job card
     * (the list then asks for one). A signed-out user is sent to sign in instead.
     */
    public static void vehicleInOut(final Activity activity, final ModuleDrawer drawer, int button,
                                    final String status, final String backactivity) {
        activity.findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer.isSignedIn()) {
                    drawer.signIn();
                    return;
                }
                activity.stopService(new Intent(activity, VehicleSevice.class));
                activity.startService(new Intent(activity, VehicleSevice.class));
                Intent it = new Intent(activity, VehicleList.class);
                it.putExtra("activity", status.equals("IN") ? "vehiclein" : "vehicleout");
                it.putExtra("status", status);
                it.putExtra("backactivity", backactivity);
                activity.startActivity(it);
            }
        });
    }
}
