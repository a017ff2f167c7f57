package unnamed;

import android.annotation.SuppressLint;

public class SetBrightnessCallback implements ResultCallback {
	public final CommandCallback callback;

	public SetBrightnessCallback(SpliceWallModel model, CommandCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to SetBrightnessResult through the s9 chain; no list is built here.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		s9.d(status)
			.f(z9.a())
			.h(new SetBrightnessResult(this));
	}
}
