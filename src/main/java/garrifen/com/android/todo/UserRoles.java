package garrifen.com.android.todo;

/**
 * The role id that a user type goes by in the rows it creates and in the name look-ups
 * (OfflineDBClass.getCreatedByName): Private User and User 1, Manager 2, Admin 3, Team Lead 5,
 * as the screens number them; any other type, or none, "".
 */
public final class UserRoles {

    private UserRoles() {
    }

    public static String roleid(String userType) {
        if (userType == null) {
            return "";
        } else if (userType.equals("Private User") || userType.equals("User")) {
            return "1";
        } else if (userType.equals("Manager")) {
            return "2";
        } else if (userType.equals("Admin")) {
            return "3";
        } else if (userType.equals("Team Lead")) {
            return "5";
        }
        return "";
    }
}
