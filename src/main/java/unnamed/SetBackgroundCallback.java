/*
 * Logs the status under the SpliceWallModel tag, then posts it to SetBackgroundResult on
 * RxSchedulers.mainThread() only when a callback exists; with no callback nothing is scheduled.
 */
package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class SetBackgroundCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetBackgroundCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		AppLog.logInfo("SpliceWallModel", "sentStatus:" + status);
		if (callback != null) {
			Observable.just(status)
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new SetBackgroundResult(this));
		}
	}
}
