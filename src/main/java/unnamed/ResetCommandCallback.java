package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class ResetCommandCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public ResetCommandCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * Hands the status to ResetCommandResult through the Rx chain; no list is built.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new ResetCommandResult(this));
	}
}
