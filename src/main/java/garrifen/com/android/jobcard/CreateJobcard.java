package garrifen.com.android.jobcard;

/**
 * The job card creation screen under the name that the sign-in screens use after a "createjobcard"
 * login (Mainlogin, LoginUsingFingerPrint, ManagerMain, ManagerTodo); Mainlogin opens
 * NewCreateJobCard for the same request elsewhere, so it is that screen.
 */
public class CreateJobcard extends NewCreateJobCard {
}
