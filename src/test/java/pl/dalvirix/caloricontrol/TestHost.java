package pl.dalvirix.caloricontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.ResultReceiver;

import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.service.DbPreparatorService;

/**
 * What the host does for the app outside its own code: runs the database service as the splash
 * would have it run, and binds RoboSpice's service for the screens that bind to it.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void prepareDatabase() {
        Intent intent = new Intent().putExtra("receiver", new ResultReceiver(null));
        Robolectric.buildIntentService(DbPreparatorService.class, intent).create().handleIntent();
    }

    public static void bindSpiceService() {
        Application app = RuntimeEnvironment.getApplication();
        JacksonGoogleHttpClientSpiceService service = Robolectric.buildService(JacksonGoogleHttpClientSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JacksonGoogleHttpClientSpiceService.class),
                service.onBind(new Intent()));
    }
}
