/*
 * Holds one field record read from the offline database: its name, key, description, site, a KML
 * value and an id. colname names the column the id was taken from, either mysql_id or
 * userid_timestamp, as ManageFieldActivity's loaders set it.
 */
package garrifen.com.android.Clock;

public class FieldRecordModel {
	String id,fieldname,fieldkey,feilddescription,fieldsite,colname,fieldKML;

	public String getId() {
		return id;
	}
	public String getColname() {
		return colname;
	}
	public void setColname(String colname) {
		this.colname = colname;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public String getFieldkey() {
		return fieldkey;
	}
	public void setFieldkey(String fieldkey) {
		this.fieldkey = fieldkey;
	}
	public String getFeilddescription() {
		return feilddescription;
	}
	public void setFeilddescription(String feilddescription) {
		this.feilddescription = feilddescription;
	}
	public String getFieldsite() {
		return fieldsite;
	}
	public void setFieldsite(String fieldsite) {
		this.fieldsite = fieldsite;
	}
	public String getFieldKML() {
		return fieldKML;
	}
	public void setFieldKML(String fieldKML) {
		this.fieldKML = fieldKML;
	}
	
}
