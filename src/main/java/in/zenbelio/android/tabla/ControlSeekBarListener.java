/*
 * Turns seek bar movement into playback settings on the shared MainActivity, with controlType
 * choosing the setting. 0 sets the music stream volume, 1 sets the beat length in milliseconds and
 * the bpm label, and any other value sets the pitch rate and its note label. TaalNotePlayer and
 * SoundManager read the fields written here when the next note plays.
 */
package in.zenbelio.android.tabla;

import android.media.AudioManager;
import android.widget.SeekBar;

public final class ControlSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int controlType;

    public final MainActivity activity;

    public ControlSeekBarListener(MainActivity activity, int controlType) {
        this.controlType = controlType;
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (controlType) {
        case 0:
            activity.am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            break;
        case 1:
            // With the max of 300 set in MainActivity, progress 0..300 maps to 60..360 bpm.
            // Progress 60 gives 120 bpm and a 500 ms beat.
            int bpm = 60 + progress;
            // The integer division truncates: 61 bpm gives 983 ms.
            activity.currentTempo = 60000 / bpm;
            activity.tempo = activity.currentTempo;
            activity.tvTempo.setText(bpm + " bpm");
            break;
        default:
            // With a max of 40, progress 0..40 maps to a rate of 0.80..1.20, and the start
            // progress of 20 gives 1.00.
            activity.pitchRate = (float) ((progress + 80) * 0.01);
            String note = activity.getMusicalNote(activity.pitchRate);
            activity.tvPitch.setText(activity.pitchRate + " f (" + note + ")");
            break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
