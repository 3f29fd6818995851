package garrifen.com.android.todo;

/**
 * One company the user belongs to, with the user's role and id number there.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class CompanyRoleModel {

    String company, idnumber, role;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
