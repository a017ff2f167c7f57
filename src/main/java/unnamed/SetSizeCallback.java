package unnamed;

import android.annotation.SuppressLint;

public class SetSizeCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetSizeCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Used by setChannelValue; hands the status to SetSizeResult through the s9 chain.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		s9.d(status)
			.f(z9.a())
			.h(new SetSizeResult(this));
	}
}
