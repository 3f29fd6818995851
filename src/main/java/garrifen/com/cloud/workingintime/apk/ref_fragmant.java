/*
 * Inflates fragmant_layout without attaching it to the container, after reading a name string from
 * arguments the fragment expects to be given.
 */
package garrifen.com.cloud.workingintime.apk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import garrifen.com.R;

public class ref_fragmant extends Fragment{

public ref_fragmant() {
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	String label=getArguments().getString("name");
	return inflater.inflate(R.layout.fragmant_layout, container,false);
}
}
