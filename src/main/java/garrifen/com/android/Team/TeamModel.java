package garrifen.com.android.Team;

/**
 * One team of the team lists and spinners: its id (number), name, status, manager, and the team
 * lead both as raw id (teamlead) and as resolved name (teamleader).
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class TeamModel {

    String manager, number, status, teamlead, teamleader, teamname;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeamlead() {
        return teamlead;
    }

    public void setTeamlead(String teamlead) {
        this.teamlead = teamlead;
    }

    public String getTeamleader() {
        return teamleader;
    }

    public void setTeamleader(String teamleader) {
        this.teamleader = teamleader;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
