package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class SetBrightnessCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SetBrightnessCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to SetBrightnessResult through the Rx chain; no list is built here.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new SetBrightnessResult(this));
	}
}
