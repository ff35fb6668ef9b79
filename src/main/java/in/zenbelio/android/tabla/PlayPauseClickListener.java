/*
 * Toggles playback when the play button is clicked. Starting sets isPlaying, keeps the screen on,
 * loads totalNotes for the current taal and posts the note runnable at once. Stopping removes it
 * and rewinds to the first note. The button icon follows the new state.
 */
package in.zenbelio.android.tabla;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PlayPauseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!activity.isPlaying) {
            activity.isPlaying = true;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.totalNotes = activity.totalNotesArray[activity.taalID];
            activity.mHandler.post(activity.mRunnable);
            ((ImageButton) v).setImageResource(R.drawable.ic_pause_modern);
        } else {
            activity.mHandler.removeCallbacks(activity.mRunnable);
            activity.noteIndex = 0;
            activity.isPlaying = false;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ((ImageButton) v).setImageResource(R.drawable.ic_play_modern);
        }
        // soundON records the user's choice, which ScreenStateReceiver uses to resume playback
        // after onPause.
        activity.soundON = activity.isPlaying;
    }

}
