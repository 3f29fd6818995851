package garrifen.com.android.admin;

import garrifen.com.cloud.workingintime.apk.EnrollActivity;

/**
 * The admin's way into enrolment (AdminTodo's enrol button, AdminEmpolyee's Enroll item), as
 * ManagerTodo's enrol button opens EnrollActivity: the same screen, which the first commit names
 * under this second name and shows nothing more of.
 */
public class adminenroll extends EnrollActivity {
}
