package unnamed;

import android.annotation.SuppressLint;

public class SetBackgroundCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetBackgroundCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Every status is logged; when callback is null, nothing else happens.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		LogUtil.logInfo("SpliceWallModel", "sentStatus:" + status);
		if (callback != null) {
			s9.d(status)
				.f(z9.a())
				.h(new SetBackgroundResult(this));
		}
	}
}
