package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's work permit document, opened from ListCameraUpload ("IntentFor" "WorkPermit");
 * kept in tbl_workpermit through TodoDBClass.addupdateworkpermit.
 */
public class ManageWorkPermit extends ManageJobIdDocument {
	public ManageWorkPermit() {
		super("tbl_workpermit", new String[]{"typeofdoc", "number", "expiry_date"},
				new String[]{"Type of document", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdateworkpermit(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
