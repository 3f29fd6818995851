/*
 * Holds one signature record: a name, the signature image as a string, and a date-time string,
 * each read and written through its own getter and setter.
 */
package garrifen.com.android.jobcard;

public class SignatureHistory {
	String name;
	String sign_img;
	String datetime;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSign_img() {
		return sign_img;
	}
	public void setSign_img(String sign_img) {
		this.sign_img = sign_img;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

}
