/*
 * Supplies ManageJobIdDocument with the certificate's table, three column names with matching
 * labels, and a store step that hands the three entered values on in column order.
 */
package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's certificate document, opened from ListCameraUpload ("IntentFor" "Certificate");
 * kept in tbl_certificate through TodoDBClass.addupdatecertificate.
 */
public class ManageCertificate extends ManageJobIdDocument {
	public ManageCertificate() {
		super("tbl_certificate", new String[]{"doctype", "name", "descontent"},
				new String[]{"Document type", "Name", "Description"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		// v[0] to v[2] follow the column order given to super: doctype, name, descontent.
		return db.addupdatecertificate(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
