package garrifen.com.cloud.workingintime.apk;

/**
 * Enrolment of a trainer's students, opened from ViewUserBankTraining (Add, or a student's row)
 * with the extras EnrollActivity reads. It is EnrollActivity: a user it adds is kept with the
 * trainer as added_by, which
 * is how ViewUserBankTraining finds the trainer's students when it lists them again.
 */
public class EnrollActivityBankTraining extends EnrollActivity {
}
