package com.bramerel.mp3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Counts down from 100 to 0, sending the handler one message every 100 ms whose data holds the
 * count as "total". setState(0) ends it early; it ends by itself after sending 0.
 */
public class ProgressThread extends Thread {
	final static int STATE_RUNNING = 1;
	Handler mHandler;
	/**
	 * volatile so a setState from another thread is seen by the loop's next check.
	 */
	volatile int mState;
	int total;

	public ProgressThread(Handler h) {
		mHandler = h;
	}

	@Override
	public void run() {
		mState = STATE_RUNNING;
		// 101 messages, 100 down to 0, the first after 100 ms. The state is checked before each
		// sleep, so a stop during a sleep still lets one message out.
		for (total = 100; total >= 0 && mState == STATE_RUNNING; total--) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the thread without sending the pending count.
				return;
			}
			Message msg = mHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("total", total);
			msg.setData(b);
			mHandler.sendMessage(msg);
		}
	}

	public void setState(int state) {
		mState = state;
	}
}
