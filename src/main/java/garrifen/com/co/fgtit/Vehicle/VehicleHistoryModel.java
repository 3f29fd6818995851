package garrifen.com.co.fgtit.Vehicle;

/**
 * One vehicle history entry: vehicle, type, reason, job card, time and who made it.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class VehicleHistoryModel {

    String createdby, datetime, jobcardname, reason, type, vehicle;

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getJobcardname() {
        return jobcardname;
    }

    public void setJobcardname(String jobcardname) {
        this.jobcardname = jobcardname;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
