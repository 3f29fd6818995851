/*
 * Holds one search result as plain text fields, filled through the setters by the code that reads
 * the who-is-available answer. Only distance, first and last name, main skill and time have
 * getters; every other field is set-only, and because all fields are package-private, code in this
 * package can read any of them directly. No value is parsed or converted: a number such as
 * distance or lat stays the text it was given.
 */
package garrifen.com.android.todo;

/**
 * One available person found by the who-is-available search, with the profile the search returns.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class WhoIsAvl_model {

    /**
     * All values are Strings, including lat, log and the year counts, so any numeric use needs
     * parsing by the reader; the names referane, log and ljob are used as they stand.
     */
    String distance, fname, lname, mainskill, time, address, area, closestcity, currentjobtitle, dob, email, expandskill, havejobnow, image, joblookingfor, lat, ljob, ljobyear, log, mobile, otherjobtype, qualification, referane, userID, workhistory, yearexpinskill, yearsincjob;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getMainskill() {
        return mainskill;
    }

    public void setMainskill(String mainskill) {
        this.mainskill = mainskill;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * From here on only setters follow; these fields can be read only through package access, not
     * a getter.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setClosestcity(String closestcity) {
        this.closestcity = closestcity;
    }

    public void setCurrentjobtitle(String currentjobtitle) {
        this.currentjobtitle = currentjobtitle;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpandskill(String expandskill) {
        this.expandskill = expandskill;
    }

    public void setHavejobnow(String havejobnow) {
        this.havejobnow = havejobnow;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJoblookingfor(String joblookingfor) {
        this.joblookingfor = joblookingfor;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLjob(String ljob) {
        this.ljob = ljob;
    }

    public void setLjobyear(String ljobyear) {
        this.ljobyear = ljobyear;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOtherjobtype(String otherjobtype) {
        this.otherjobtype = otherjobtype;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setReferane(String referane) {
        this.referane = referane;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWorkhistory(String workhistory) {
        this.workhistory = workhistory;
    }

    public void setYearexpinskill(String yearexpinskill) {
        this.yearexpinskill = yearexpinskill;
    }

    public void setYearsincjob(String yearsincjob) {
        this.yearsincjob = yearsincjob;
    }
}
