package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's children check document, opened from ListCameraUpload ("IntentFor"
 * "ChildrenCheck"); kept in tbl_schildrencheck through TodoDBClass.addupdatechildrencheck.
 */
public class ManageChildrenCheck extends ManageJobIdDocument {
	public ManageChildrenCheck() {
		super("tbl_schildrencheck", new String[]{"typeofdoc", "number", "expiry_date"},
				new String[]{"Type of document", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatechildrencheck(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
