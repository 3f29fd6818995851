package garrifen.com.android.jobcard;

/**
 * The "Job ID Card" entry of the menus (Todo, ExapandableTodo, MainActivity, MyProfileActivity),
 * opened with no extras: ManageJobIdCards, the hub of a worker's documents, under the name the
 * menus use.
 */
public class JobIdCards extends ManageJobIdCards {
}
