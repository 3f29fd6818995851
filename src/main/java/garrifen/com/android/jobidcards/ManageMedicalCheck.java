package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's medical check document, opened from ListCameraUpload ("IntentFor" "MedicalCheck");
 * kept in tbl_medicalcheck through TodoDBClass.addupdatemedicalcheck.
 */
public class ManageMedicalCheck extends ManageJobIdDocument {
	public ManageMedicalCheck() {
		super("tbl_medicalcheck", new String[]{"typeofdoc", "number", "expiry_date"},
				new String[]{"Type of document", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatemedicalcheck(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
