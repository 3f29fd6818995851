package garrifen.com.android.jobidcards;

import java.io.Serializable;

/**
 * One row of the job id card search result. Serializable: the result list travels to the list
 * screen as an Intent extra.
 * Plain holder: values are stored as given, with no checks; each getter returns null until set.
 */
public class SearchResultView implements Serializable {

    String str1, str2, str3, str4, userid;

    public String getstr1() {
        return str1;
    }

    public void setstr1(String str1) {
        this.str1 = str1;
    }

    public String getstr2() {
        return str2;
    }

    public void setstr2(String str2) {
        this.str2 = str2;
    }

    public String getstr3() {
        return str3;
    }

    public void setstr3(String str3) {
        this.str3 = str3;
    }

    public String getstr4() {
        return str4;
    }

    public void setstr4(String str4) {
        this.str4 = str4;
    }

    public String getuserid() {
        return userid;
    }

    public void setuserid(String userid) {
        this.userid = userid;
    }
}
