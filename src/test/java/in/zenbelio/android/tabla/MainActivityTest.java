/*
 * Robolectric tests that drive MainActivity through its own views (taal spinner, play/pause
 * button, three seek bars, menu dialogs) and read the results back through shadows: sounds
 * recorded by the SoundPool shadow, the icon's source resource, window flags and started intents.
 * Each test gets a freshly set-up activity. Time moves only when a test idles the main looper, so
 * note timings are checked to the millisecond. played() maps pool sample ids back to the app's
 * sample indices, so expected sequences can be built straight from taals rows.
 */
package in.zenbelio.android.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so every test begins with a
        // visible, resumed screen that is not playing.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every callback that falls due within the
        // interval, which lets a test stop exactly 1 ms before a scheduled note.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void select(int position) {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(position);
        // Idling for zero time runs whatever the selection change posted without moving the clock,
        // so no note timing shifts.
        idle(0);
    }

    private void clickPlayPause() {
        activity.findViewById(R.id.button1).performClick();
        idle(0);
    }

    private void drag(int seekBarId, int progress) {
        ((SeekBar) activity.findViewById(seekBarId)).setProgress(progress);
    }

    private String text(int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    private SoundPool soundPool() {
        // Reads the field by name through reflection, so renaming it in SoundManager breaks every
        // helper that needs the pool.
        return ReflectionHelpers.getField(activity.mSoundManager, "mSoundPool");
    }

    /** SoundManager's map from the app's sample index to the pool's sample id. */
    private SparseIntArray sampleIds() {
        return ReflectionHelpers.getField(activity.mSoundManager, "mSoundPoolMap");
    }

    /** The app's sample indices (as in MainActivity.taals) of every note played so far, in order. */
    private List<Integer> played() {
        SparseIntArray sampleIds = sampleIds();
        // The shadow keeps each play() call in order; its list is also read by reflection.
        List<ShadowSoundPool.Playback> playbacks = ReflectionHelpers.getField(shadowOf(soundPool()), "playedSounds");
        List<Integer> indices = new ArrayList<>();
        for (ShadowSoundPool.Playback playback : playbacks) {
            // indexOfValue finds the pool id's position in the map and keyAt turns that position
            // back into the app's sample index; if two indices shared one pool id, the first would
            // be reported.
            indices.add(sampleIds.keyAt(sampleIds.indexOfValue(playback.soundId)));
        }
        return indices;
    }

    private void assertShowsPlaying(boolean playing) {
        // Compares the resource id the drawable was built from: the pause icon shows while
        // playing, the play icon while stopped.
        assertEquals(playing ? R.drawable.ic_pause_modern : R.drawable.ic_play_modern,
                shadowOf(activity.playPause.getDrawable()).getCreatedFromResId());
        int flags = activity.getWindow().getAttributes().flags;
        // Keep-screen-on must be set exactly while playing and cleared otherwise.
        assertEquals(playing, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void playLoopsTaalAtTempoTimesDurationAndPauseStopsIt() {
        select(8); // note lengths from 0.25 to 1.5 beats
        clickPlayPause();
        assertShowsPlaying(true);
        Integer[] bols = activity.taals[8];
        // The first note sounds on the click itself, before any idling.
        List<Integer> expected = new ArrayList<>(List.of(bols[0]));
        assertEquals(expected, played());
        for (int note = 0; note < bols.length; note++) { // through the last note, back to the first
            // Each duration unit lasts 500 ms at the default tempo, so a 0.25-beat note waits 125
            // ms and a 1.5-beat note 750 ms; the loop checks silence at delay - 1 and the next
            // note at delay, wrapping to bols[0] after the last note.
            long delay = (long) (500 * activity.duration[8][note]);
            idle(delay - 1);
            assertEquals(expected, played());
            idle(1);
            expected.add(bols[(note + 1) % bols.length]);
            assertEquals(expected, played());
        }

        clickPlayPause();
        assertShowsPlaying(false);
        // Five silent seconds show that pausing cancels the already scheduled next note.
        idle(5000);
        assertEquals(expected, played());
        clickPlayPause();
        // Playing again restarts from the first note, not from where it stopped.
        assertEquals(bols[0], played().get(expected.size()));
    }

    @Test
    public void changingTaalWhilePlayingRestartsFromItsFirstNoteAfter500ms() {
        clickPlayPause();
        select(2);
        // After a taal change, taal 0's next note never sounds and taal 2 starts 500 ms later
        // rather than at once.
        idle(499);
        assertEquals(List.of(activity.taals[0][0]), played());
        idle(1);
        assertEquals(List.of(activity.taals[0][0], activity.taals[2][0]), played());

        clickPlayPause();
        // Changing the taal while stopped must not start playback.
        select(5);
        idle(1000);
        assertEquals(2, played().size());
    }

    @Test
    public void tempoBarSetsLabelAndNoteDelay() {
        // Progress 180 is labelled 240 bpm, and the second note then comes after 250 ms, half the
        // 500 ms seen at the default tempo.
        drag(R.id.seekBar1, 180);
        assertEquals("240 bpm", text(R.id.textView5));
        clickPlayPause();
        idle(249);
        assertEquals(1, played().size());
        idle(1);
        assertEquals(2, played().size());
    }

    @Test
    public void pitchBarSetsLabelAndPlaybackRate() {
        drag(R.id.seekBar2, 40);
        assertEquals("1.2 f (E\u266D / Komal Ga)", text(R.id.textView6));
        clickPlayPause();
        // The rate is read from the first playback of the one1 sample, which the first note uses.
        assertEquals(1.2f, shadowOf(soundPool()).getResourcePlaybacks(R.raw.one1).get(0).rate, 0f);
    }

    @Test
    public void musicalNoteNamesRateFromC() {
        assertEquals("C / Sa", activity.getMusicalNote(1.0f));
        // One semitone down: the note index wraps below zero to B.
        assertEquals("B / Ni", activity.getMusicalNote(0.94f));
    }

    @Test
    public void volumeBarSetsMusicStreamVolume() {
        AudioManager audio = activity.am;
        // Picks a volume that differs from the current one, so the check cannot pass by chance.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3 ? 4 : 3;
        drag(R.id.seekBar3, volume);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void everyTaalRowHasItsNoteCountAndLoadedSamples() {
        SparseIntArray sampleIds = sampleIds();
        assertEquals(activity.getResources().getStringArray(R.array.taal_array).length, activity.taals.length);
        for (int taal = 0; taal < activity.taals.length; taal++) {
            // The note count, the sample row and the duration row of each taal must have the same
            // length, and each sample index must have been loaded into the pool map.
            assertEquals(activity.totalNotesArray[taal].intValue(), activity.taals[taal].length);
            assertEquals(activity.totalNotesArray[taal].intValue(), activity.duration[taal].length);
            for (int sample : activity.taals[taal]) {
                assertTrue(sampleIds.indexOfKey(sample) >= 0);
            }
        }
    }

    private AlertDialog openDialog(int menuItemId, String title) {
        // The menu is inflated by the activity itself, so the item ids tested here must exist in
        // its menu resource.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        activity.onOptionsItemSelected(menu.findItem(menuItemId));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void dialogsCloseOnOkAndFeedbackOpensStorePage() {
        AlertDialog features = openDialog(R.id.optionMenu1, "App Features");
        press(features, AlertDialog.BUTTON_POSITIVE);
        assertFalse(features.isShowing());

        AlertDialog about = openDialog(R.id.optionMenu2, "Tabla Taal");
        press(about, AlertDialog.BUTTON_POSITIVE);
        assertFalse(about.isShowing());
        // Closing the about dialog with OK must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The negative button opens the app's store page with a plain view intent.
        press(openDialog(R.id.optionMenu2, "Tabla Taal"), AlertDialog.BUTTON_NEGATIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=in.zenbelio.android.tabla"), store.getData());
    }

    private void screenOff() {
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 500 ms is one default-tempo note interval, enough for a restarted first note to sound.
        idle(500);
    }

    @Test
    public void leavingStopsPlaybackAndScreenOffResumesItFromFirstNote() {
        select(1);
        clickPlayPause();
        // The first note sounds at the click and the second at 500 ms.
        idle(500); // two notes
        controller.pause();
        assertShowsPlaying(false);
        idle(5000);
        assertEquals(2, played().size());

        screenOff();
        assertShowsPlaying(true);
        // Screen-off restarts a taal that was interrupted only by leaving, beginning again at its
        // first note.
        assertEquals(List.of(activity.taals[1][0], activity.taals[1][1], activity.taals[1][0]), played());
    }

    @Test
    public void screenOffPlaysNothingAfterUserStoppedOrWhileResumedOrOnceClosed() {
        clickPlayPause();
        clickPlayPause();
        // The user stopped playback before leaving, so screen-off must not restart it.
        controller.pause();
        screenOff();
        assertEquals(1, played().size());

        clickPlayPause();
        // Playback is stopped by the pause; after the resume the activity stays stopped, and
        // screen-off must not restart it.
        controller.pause().resume();
        screenOff();
        assertShowsPlaying(false);
        assertEquals(2, played().size());

        controller.pause().stop().destroy();
        // Once the activity is destroyed, screen-off must play nothing, even after a further
        // second.
        screenOff();
        idle(1000);
        assertEquals(2, played().size());
    }
}
