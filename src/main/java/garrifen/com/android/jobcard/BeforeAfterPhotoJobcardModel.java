package garrifen.com.android.jobcard;

/**
 * One before or after photo of a job card: who took it, where and when, with the photo as Base64.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class BeforeAfterPhotoJobcardModel {

    String datetime, jobcardname, lattitude, longitude, photo, status, username;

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

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
