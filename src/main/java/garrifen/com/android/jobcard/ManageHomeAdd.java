/*
 * Binds the shared document screen to tbl_homwaddress, its three columns and their labels, and
 * sends each save to addupdatehomeaddress.
 */
package garrifen.com.android.jobcard;

import garrifen.com.android.jobidcards.ManageJobIdDocument;
import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's home address document, opened from ListCameraUpload ("IntentFor" "HomeAddress");
 * kept in tbl_homwaddress through TodoDBClass.addupdatehomeaddress.
 */
public class ManageHomeAdd extends ManageJobIdDocument {
	public ManageHomeAdd() {
		super("tbl_homwaddress", new String[]{"closest_town", "area", "address"},
				new String[]{"Closest town", "Area", "Address"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		// v[0], v[1] and v[2] are passed on in the order of the columns named in the constructor.
		return db.addupdatehomeaddress(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
