package garrifen.com.android.manager;

/**
 * One person offered in a user, manager or team lead spinner: the id (mysql_id or userid_timestamp),
 * the shown name, which of the two id columns supplied the id (colname) and the user type.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class UserIdAndUserNameModel {

    String type, name, number, colname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getnumber() {
        return number;
    }

    public void setnumber(String number) {
        this.number = number;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }
}
