package garrifen.com.cloud.workingintime.apk;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider{ 

}
