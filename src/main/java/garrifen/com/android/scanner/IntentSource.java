package garrifen.com.android.scanner;

/**
 This enum lists the possible sources of Intents that can cause us
 to encode or decode. It's useful for determining where to return the result--
 and how to return it.
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * NONE marks an Intent from none of the three sources above.
   */
  NONE,
}
