package in.zenbelio.android.tabla;

/**
 * Plays one note, then reposts itself after that note's length, so the loop runs until its
 * callbacks are removed.
 */
public final class TaalNotePlayer implements Runnable {

    public final MainActivity activity;

    public TaalNotePlayer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mSoundManager.playSound(activity.taals[activity.taalID][activity.noteIndex], activity.pitchRate);

        // The delay must use the note just played, so its index is kept before noteIndex advances.
        int playedNoteIndex = activity.noteIndex;
        activity.noteIndex++;
        activity.noteIndex = activity.noteIndex % activity.totalNotes;
        // The delay is tempo times the note's beat length; for example, 500 ms * 0.5 gives 250 ms.
        activity.mHandler.postDelayed(this, (long) (activity.tempo * activity.duration[activity.taalID][playedNoteIndex]));
    }

}
