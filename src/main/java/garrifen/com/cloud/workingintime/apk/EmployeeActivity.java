package garrifen.com.cloud.workingintime.apk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import garrifen.com.R;
import garrifen.com.co.fgtit.data.GlobalData;
import garrifen.com.co.fgtit.data.Person;
import garrifen.com.co.fgtit.utils.ExtApi;

/**
 * One person of the fingerprint terminal's list (GlobalData.personList), at the "pos" extra that
 * EmployeesActivity and AdminEmpolyee pass: id, card and enrolled fingers are shown, name and phone
 * can be changed and saved back to the users file. The screen ends with result 0, on which both
 * callers draw their list again.
 */
public class EmployeeActivity extends SaveFormActivity {

	Person person;
	TextView txtid, txtcard, txtfinger;
	EditText txtname, txtphone;
	ImageView imgphoto;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open(R.layout.activity_employee);
		setResult(0);

		txtid = findViewById(R.id.txtid);
		txtcard = findViewById(R.id.txtcard);
		txtfinger = findViewById(R.id.txtfinger);
		txtname = findViewById(R.id.txtname);
		txtphone = findViewById(R.id.txtphone);
		imgphoto = findViewById(R.id.imgphoto);

		person = GlobalData.personList.get(getIntent().getIntExtra("pos", 0));
		txtid.setText(person.id);
		txtname.setText(person.name);
		txtphone.setText(person.phone);
		txtcard.setText(person.cardsn);
		// template1 and template2 are the two fingers that the fingerprint login matches.
		int fingers = 0;
		if (!person.template1.equals("")) {
			fingers++;
		}
		if (!person.template2.equals("")) {
			fingers++;
		}
		txtfinger.setText("Fingerprints : " + fingers);
		imgphoto.setImageResource(R.drawable.guest);
		if (!person.photo.equals("")) {
			try {
				imgphoto.setImageBitmap(ExtApi.Bytes2Bimap(ExtApi.Base64ToBytes(person.photo)));
			} catch (IllegalArgumentException e) {
			}
		}
	}

	public void save() {
		if (txtname.getText().toString().trim().equals("")) {
			Toast.makeText(this, "Please enter name", Toast.LENGTH_LONG).show();
			return;
		}
		person.name = txtname.getText().toString().trim();
		person.phone = txtphone.getText().toString().trim();
		GlobalData.SaveUsersList();
		Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
		finish();
	}
}
