/*
 * One record: id, name, datetime and coordinates, all initially empty strings.
 */
package garrifen.com.co.fgtit.data;

public class Record {
	public String id="";
	public String name="";
	public String datetime="";
	public String lat="";
	public String lng="";
}
