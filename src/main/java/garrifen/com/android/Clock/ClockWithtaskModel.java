package garrifen.com.android.Clock;

/**
 * One activity (task) of the clock-with-task list, with the id column (colname) that supplied its id.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class ClockWithtaskModel {

    String activitycode, activityname, colname, description, id;

    public String getActivitycode() {
        return activitycode;
    }

    public void setActivitycode(String activitycode) {
        this.activitycode = activitycode;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
