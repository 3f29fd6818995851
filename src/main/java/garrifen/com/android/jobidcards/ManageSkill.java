package garrifen.com.android.jobidcards;

import garrifen.com.android.todo.TodoDBClass;

import org.json.JSONObject;

/**
 * The worker's verified skill document, opened from ListCameraUpload ("IntentFor" "Skill"); kept
 * in tbl_skill through TodoDBClass.addupdateskill.
 */
public class ManageSkill extends ManageJobIdDocument {
	public ManageSkill() {
		super("tbl_skill", new String[]{"dowell", "trained", "useful", "hours", "describeskill",
					"isalwaysgood", "developskill", "why", "wherefor"},
				new String[]{"Do well", "Trained", "Useful", "Hours", "Describe skill",
					"Always good", "Develop skill", "Why", "Where for"});
	}

	@Override
	protected JSONObject store(TodoDBClass db, int jobcardid, String userid, String[] v, String image,
			String file, String type, String date, String time) {
		return db.addupdateskill(jobcardid, userid, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
				image, file, type, date, time);
	}
}
