/*
 * Holds a person's identity, employment and team details as plain strings. Each field has a getter
 * and a setter that store and return the value unchanged, with nothing validated or derived.
 */
package garrifen.com.android.Team;

/**
 * The fields have no access modifier, so classes in this package can also read and write them
 * directly. Each field is null until its setter is called.
 */
public class userinfo {
	
	/**
	 * name, fname and lname are stored separately, so setting fname or lname never changes name.
	 */
	String name;
	String id;
	String idnumber;
	String fname;
	String passport;
	String datecreated;
    String lname;
    String profile;
    String payrollcode;
    String fingerprint;
    String staffno;
    String bioenrollid;
    String teamname;
public String getTeamname() {
		return teamname;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public String getId() {
	return id;
}

public String getBioenrollid() {
		return bioenrollid;
	}

	public void setBioenrollid(String bioenrollid) {
		this.bioenrollid = bioenrollid;
	}

	public String getStaffno() {
		return staffno;
	}

	public void setStaffno(String staffno) {
		this.staffno = staffno;
	}

	public String getPayrollcode() {
		return payrollcode;
	}

	public void setPayrollcode(String payrollcode) {
		this.payrollcode = payrollcode;
	}

public void setId(String id) {
	this.id = id;
}

public String getFname() {
	return fname;
}

public void setFname(String fname) {
	this.fname = fname;
}

public String getLname() {
	return lname;
}

public void setLname(String lname) {
	this.lname = lname;
}

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public String getProfile() {
	return profile;
}

public void setProfile(String profile) {
	this.profile = profile;
}

public String getFingerprint() {
	return fingerprint;
}

public void setFingerprint(String fingerprint) {
	this.fingerprint = fingerprint;
}

public String getPassport() {
	return passport;
}

public void setPassport(String passport) {
	this.passport = passport;
}

public String getDatecreated() {
	return datecreated;
}

public void setDatecreated(String datecreated) {
	this.datecreated = datecreated;
}

   
    
}
