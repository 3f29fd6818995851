/*
 * Callback the progress adapter invokes after a row's percentage has been stored.
 */
package garrifen.com.android.jobcard;

interface jobCardProgressListener {
	void onpercentChanged();
}
