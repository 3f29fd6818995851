package garrifen.com.android.jobcard;

import garrifen.com.android.jobidcards.ManageJobIdDocument;
import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's passport or ID document, opened from ListCameraUpload ("IntentFor" "PassportID");
 * kept in tbl_passport through TodoDBClass.addupdatepassportid.
 */
public class ManagePassport extends ManageJobIdDocument {
	public ManagePassport() {
		super("tbl_passport", new String[]{"passportorid", "number", "expiry_date"},
				new String[]{"Passport or ID", "Number", "Expiry date"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatepassportid(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
