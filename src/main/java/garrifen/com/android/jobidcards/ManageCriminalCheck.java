package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's criminal check document, opened from ListCameraUpload ("IntentFor"
 * "CriminalCheck"); kept in tbl_criminalcheck through TodoDBClass.addupdatecriminalcheck.
 */
public class ManageCriminalCheck extends ManageJobIdDocument {
	public ManageCriminalCheck() {
		super("tbl_criminalcheck", new String[]{"doctype", "number", "expiry_date"},
				new String[]{"Document type", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatecriminalcheck(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
