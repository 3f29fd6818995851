package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's safety check document, opened from ListCameraUpload ("IntentFor" "SaftyCheck");
 * kept in tbl_saftycheck through TodoDBClass.addupdatesftycheck.
 */
public class ManageSaftycheck extends ManageJobIdDocument {
	public ManageSaftycheck() {
		super("tbl_saftycheck", new String[]{"typeofdoc", "number", "expiry_date"},
				new String[]{"Type of document", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatesftycheck(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
