package garrifen.com.android.admin;

import garrifen.com.cloud.workingintime.apk.EnrollActivity;

/**
 * The admin's way into enrolment (AdminTodo's enrol button, AdminEmpolyee's Enroll item), as
 * ManagerTodo's enrol button opens EnrollActivity: the same screen under a second name.
 */
public class adminenroll extends EnrollActivity {
}
