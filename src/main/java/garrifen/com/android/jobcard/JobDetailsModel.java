/*
 * Holds one job detail entry: job card id, date, time, a description, an image string and a camera
 * flag. Access is through plain getters and setters, with no validation.
 */
package garrifen.com.android.jobcard;

public class JobDetailsModel {
	
	String date,time,what,img,jobcardid;
    /**
     * Read by iscamera and written by setisCamera, and false until it is set.
     */
    private boolean cameraavaile;
  

	public String getjobcardid() {
		return jobcardid;
	}

	public void setjobcardid(String id) {
		this.jobcardid = id;
	}
	
	public String getjdate() {
		return date;
	}

	public void setdate(String date) {
		this.date = date;
	}
	
	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}
	
	public String getwhat() {
		return what;
	}
	public void setimg(String img) {
		this.img = img;
	}
	
	public String getimg() {
		return img;
	}


	public void setwhat(String what) {
		this.what = what;
	}
	public boolean iscamera() {
		return cameraavaile;
	}
	public void setisCamera(boolean iscamera) {
		this.cameraavaile = iscamera;
	}
}
