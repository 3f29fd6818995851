package garrifen.com.android.todo;

/**
 * Settings of the LinkedIn sign-in. No application key is held: the sign-in service is a
 * stand-in that signs nobody in.
 */
public class Config {
	public static final String LINKEDIN_CONSUMER_KEY = "";
	public static final String LINKEDIN_CONSUMER_SECRET = "";
}
