package garrifen.com.cloud.workingintime.apk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import garrifen.com.R;

public class GroupPhoto extends Activity{

	ImageView drivingimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_groupphoto);
		  drivingimg = findViewById(R.id.drivingimageView);
		  
	}

	public void getDrivingImg(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			setImage1((Bitmap) data.getExtras().get("data"));
		}
	}
	 
	public void setImage1(Bitmap paramBitmap) {
	    if (paramBitmap != null) {
	        Bitmap localBitmap = Bitmap.createScaledBitmap(paramBitmap, 140,
	                140, true);
	        drivingimg.setImageBitmap(localBitmap);
	    }
	}

}
