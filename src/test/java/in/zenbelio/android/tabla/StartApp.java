package in.zenbelio.android.tabla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in Robolectric as a launcher would (the manifest's MAIN/LAUNCHER
 * activity, a tap on the splash, then the activity it starts) and prints the main screen. Run by
 * name, as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launches the launcher activity, taps it and starts the activity that it opens. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity, just as a launcher does.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(intent);
        View screen = splash.getWindow().getDecorView();
        // A single ACTION_DOWN at the centre of the screen counts as the tap that ends the splash.
        splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2, 0));
        // Allows up to 2 s for the timer thread to notice the tap at its next 100 ms poll.
        return start(nextStarted(splash, 2000));
    }

    /** Waits up to timeoutMillis for the activity to start another one, or returns null. */
    static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        // Uses the wall clock, because the splash thread sleeps in real time. The shadow is
        // checked at least once, even with a zero timeout.
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return next;
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // Throws if the started class is missing or is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Activity main = launch();
        System.out.println("Started " + main.getClass().getSimpleName() + "; taals:");
        Spinner taals = main.findViewById(R.id.spinner1);
        for (int i = 0; i < taals.getCount(); i++) {
            System.out.println("  " + taals.getItemAtPosition(i));
        }
        System.out.println("Tempo: " + ((TextView) main.findViewById(R.id.textView5)).getText());
        System.out.println("Pitch: " + ((TextView) main.findViewById(R.id.textView6)).getText());
    }
}
