/*
 * Checks the launch path end to end: StartApp taps the splash to reach MainActivity and checks its
 * 13-entry taal spinner, and an untapped splash is waited out in real time.
 */
package in.zenbelio.android.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherTappedOpensMainScreenWithTheTaals() throws Exception {
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        Spinner spinner = main.findViewById(R.id.spinner1);
        assertEquals(13, spinner.getCount());
        String lastTaal = main.getResources().getStringArray(R.array.taal_array)[12];
        assertEquals(lastTaal, spinner.getItemAtPosition(12));
        // The drop-down row must show the same name as the adapter item.
        assertEquals(lastTaal, ((TextView) spinner.getAdapter().getDropDownView(12, null, spinner)).getText().toString());
    }

    @Test
    public void withoutTapMainScreenOpensOnlyAfterSplashTime() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash timer sleeps on its own thread, so these waits use wall-clock time rather
        // than the looper: nothing starts a second before _splashTime, and something starts within
        // 3 s more.
        assertNull(StartApp.nextStarted(splash, splash._splashTime - 1000));
        assertNotNull(StartApp.nextStarted(splash, 3000));
        assertTrue(splash.isFinishing());
    }
}
