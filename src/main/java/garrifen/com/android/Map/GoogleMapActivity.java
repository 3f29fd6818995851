package garrifen.com.android.Map;

/**
 * The Map module's walk-perimeter screen under the name its callers use: "Walk Perimeter" of
 * EPWPModuleActivity and ManageAdminActivity opens GoogleMapActivity, and Mainlogin reopens it
 * after a login asked for with activity "MapModule", which is what MapModuleActivity sends. That
 * screen (osmdroid map, start/stop perimeter recording into tbl_perimeterhistory) is
 * MapModuleActivity, which nothing else opens; this name is it, with nothing added.
 */
public class GoogleMapActivity extends MapModuleActivity {
}
