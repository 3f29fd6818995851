package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's office address document, opened from ListCameraUpload ("IntentFor"
 * "OfficeAddress"); kept in tbl_officeaddress through TodoDBClass.addupdateofficeaddress.
 */
public class ManageOffceaddress extends ManageJobIdDocument {
	public ManageOffceaddress() {
		super("tbl_officeaddress", new String[]{"closest_town", "area", "address"},
				new String[]{"Closest town", "Area", "Address"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdateofficeaddress(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
