/*
 * Holds one event or job card as thirteen string fields. IndabaJobCard fills a new instance
 * through the setters from JSON keys of matching names, then reads it back in the list adapter and
 * in the intent extras for the detail screen. Every value, including the dates, times and lat and
 * lag, stays a plain string with no parsing or checks, so callers must convert them themselves.
 */
package garrifen.com.android.eventindaba;

public class IndabaModel {
       
	
	/**
	 * Any field not set stays null, but IndabaJobCard sets all thirteen when it parses a card;
	 * plannedenddate may be an empty string when the server omits it.
	 */
	String name,discription,plannedstartdate,plannedenddate,plannedstarttime,plannedendtime,address,type,preregistrationrequired,publicprivate,city,lat,lag;
	

	/**
	 * Assigns the thirteen values in the same order as the field declaration.
	 */
	public IndabaModel(String name, String discription,
			String plannedstartdate, String plannedenddate,
			String plannedstarttime, String plannedendtime, String address,
			String type, String preregistrationrequired, String publicprivate,
			String city, String lat, String lag) {
		super();
		this.name = name;
		this.discription = discription;
		this.plannedstartdate = plannedstartdate;
		this.plannedenddate = plannedenddate;
		this.plannedstarttime = plannedstarttime;
		this.plannedendtime = plannedendtime;
		this.address = address;
		this.type = type;
		this.preregistrationrequired = preregistrationrequired;
		this.publicprivate = publicprivate;
		this.city = city;
		this.lat = lat;
		this.lag = lag;
	}
	
	/**
	 * Package-private, so only classes in this package, such as the JSON parsing in IndabaJobCard,
	 * can create an empty instance and fill it field by field.
	 */
	IndabaModel() 
	{
		
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getdiscription() {
		return discription;
	}

	public void setdiscription(String discription) {
		this.discription = discription;
	}

	public String getplannedstartdate() {
		return plannedstartdate;
	}

	public void setplannedstartdate(String plannedstartdate) {
		this.plannedstartdate = plannedstartdate;
	}

	public String getplannedenddate() {
		return plannedenddate;
	}

	public void setplannedenddate(String plannedenddate) {
		this.plannedenddate = plannedenddate;
	}

	public String getplannedstarttime() {
		return plannedstarttime;
	}

	public void setplannedstarttime(String plannedstarttime) {
		this.plannedstarttime = plannedstarttime;
	}

	public String getplannedendtime() {
		return plannedendtime;
	}

	public void setplannedendtime(String plannedendtime) {
		this.plannedendtime = plannedendtime;
	}

	public String getaddress() {
		return address;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getcity() {
		return city;
	}

	public void setcity(String city) {
		this.city = city;
	}

	public String getpreregistrationrequired() {
		return preregistrationrequired;
	}

	public void setpreregistrationrequired(String preregistrationrequired) {
		this.preregistrationrequired = preregistrationrequired;
	}

	public String getpublicprivate() {
		return publicprivate;
	}

	public void setpublicprivate(String publicprivate) {
		this.publicprivate = publicprivate;
	}

	public void setlat(String lat) {
		this.lat=lat;
		
	}

	public String getlat() {

		return lat;
		
	}

	public void setlag(String lag) {
      
		this.lag=lag;
	}

	public String getlag() {

		return lag;
		
	}
	
}
