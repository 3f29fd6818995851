package garrifen.com.android.todo;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits an EditText to whole numbers between min and max (either order). The candidate is the
 * existing text with the new characters appended; an edit that cannot lead to a value in range, or
 * is not numeric, is refused.
 */
public class InputFilterMinMax implements InputFilter {

	private int min, max;

	public InputFilterMinMax(String min, String max) {
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			int input = Integer.parseInt(dest.toString() + source.toString());
			if (isInRange(min, max, input) || canReachRange(Math.min(min, max), Math.max(min, max), input))
				return null;
		} catch (NumberFormatException nfe) {
		}
		return "";
	}

	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	private boolean canReachRange(int lo, int hi, int c) {
		long low = c, high = c;
		while (c >= 0 && low <= hi) {
			low = low * 10;
			high = high * 10 + 9;
			if (high >= lo && low <= hi)
				return true;
		}
		return false;
	}
}
