package garrifen.com.co.fgtit.fpcore;

/**
 * Stand-in for the fingerprint reader's template matcher (the device maker's algorithm, not
 * here). It scores every pair of templates 0, below any threshold the screens use, so no
 * capture is ever taken for a person.
 */
public class FPMatch {

	private static FPMatch instance;

	public static synchronized FPMatch getInstance() {
		if (instance == null) {
			instance = new FPMatch();
		}
		return instance;
	}

	public int MatchTemplate(byte[] template1, byte[] template2) {
		return 0;
	}
}
