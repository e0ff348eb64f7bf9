package jp.s122107.laborpainswatch_v2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts the seconds of a running contraction in ApplicationClass.TIMER_COUNT, so the count goes
 * on while Main is closed. Main starts it with the start button and stops it with the stop button.
 */
public class CountService extends Service {

	Timer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while the timer runs keeps the one timer, so a second is never counted
		// twice.
		if (timer == null) {
			ApplicationClass.IS_SERVICE_WORK = true;
			// A daemon timer thread does not keep the process alive by itself.
			timer = new Timer(true);
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					ApplicationClass.TIMER_COUNT++;
				}
			}, 1000, 1000);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Cleared even when no timer ran, so Main never sees a count as running after the service
		// ends.
		ApplicationClass.IS_SERVICE_WORK = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
