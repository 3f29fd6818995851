package garrifen.com.android_serialport_api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the driver of the built-in fingerprint module (a device, not here). It behaves as
 * a module that is not connected: no command is answered, so each one fails once the reply has
 * been waited for (REPLY_TIMEOUT_MS), and the fail method of that command's listener is called on
 * the main thread, as the screens' callbacks expect. Nothing is ever captured, so no success
 * method is called. Once the port is closed, pending failures are dropped and commands ignored.
 */
public class AsyncFingerprint {

	static final long REPLY_TIMEOUT_MS = 1000;

	public interface OnGetImageExListener {
		void onGetImageExSuccess();

		void onGetImageExFail();
	}

	public interface OnUpImageExListener {
		void onUpImageExSuccess(byte[] data);

		void onUpImageExFail();
	}

	public interface OnGenCharExListener {
		void onGenCharExSuccess(int bufferId);

		void onGenCharExFail();
	}

	public interface OnRegModelListener {
		void onRegModelSuccess();

		void onRegModelFail();
	}

	public interface OnUpCharListener {
		void onUpCharSuccess(byte[] model);

		void onUpCharFail();
	}

	public interface OnSearchListener {
		void onSearchSuccess(int pageId, int matchScore);

		void onSearchFail();
	}

	public interface OnEmptyListener {
		void onEmptySuccess();

		void onEmptyFail();
	}

	public interface OnDownCharListener {
		void onDownCharSuccess();

		void onDownCharFail();
	}

	public interface OnStoreCharListener {
		void onStoreCharSuccess();

		void onStoreCharFail();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean closed;

	private OnGetImageExListener onGetImageExListener;
	private OnUpImageExListener onUpImageExListener;
	private OnGenCharExListener onGenCharExListener;
	private OnRegModelListener onRegModelListener;
	private OnUpCharListener onUpCharListener;
	private OnSearchListener onSearchListener;
	private OnEmptyListener onEmptyListener;
	private OnDownCharListener onDownCharListener;
	private OnStoreCharListener onStoreCharListener;

	AsyncFingerprint() {
	}

	public void setOnGetImageExListener(OnGetImageExListener l) {
		onGetImageExListener = l;
	}

	public void setOnUpImageExListener(OnUpImageExListener l) {
		onUpImageExListener = l;
	}

	public void setOnGenCharExListener(OnGenCharExListener l) {
		onGenCharExListener = l;
	}

	public void setOnRegModelListener(OnRegModelListener l) {
		onRegModelListener = l;
	}

	public void setOnUpCharListener(OnUpCharListener l) {
		onUpCharListener = l;
	}

	public void setOnSearchListener(OnSearchListener l) {
		onSearchListener = l;
	}

	public void setOnEmptyListener(OnEmptyListener l) {
		onEmptyListener = l;
	}

	public void setOnDownCharListener(OnDownCharListener l) {
		onDownCharListener = l;
	}

	public void setOnStoreCharListener(OnStoreCharListener l) {
		onStoreCharListener = l;
	}

	/** Captures a finger image. */
	public void PS_GetImageEx() {
		fail(() -> {
			if (onGetImageExListener != null) onGetImageExListener.onGetImageExFail();
		});
	}

	/** Uploads the captured image. */
	public void PS_UpImageEx() {
		fail(() -> {
			if (onUpImageExListener != null) onUpImageExListener.onUpImageExFail();
		});
	}

	/** Turns the captured image into features in the given buffer. */
	public void PS_GenCharEx(int bufferId) {
		fail(() -> {
			if (onGenCharExListener != null) onGenCharExListener.onGenCharExFail();
		});
	}

	/** Merges the two feature buffers into one template. */
	public void PS_RegModel() {
		fail(() -> {
			if (onRegModelListener != null) onRegModelListener.onRegModelFail();
		});
	}

	/** Uploads the template. */
	public void PS_UpChar() {
		fail(() -> {
			if (onUpCharListener != null) onUpCharListener.onUpCharFail();
		});
	}

	/** Downloads a template into the module. */
	public void PS_DownChar(byte[] model) {
		fail(() -> {
			if (onDownCharListener != null) onDownCharListener.onDownCharFail();
		});
	}

	/** Stores a buffer's template in the module's library at pageId. */
	public void PS_StoreChar(int bufferId, int pageId) {
		fail(() -> {
			if (onStoreCharListener != null) onStoreCharListener.onStoreCharFail();
		});
	}

	/** Deletes templates from the module's library; no listener hears of the outcome. */
	public void PS_DeleteChar(int pageId, int count) {
	}

	private void fail(Runnable report) {
		if (!closed) {
			handler.postDelayed(report, REPLY_TIMEOUT_MS);
		}
	}

	void close() {
		closed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
