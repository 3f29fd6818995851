package garrifen.com.android.jobcard;

/**
 * Edits a training job card, opened from JobcardTraining with the extras of NewEditJobCard (and
 * "group"): the same form, with the card's students, which can be picked again in CreateStudent.
 */
public class NewEditJobCard_Training extends NewEditJobCard {

	@Override
	protected boolean isTraining() {
		return true;
	}
}
