/*
 * Holds four string fields, each behind a plain getter and setter. Nothing converts or checks the
 * values, so numeric-looking ones such as percent and hours stay text, and unset ones stay null.
 */
package garrifen.com.android.jobcard;

public class JobCardItem {
	String jobcardid;
	String name;
	String percent;
	String hours;

	public String getjobcardid() {
		return jobcardid;
	}

	public void setjobcardid(String jobcardid) {
		this.jobcardid = jobcardid;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getpercent() {
		return percent;

	}

	public void setpercent(String percent) {
		this.percent = percent;
	}

	public String gethours() {
		return hours;
	}

	public void sethours(String hours) {
		this.hours = hours;
	}
}
