package garrifen.com.android.jobcard;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.Spinner;

import garrifen.com.android.manager.UserIdAndUserNameModel;
import garrifen.com.android.todo.UserRoles;

import java.util.ArrayList;

/**
 * Edits a job card in the form of NewCreateJobCard. The job card lists (Jobcard, MyJobCardList,
 * PendingJobCardList, ChooseJobCardActivity) open it with the card's fields as extras, under the
 * keys they use for every job card screen, and its local key as "timestamp". Saving rewrites those
 * fields of the tbl_jobcard row with flagUpdate 1 and the last-updated details; a card handed to
 * someone else becomes "Re-Assigned", to be accepted again. The lists reload on resume.
 */
public class NewEditJobCard extends NewCreateJobCard {

	/** Who the card was assigned to when it was opened. */
	String assignedbefore = "";
	/** Stored values that no spinner entry stands for (see pick). */
	ContentValues notlisted = new ContentValues();
	String approvebytype;

	@Override
	protected void loadCard() {
		// A row opened from a search carries fewer extras (no approval, issue date or stock), so a
		// missing extra is taken from the stored row rather than saved back empty.
		ContentValues row = new ContentValues();
		Cursor c = db.getDashboardChange(getIntent().getStringExtra("timestamp"));
		if (c != null && c.moveToFirst()) {
			DatabaseUtils.cursorRowToContentValues(c, row);
		}
		if (c != null) {
			c.close();
		}
		for (int i = 0; i < COLUMNS.length; i++) {
			fields[i].setText(value(EXTRAS[i], row, COLUMNS[i]));
		}
		if ("Private".equals(value("txtpublicprivate", row, "availability"))) {
			spinpublicprivate.setSelection(1);
		}
		pick(spinapprovedby, managerlist, value("txtapprovedby", row, "approve_by"), "approve_by");
		pick(spinproject, projectlist, value("project", row, "project"), "project");
		pick(spincustomer, customerlist, value("customer", row, "customer"), "customer");
		pick(spinsupplier, supplierlist, value("supplier", row, "supplier"), "supplier");
		pick(spinsite1, sitelist, value("site1", row, "site1"), "site1");
		pick(spinsite2, sitelist, value("site2", row, "site2"), "site2");
		pick(spinsite3, sitelist, value("site3", row, "site3"), "site3");
		approvebytype = row.getAsString("approve_by_type");

		// The lists show another organisation's assignee as type "other", so that assignment and
		// a training card's students are taken from the stored row.
		if ("1".equals(row.getAsString("otherorg"))) {
			orgassignto = nz(row.getAsString("assignto"));
			orgid = nz(row.getAsString("orgid"));
			orgusertype = nz(row.getAsString("assign_user_type"));
			orgemail = nz(row.getAsString("assignemail"));
			txtassignemail.setText(orgemail);
		} else {
			pick(spinassignto, userlist, value("Assignto_id", row, "assignto"), "assignto");
			if (notlisted.containsKey("assignto")) {
				notlisted.put("assign_user_type", nz(row.getAsString("assign_user_type")));
			}
		}
		studentids = nz(row.getAsString("studentids"));
		assignedbefore = nz(value("Assignto_id", row, "assignto"));
	}

	/**
	 * Selects the card's value; one that this device's lists do not hold (an admin approver, a
	 * manager as assignee, a site not synced yet) is kept when the card is saved with nothing
	 * else picked.
	 */
	void pick(Spinner spinner, ArrayList<UserIdAndUserNameModel> list, String id, String column) {
		if (!select(spinner, list, id) && id != null && !id.equals("")) {
			notlisted.put(column, id);
		}
	}

	/** The extra the list sent, or the stored column when the list sent none. */
	String value(String extra, ContentValues row, String column) {
		String value = getIntent().getStringExtra(extra);
		return value != null ? value : row.getAsString(column);
	}

	static String nz(String value) {
		return value == null ? "" : value;
	}

	@Override
	protected String jobcardnumber() {
		return nz(getIntent().getStringExtra("jobcardidno"));
	}

	@Override
	protected boolean store(ContentValues cv, String now) {
		String assignto = cv.getAsString("assignto");
		if (!assignto.equals("") && !assignto.equals(assignedbefore)) {
			cv.put("status", "Re-Assigned");
		}
		for (String column : notlisted.keySet()) {
			if ("".equals(cv.getAsString(column))) {
				cv.put(column, notlisted.getAsString(column));
				if (column.equals("approve_by")) {
					cv.put("approve_by_type", approvebytype);
				}
			}
		}
		cv.put("last_updated", now);
		cv.put("last_updated_by", db.getCreatedByName(managerid, UserRoles.roleid(userType)));
		cv.put("last_update_by_type", userType);
		return db.updateJobcardtblsyncid(cv, getIntent().getStringExtra("timestamp"));
	}

	@Override
	protected String doneMessage() {
		return "Job Card updated successfully";
	}
}
