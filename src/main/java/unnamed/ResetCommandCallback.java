package unnamed;

import android.annotation.SuppressLint;

public class ResetCommandCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public ResetCommandCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to ResetCommandResult through the s9 chain; no list is built.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		s9.d(status)
			.f(z9.a())
			.h(new ResetCommandResult(this));
	}
}
