package garrifen.com.android.jobcard;

/**
 * One progress comment of a job card: who wrote it, when, and an optional photo as Base64.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class JobCardList {

    String comment, dateTime, photo, fName, lName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }
}
