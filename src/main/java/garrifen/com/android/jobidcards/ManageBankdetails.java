package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's bank details document, opened from ListCameraUpload ("IntentFor" "Bank"); kept in
 * tbl_bank through TodoDBClass.addupdatebank.
 */
public class ManageBankdetails extends ManageJobIdDocument {
	public ManageBankdetails() {
		super("tbl_bank", new String[]{"branchcode", "accno", "proofofacc"},
				new String[]{"Branch code", "Account number", "Proof of account"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatebank(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
