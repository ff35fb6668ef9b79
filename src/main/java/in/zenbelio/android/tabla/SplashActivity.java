/*
 * Shows the splash layout and hands this activity to a SplashTimerThread started in onCreate.
 */
package in.zenbelio.android.tabla;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class SplashActivity extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 5000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread splashTread = new SplashTimerThread (this);
		splashTread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// A touch-down clears _active, and every touch event is reported as handled by returning
		// true.
		if(evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
