package pl.dalvirix.caloricontrol.manager;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * The app's RoboSpice manager. It keeps the application context it was started with, so that the
 * web services can read their settings.
 */
public class DalvirixSpiceManager extends SpiceManager {

    private Context context;

    public DalvirixSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    @Override
    public synchronized void start(Context context) {
        super.start(context);
        this.context = context.getApplicationContext();
    }

    /**
     * The application context, or null before start.
     */
    public Context getContext() {
        return context;
    }
}
