/*
 * Abstract callback whose subclasses implement getCurrentLocation to receive an Android Location.
 */
package garrifen.com.andrid.location;

import android.location.Location;

public abstract class LocationValue {


    public abstract void getCurrentLocation(Location value);

}
