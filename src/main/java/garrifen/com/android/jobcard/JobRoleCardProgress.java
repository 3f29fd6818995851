package garrifen.com.android.jobcard;

import garrifen.com.android.eventindaba.IndabajobcardProgress;

/**
 * The progress screen of a role job card, opened from JobRoleCardList with the card's id, name,
 * desc, role, jobaddress, createdby, start and end date and time, and "finished". The first commit
 * holds that screen, reading exactly those extras, as IndabajobcardProgress, which nothing else
 * opens, so this is it under the name the lists use.
 */
public class JobRoleCardProgress extends IndabajobcardProgress {
}
