/*
 * Holds one taxi entry as plain strings: driver name, taxi number, taxi id, availability, address
 * and latitude/longitude text. The booking screen posts the address, driver name and taxi number,
 * and its list parser fills those same three fields from server JSON.
 */
package garrifen.com.android.taxi;

public class BookTaxiModel {
	String drivername,taxino,Taxi_id,aviable;
	String address,lat,lan;
	
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLan() {
		return lan;
	}
	public void setLan(String lan) {
		this.lan = lan;
	}
	public BookTaxiModel() {
		
	}
	
	/**
	 * Takes the address first, then the driver, taxi number, id, availability, lat and lan; every
	 * value is stored unchecked, so nulls pass straight through.
	 */
	public BookTaxiModel(String address,String drivername,String taxino,String TaxiId,String aviable,String lat,String lan){
		this.address=address;
		this.drivername=drivername;
		this.taxino=taxino;
		this.Taxi_id=TaxiId;
		this.aviable=aviable;
		this.lat=lat;this.lan=lan;
	}
	public String getTaxi_id() {
		return Taxi_id;
	}
	public void setTaxi_id(String taxi_id) {
		Taxi_id = taxi_id;
	}
	public String getAviable() {
		return aviable;
	}
	public void setAviable(String aviable) {
		this.aviable = aviable;
	}
	public String getaddress() {
		return address;
	}
	public void setaddress(String address) {
		this.address = address;
	}
	public String getdrivername() {
		return drivername;
	}
	public void setdrivername(String drivername) {
		this.drivername = drivername;
	}
	public String gettaxino() {
		return taxino;
	}
	public void settaxino(String taxino) {
		this.taxino = taxino;
	}

}
