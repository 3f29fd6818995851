package garrifen.com.co.fgtit.app1;

import android.content.Context;

// este objeto persistira entre cambios de actividad

public class ActivityList {
    // singleton
    private  static ActivityList mInstance;
    // objeto del contexto a establecer
    private Context pcontext;

    // devolvera una instancia de la clase current
    public static ActivityList getInstance(){
        // Created on the first call; every later call returns that same instance, so the context
        // set below is shared across activities.
        if (mInstance==null){
            mInstance = new ActivityList();
        }
        return mInstance;
    }

    // constructor de la clase
    private ActivityList(){
    }

   //  metodo para establecer el contexto
    public void setMainContext(Context context){
        // The stored context lives as long as the singleton does.
        this.pcontext = context;
    }
}
