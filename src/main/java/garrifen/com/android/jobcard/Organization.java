package garrifen.com.android.jobcard;

/**
 * One organisation a job card can be assigned to: its id and name, and the user and role there.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class Organization {

    String orgID, orgname, role, userid;

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
