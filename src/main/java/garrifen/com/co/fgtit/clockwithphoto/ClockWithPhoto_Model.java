package garrifen.com.co.fgtit.clockwithphoto;

/**
 * One clocking with photo or note, as read back from the local database.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class ClockWithPhoto_Model {

    String cmpname, date, id, idnumber, imagepath, inout, issynk, lat, log, note, status, time;

    public void setCmpname(String cmpname) {
        this.cmpname = cmpname;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setInout(String inout) {
        this.inout = inout;
    }

    public void setIssynk(String issynk) {
        this.issynk = issynk;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
