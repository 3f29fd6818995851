package garrifen.com.cloud.workingintime.apk;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import garrifen.com.R;
import garrifen.com.android.todo.OfflineDBClass;
import garrifen.com.co.fgtit.clockwithphoto.UploadFile;

/**
 * "Backup DB to Server", which every module's drawer offers to a signed-in user and opens only with
 * a connection. It sends the app's database file (OfflineDBClass) with the user and company to
 * database_backup_service.php, as UploadFile sends a clocking photo, and shows the server's
 * answer; its Ok closes the screen.
 */
public class DatabasebackActivity extends BackIconActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(R.layout.activity_databaseback);
        SharedPreferences prefuser = getApplicationContext().getSharedPreferences("uerid", MODE_PRIVATE);
        String idnumber = prefuser.getString("userid", null);
        if (idnumber == null) {
            idnumber = prefuser.getString("managerid", null);
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("UserId", idnumber));
        nameValuePairs.add(new BasicNameValuePair("company", getApplicationContext()
                .getSharedPreferences("usercompany", MODE_PRIVATE).getString("currentcompanyname", null)));
        new UploadFile(getDatabasePath(OfflineDBClass.DATABASE_NAME).getPath(), this,
                getText(R.string.postreceiverurl) + "database_backup_service.php", "", nameValuePairs, false,
                new UploadFile.UploadTaskCompleted() {
                    @Override
                    public void uploadCompleted(String message, List<NameValuePair> nameValuePairs) {
                        showdialogandfinish("Backup DB to Server",
                                message != null ? message : "Failed to upload database");
                    }
                }).execute();
    }
}
