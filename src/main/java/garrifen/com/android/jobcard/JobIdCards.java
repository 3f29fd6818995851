package garrifen.com.android.jobcard;

/**
 * The "Job ID Card" entry of the menus (Todo, ExapandableTodo, MainActivity, MyProfileActivity),
 * opened with no extras. The first commit holds that screen as ManageJobIdCards, the hub of a
 * worker's documents that nothing else opens, so this is it under the name the menus use.
 */
public class JobIdCards extends ManageJobIdCards {
}
