package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's personal photo document, opened from ListCameraUpload ("IntentFor" "PersonPhoto");
 * kept in tbl_personalphoto through TodoDBClass.addupdatepersonalphoto.
 */
public class ManagePersonalPhoto extends ManageJobIdDocument {
	public ManagePersonalPhoto() {
		super("tbl_personalphoto", new String[]{"title", "islike", "memorablenote"},
				new String[]{"Picture title", "Like this", "Memorable note"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdatepersonalphoto(jobcardid, userid, v[0], v[1], v[2],
				image, file, type, date, time);
	}
}
