/*
 * Plain data holder for one vehicle record: every one of its nineteen fields is a String with its
 * own getter and setter. No validation, parsing or conversion takes place, so each value comes
 * back exactly as it was set, and any field never set stays null. Dates, ids and statuses are all
 * kept as text, so callers must agree on their format among themselves.
 */
package garrifen.com.co.fgtit.Vehicle;

public class VehicleModel {

    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String regno,createdby,createdbytype,createdbyid,photo,userid_timstamp,datetime,vehiclestatus,make,model,vehicleuse,assignedto,active,usedby,vehicleusertype,
            mysqlid,driver,drivertype,jobcardid;

    /**
     * Date and time are kept together in one string; no format is enforced.
     */
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRegno() {
        return regno;
    }

    public void setRegno(String regno) {
        this.regno = regno;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The accessor keeps the field's spelling "timstamp", so callers must use that exact method
     * name.
     */
    public String getUserid_timstamp() {
        return userid_timstamp;
    }

    public void setUserid_timstamp(String userid_timstamp) {
        this.userid_timstamp = userid_timstamp;
    }

    /**
     * Returned as stored, with no conversion to a number; null until set.
     */
    public String getMysqlid() {
        return mysqlid;
    }

    public void setMysqlid(String mysqlid) {
        this.mysqlid = mysqlid;
    }

    public String getMake() {
        return make;
    }

    public String getJobcardid() {
        return jobcardid;
    }

    public void setJobcardid(String jobcardid) {
        this.jobcardid = jobcardid;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDrivertype() {
        return drivertype;
    }

    public void setDrivertype(String drivertype) {
        this.drivertype = drivertype;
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

    public String getCreatedbyid() {
        return createdbyid;
    }

    public void setCreatedbyid(String createdbyid) {
        this.createdbyid = createdbyid;
    }

    public String getCreatedby() {
        return createdby;
    }

    public String getCreatedbytype() {
        return createdbytype;
    }

    public void setCreatedbytype(String createdbytype) {
        this.createdbytype = createdbytype;
    }

    public String getVehiclestatus() {
        return vehiclestatus;
    }

    public void setVehiclestatus(String vehiclestatus) {
        this.vehiclestatus = vehiclestatus;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getVehicleuse() {
        return vehicleuse;
    }

    public void setVehicleuse(String vehicleuse) {
        this.vehicleuse = vehicleuse;
    }

    public String getAssignedto() {
        return assignedto;
    }

    public void setAssignedto(String assignedto) {
        this.assignedto = assignedto;
    }

    public String getActive() {
        return active;
    }

    public String getVehicleusertype() {
        return vehicleusertype;
    }

    public void setVehicleusertype(String vehicleusertype) {
        this.vehicleusertype = vehicleusertype;
    }

    public String getUsedby() {
        return usedby;
    }

    public void setUsedby(String usedby) {
        this.usedby = usedby;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
