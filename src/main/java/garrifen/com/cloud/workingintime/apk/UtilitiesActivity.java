/*
 * Opens FullSyncActivity from the sync button when ConnectionDetector reports an internet
 * connection, otherwise shows an OK dialog asking for wifi or data.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garrifen.com.R;
import garrifen.com.co.fgtit.service.ConnectionDetector;

/**
 * "Data transmission" ("Upload and download data") of MenuActivity and AdminMenu. It carries the
 * app's one upload-and-download job, FullSyncActivity, opened as the modules' drawers open
 * "Sync (Update)": only with a connection.
 */
public class UtilitiesActivity extends BackIconActivity {

    /**
     * Assigned before the click listener is set, so each tap asks it afresh about the connection.
     */
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_utilities);

        cd = new ConnectionDetector(this);
        findViewById(R.id.btnsync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    Intent it = new Intent(UtilitiesActivity.this, FullSyncActivity.class);
                    // If FullSyncActivity is already in the back stack, the screens above it are
                    // closed instead of a second copy being stacked.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } else {
                    AlertDialog.Builder aa = new AlertDialog.Builder(UtilitiesActivity.this);
                    aa.setTitle("Asset Impi");
                    aa.setMessage("Please turn on wifi/data connection");
                    aa.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; the user stays here and can tap
                            // sync again once connected.
                            dialog.cancel();
                        }
                    });
                    aa.show();
                }
            }
        });
    }
}
