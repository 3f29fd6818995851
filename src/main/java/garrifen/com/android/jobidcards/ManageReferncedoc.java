package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's reference (work recommendation) document, opened from ListCameraUpload
 * ("IntentFor" "Referance"); kept in tbl_refernce through TodoDBClass.addupdatereferance.
 */
public class ManageReferncedoc extends ManageJobIdDocument {
	public ManageReferncedoc() {
		super("tbl_refernce", new String[]{"docorpic", "name", "descontent"},
				new String[]{"Document or picture", "Name", "Content"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatereferance(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
