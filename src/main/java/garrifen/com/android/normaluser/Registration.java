/*
 * Declares a public class whose only constructor is empty.
 */
package garrifen.com.android.normaluser;

public class Registration {

    public Registration() {

    }
}
