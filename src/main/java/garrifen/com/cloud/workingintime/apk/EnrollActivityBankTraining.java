package garrifen.com.cloud.workingintime.apk;

/**
 * Enrolment of a trainer's students, opened from ViewUserBankTraining (Add, or a student's row)
 * with the extras EnrollActivity reads. The first commit shows nothing of it beyond its name and
 * those calls, so it is EnrollActivity: a user it adds is kept with the trainer as added_by, which
 * is how ViewUserBankTraining finds the trainer's students when it lists them again.
 */
public class EnrollActivityBankTraining extends EnrollActivity {
}
