/*
 * Plain holder for one change-history entry: seven string fields, each with a getter and setter
 * that store and return the value as given, with no checks, so any field may be null until it is
 * set.
 */
package garrifen.com.android.manager;

public class HistoryModel {
	/**
	 * These fields are package-private, so other classes in this package can also read or write
	 * them directly without the accessors.
	 */
	String changed_by,change_type,user_id,change_user_type,fields_changed,changed_time,user;
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String userid) {
		this.user_id = userid;
	}

	public String getChange_type() {
		return change_type;
	}

	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}

	public String getChanged_by() {
		return changed_by;
	}

	public void setChanged_by(String changed_by) {
		this.changed_by = changed_by;
	}

	public String getChange_user_type() {
		return change_user_type;
	}

	public void setChange_user_type(String change_user_type) {
		this.change_user_type = change_user_type;
	}

	public String getFields_changed() {
		return fields_changed;
	}

	public void setFields_changed(String fields_changed) {
		this.fields_changed = fields_changed;
	}

	public String getChanged_time() {
		return changed_time;
	}

	public void setChanged_time(String changed_time) {
		this.changed_time = changed_time;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
