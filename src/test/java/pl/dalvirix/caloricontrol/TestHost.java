package pl.dalvirix.caloricontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.dalvirix.caloricontrol.service.DbPreparatorService;

/**
 * What the host does for the app outside its own code: runs the database service as the splash
 * would have it run, binds RoboSpice's service for the screens that bind to it, lays out the
 * screen to tell whether a view fits it and waits for the image loader.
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

    /**
     * Lays the window out as the next frame would and fails when the view runs past a side of the screen.
     */
    public static void assertInsideScreen(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int screen = view.getResources().getDisplayMetrics().widthPixels;
        Assert.assertTrue(view.getResources().getResourceEntryName(view.getId()) + " lies at x=" + at[0] + ".." + (at[0] + view.getWidth()),
                at[0] >= 0 && at[0] + view.getWidth() <= screen);
    }

    /**
     * Waits for the image loader to put the photo's bitmap into the view.
     */
    public static void assertPhotoShown(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Assert.assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }
}
