package unnamed;

import android.annotation.SuppressLint;

public class WriteBytesCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public WriteBytesCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to WriteBytesResult through the s9 chain; no list is built.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		s9.d(status)
			.f(z9.a())
			.h(new WriteBytesResult(this));
	}
}
