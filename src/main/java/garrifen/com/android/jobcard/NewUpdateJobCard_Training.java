package garrifen.com.android.jobcard;

/**
 * Updates the progress of a training job card. JobcardTraining opens it with the extras that the
 * other job card lists hand to NewUpdateJobCard (plus "group"), and a training card's progress is
 * kept like any other card's, so it is that screen.
 */
public class NewUpdateJobCard_Training extends NewUpdateJobCard {
}
