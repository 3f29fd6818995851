package garrifen.com.android.Map;

/**
 * One perimeter point shown on the map: who set it, for which job card, and where.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class PerimeterModel {

    String jobcardname, lat, lng, username;

    public void setJobcardname(String jobcardname) {
        this.jobcardname = jobcardname;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
