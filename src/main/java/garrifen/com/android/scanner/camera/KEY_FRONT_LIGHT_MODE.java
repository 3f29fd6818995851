/*
 * Declares an empty package-private class with no fields or methods.
 */
package garrifen.com.android.scanner.camera;

class KEY_FRONT_LIGHT_MODE {
  
}
