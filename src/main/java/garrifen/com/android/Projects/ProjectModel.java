package garrifen.com.android.Projects;

/**
 * One project of the project list: id, name and details.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class ProjectModel {

    String projectdetails, projectid, projectname;

    public String getProjectdetails() {
        return projectdetails;
    }

    public void setProjectdetails(String projectdetails) {
        this.projectdetails = projectdetails;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }
}
