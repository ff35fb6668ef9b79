/*
 * Restarts playback when the screen turns off, but only if the activity has been paused and the
 * user last left sound on. It reposts the note runnable after 500 ms from the first note and
 * restores the playing state, the keep-screen-on flag and the pause icon. Screen-on broadcasts
 * change nothing.
 */
package in.zenbelio.android.tabla;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

public final class ScreenStateReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public ScreenStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // totalNotes is not set here; it keeps the value from the last play click or taal
            // change.
            if (MainActivity.onPauseCalled && activity.soundON) {
                activity.mHandler.postDelayed(activity.mRunnable, 500L);
                activity.noteIndex = 0;
                activity.isPlaying = true;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.playPause.setImageResource(R.drawable.ic_pause_modern);
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        }

    }
}
