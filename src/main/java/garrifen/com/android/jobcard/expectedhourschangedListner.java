package garrifen.com.android.jobcard;

/**
 * Interface for expected hours updated listner
 *
 */
interface expectedhourschangedListner {
    /**
     * Called when the expected hours change
     */
    abstract public void onhourChanged();
}
