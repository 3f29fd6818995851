package garrifen.com.android.todo;

/**
 * Confirmuser's company list: after the email and password are confirmed, the person whose id
 * number leads the sign-in answer ("id,type,company") in the "idnumber" extra picks one of their
 * companies to be available to, as on avaliblecmp, which is the signed-in user's form of this screen.
 */
public class cmplist extends avaliblecmp {

	@Override
	String userId() {
		return getIntent().getStringExtra("idnumber").split(",")[0];
	}
}
