/*
 * Holds one job card's fields, filled key by key from the service JSON in JobRoleCardList and read
 * back for list rows and the progress screen's extras. Every value, including dates, times and the
 * finished flag, is kept as a string and is neither parsed nor checked.
 */
package garrifen.com.android.jobcard;

public class JobRoleCardModel {

    /**
     * JobRoleCardList never calls setusername, so username stays null for the cards it builds.
     */
    String id,name,desc,username,role,jobaddress,createdby,startdate,starttime,enddate,endtime,finished;


    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getdesc() {
        return desc;
    }

    public void setdesc(String desc) {
        this.desc = desc;
    }
    public void setusername(String username) {
        this.username = username;
    }

    public String getusername() {
        return username;
    }

    public String getrole() {
        return role;
    }

    public void setrole(String role) {
        this.role = role;
    }

    public String getjobaddress() {
        return jobaddress;
    }

    public void setjobaddress(String jobaddress) {
        this.jobaddress = jobaddress;
    }

    public String getcreatedby() {
        return createdby;
    }

    public void setcreatedby(String createdby) {
        this.createdby = createdby;
    }
    public String getstartdate() {
        return startdate;
    }

    public void setstartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getstarttime() {
        return starttime;
    }

    public void setstarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getenddate() {
        return enddate;
    }

    public void setenddate(String enddate) {
        this.enddate = enddate;
    }

    public String getendtime() {
        return endtime;
    }

    public void setendtime(String endtime) {
        this.endtime = endtime;
    }

    public String getfinished() {
        return finished;
    }

    public void setfinished(String finished) {
        this.finished = finished;
    }

}
