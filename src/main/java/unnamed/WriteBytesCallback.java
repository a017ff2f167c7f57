package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class WriteBytesCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public WriteBytesCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to WriteBytesResult through the Rx chain; no list is built.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new WriteBytesResult(this));
	}
}
