package unnamed;

import android.annotation.SuppressLint;

public class SetBrightnessCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetBrightnessCallback(SpliceWallModel model, IndexedValueCallback callback) {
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
