/*
 * Exposes a lazily created shared instance whose four native methods are bound to the
 * "conversions" library, which is loaded once when the class initializes.
 */
package garrifen.com.co.fgtit.data;

public class Conversions {
	private static Conversions	mCom = null;

	public static Conversions getInstance() {
		if (mCom == null) {
			mCom = new Conversions();
		}
		return mCom;
	}

	static {
	    System.loadLibrary("conversions");
	}
    
    public native int GetDataType(byte[] pIsoSamp);

	public native int IsoToStd(int band, byte[] pIso, byte[] pSt);

	public native int StdToIso(int band, byte[] pSt, byte[] pIso);
	
	public native int StdChangeCoord(byte[] pIso, int width, byte[] pSt, int height);
	
}
