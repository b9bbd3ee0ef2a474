package in.gov.dravatec.iisr.irrigationmanagementinsugarcane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens screens as the app does: the launcher that the manifest names, then its buttons. */
final class Launcher {

    static Activity start(Intent intent) throws ClassNotFoundException {
        // The launch intent is explicit, so it names a class that can be loaded and built as the
        // real screen.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist once
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static MainActivity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this cast fails if another activity
        // becomes the launcher.
        return (MainActivity) start(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Clicks the launcher's button and opens the screen that it starts. */
    static Activity open(int buttonId) throws ClassNotFoundException {
        MainActivity launcher = start();
        launcher.findViewById(buttonId).performClick();
        // A click only records the intent; Robolectric does not start it, so it is built here.
        return start(shadowOf(launcher).getNextStartedActivity());
    }
}
