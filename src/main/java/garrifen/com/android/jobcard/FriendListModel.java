/*
 * Holds one server-returned name that FriendList's adapter shows as a row.
 */
package garrifen.com.android.jobcard;

public class FriendListModel {
	String friendname;

	public String getfriendname() {
		return friendname;
	}

	public void setfriendname(String friendname) {
		this.friendname = friendname;
	}
}
