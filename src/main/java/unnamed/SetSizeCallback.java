package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class SetSizeCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetSizeCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Used by setWallResolution; hands the status to SetSizeResult through the Rx chain.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new SetSizeResult(this));
	}
}
