package garrifen.com.co.fgtit.Vehicle;

/**
 * One vehicle service entry: date, time, kilometres and the job card it was done under.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class VehicleServiceModel {

    String date, jobcardname, jobcardno, km, time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getJobcardname() {
        return jobcardname;
    }

    public void setJobcardname(String jobcardname) {
        this.jobcardname = jobcardname;
    }

    public String getJobcardno() {
        return jobcardno;
    }

    public void setJobcardno(String jobcardno) {
        this.jobcardno = jobcardno;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
