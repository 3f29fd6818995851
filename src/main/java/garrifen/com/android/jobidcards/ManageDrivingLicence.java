package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's driving licence document, opened from ListCameraUpload ("IntentFor" "Driver");
 * kept in tbl_driveinglicence through TodoDBClass.addupdatedrivinglicens.
 */
public class ManageDrivingLicence extends ManageJobIdDocument {
	public ManageDrivingLicence() {
		super("tbl_driveinglicence", new String[]{"typeoflic", "number", "expiry_date"},
				new String[]{"Type of licence", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatedrivinglicens(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
