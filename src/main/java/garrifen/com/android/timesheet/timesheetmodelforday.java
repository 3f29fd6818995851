package garrifen.com.android.timesheet;

/**
 * One person's day of a timesheet: first and last clocking and the hours between them.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class timesheetmodelforday {

    String date, idnumber, name, firsttime, hours, lasttime, staffno;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getfirstTime() {
        return firsttime;
    }

    public void setfirsttime(String firsttime) {
        this.firsttime = firsttime;
    }

    public String gethours() {
        return hours;
    }

    public void sethours(String hours) {
        this.hours = hours;
    }

    public String getlastTime() {
        return lasttime;
    }

    public void setlasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getstaffno() {
        return staffno;
    }

    public void setstaffno(String staffno) {
        this.staffno = staffno;
    }
}
