/*
 * Holds eleven string fields for a site. Nine have getter and setter pairs, while area and phone2
 * have only setters, so code outside this package can write those two but not read them.
 */
package garrifen.com.android.CustomerSupport;

/**
 * One customer site, with its address, contact details and site code.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class SiteModel {

    /**
     * The fields are package-private, so code in this package can also read area and phone2
     * directly.
     */
    String address, contactname, customername, description, email, id, phone1, sitecode, sitename, area, phone2;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    /**
     * sitecode is separate from id, and neither is derived from the other here.
     */
    public String getSitecode() {
        return sitecode;
    }

    public void setSitecode(String sitecode) {
        this.sitecode = sitecode;
    }

    /**
     * sitename is the text the site spinner adapter shows for each row.
     */
    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    /**
     * area has no getter; only code in this package can read it, through the field.
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * phone2 has no getter either, unlike phone1.
     */
    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }
}
