package unnamed;

import android.annotation.SuppressLint;

public class RefreshCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public RefreshCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to RefreshResult through the s9 chain; no list is built.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		s9.d(status)
			.f(z9.a())
			.h(new RefreshResult(this));
	}
}
