package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's verified trade document, opened from ListCameraUpload ("IntentFor" "Trade"); kept
 * in tbl_tradeuser through TodoDBClass.addupdatetradeuser.
 */
public class ManageTrade extends ManageJobIdDocument {
	public ManageTrade() {
		super("tbl_tradeuser", new String[]{"trade", "company", "emplyeer", "locatin", "desctrade",
					"startdate", "enddate", "typeofwork", "whatdat", "starttime", "endtime",
					"titlepsition", "descwhat", "employeephone"},
				new String[]{"Trade", "Company", "Employer", "Location", "Trade description",
					"Start date", "End date", "Type of work", "What day", "Start time",
					"End time", "Title or position", "Description", "Employee phone"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatetradeuser(jobcardid, userid, v[0], v[1], v[2], v[3], v[4], v[5], v[6],
				v[7], v[8], v[9], v[10], v[11], v[12], v[13], image,
				file, type, date, time);
	}
}
