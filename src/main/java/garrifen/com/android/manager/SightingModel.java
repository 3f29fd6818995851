package garrifen.com.android.manager;

/**
 * One sighting photo of the sighting history: where, when and by whom, with the photo as Base64.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class SightingModel {

    String createdby, datetime, lattitude, longitude, photo;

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
}
