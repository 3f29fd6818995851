package garrifen.com.android.jobcard;

import garrifen.com.android.eventindaba.IndabajobcardProgress;

/**
 * The progress screen of a role job card, opened from JobRoleCardList with the card's id, name,
 * desc, role, jobaddress, createdby, start and end date and time, and "finished": the screen
 * IndabajobcardProgress, which reads those extras, under the name the lists use.
 */
public class JobRoleCardProgress extends IndabajobcardProgress {
}
