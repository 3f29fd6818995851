/*
 * Holds nine string fields, each with a getter and setter pair, so one customer row can be passed
 * around as a single object.
 */
package garrifen.com.android.CustomerSupport;

/**
 * One customer or supplier, with its address and contact details.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class CustomerModel {

    /**
     * The fields are package-private, so code in this package can read them directly as well as
     * through the accessors.
     */
    String area, contactname, custname, email, id, phone1, state, street, town;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    /**
     * custname is the text the customer spinner adapter shows for each row.
     */
    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The id is kept as text and never parsed here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * phone1 is the only phone number this model holds.
     */
    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
