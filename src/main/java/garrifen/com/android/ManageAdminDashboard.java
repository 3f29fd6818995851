/*
 * Dashboard screen whose single button opens ManageAdminActivity.
 */
package garrifen.com.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import garrifen.com.R;
import garrifen.com.cloud.workingintime.apk.ManageAdminActivity;

public class ManageAdminDashboard extends AppCompatActivity {
    Button btnmanageadminhome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_admin_dashboard);

        btnmanageadminhome =findViewById(R.id.btnmanageadminhome);

        // Each tap starts a new ManageAdminActivity on top of this one; the dashboard stays on the
        // back stack, so pressing back returns here.
        btnmanageadminhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(ManageAdminDashboard.this, ManageAdminActivity.class);

                startActivity(it);
            }
        });
    }
}
