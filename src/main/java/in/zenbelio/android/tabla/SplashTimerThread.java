package in.zenbelio.android.tabla;

import android.content.Intent;

/**
 * Keeps the splash screen up for the activity's _splashTime, or until a tap clears _active, then
 * closes it and opens MainActivity.
 */
public final class SplashTimerThread extends Thread {

    public final SplashActivity activity;

    public SplashTimerThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            int waited = 0;
            // Polls every 100 ms, so a tap is seen within 100 ms. A _splashTime that is not a
            // multiple of 100 is rounded up to the next one.
            while (activity._active && waited < activity._splashTime) {
                sleep(100);
                waited += 100;
            }
        } catch (InterruptedException e) {
            // An interrupted wait ends the splash like a tap.
        } finally {
            // Runs after a tap, a timeout or an interrupt alike, so the splash always hands over
            // to MainActivity.
            activity.finish();
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
