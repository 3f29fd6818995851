package garrifen.com.android.jobcard;

/**
 * Creates a training job card: the form of NewCreateJobCard, plus the students picked in
 * CreateStudent. The card keeps the trainer (the signed-in user) in trainer_Id, which is how
 * JobcardTraining lists the trainer's cards, and the students' id numbers in studentids.
 * TrainingActivity and JobcardTraining open it with no extras.
 */
public class NewCreateJobCard_Training extends NewCreateJobCard {

	@Override
	protected boolean isTraining() {
		return true;
	}
}
