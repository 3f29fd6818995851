package garrifen.com.android.todo;

import garrifen.com.android.userprofile.Userregistration;

/**
 * "Sign-up (me)" of MainActivity and ExapandableTodo: a person signs up on their own, beside
 * "New User Signup" (SignUp). The first commit holds that sign-up as Userregistration, which
 * nothing opens, and names only this screen; this is that screen under the name its callers use.
 */
public class signupone extends Userregistration {
}
