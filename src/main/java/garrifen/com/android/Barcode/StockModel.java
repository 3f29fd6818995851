package garrifen.com.android.Barcode;

/**
 * One stock tag row of the stock tag list, as read from the local database.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class StockModel {

    String id, make, model, name, userid_timestamp, fname, fullname, lname, scan1, scan2, scan3, scan4, scan5, site, status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setScan3(String scan3) {
        this.scan3 = scan3;
    }

    public void setScan4(String scan4) {
        this.scan4 = scan4;
    }

    public void setScan5(String scan5) {
        this.scan5 = scan5;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
