package garrifen.com.android.todo;

import garrifen.com.android.userprofile.Userregistration;

/**
 * "Sign-up (me)" of MainActivity and ExapandableTodo: a person signs up on their own, beside
 * "New User Signup" (SignUp): Userregistration under the name its callers use.
 */
public class signupone extends Userregistration {
}
