package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.TextView;

import garrifen.com.R;

public class ManageStudentHomeActivity  extends Activity{
	
	TextView btnback,btnPlus;
	ActionBarDrawerToggle mdrawertoggle;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managestudenthome);
        
        btnback = findViewById(R.id.txtback);
        
        btnPlus = findViewById(R.id.txtplus);
        
        btnback.setOnClickListener(new TextView.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}        	
        });
	 }
}
