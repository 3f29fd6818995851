package garrifen.com.android.Barcode;

/**
 * One patrol tag row of the patrol tag list, as read from the local database.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class PatrolModel {

    String description, id, name, site, userid_timestamp, fname, fullname, lname, scan1, scan2;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getUserid_timestamp() {
        return userid_timestamp;
    }

    public void setUserid_timestamp(String userid_timestamp) {
        this.userid_timestamp = userid_timestamp;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setScan1(String scan1) {
        this.scan1 = scan1;
    }

    public void setScan2(String scan2) {
        this.scan2 = scan2;
    }
}
