package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Only onNext forwards the status. onSubscribe, onError and onComplete are empty, so a Throwable
 * passed to onError never reaches the callback.
 */
public class PopVideoListResult implements Observer<Integer> {
	public final PopVideoListCallback parent;

	public final List list;

	public PopVideoListResult(PopVideoListCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void onNext(@NonNull Integer status) {
		if (parent.callback != null) parent.callback.accept(status, list);
	}

	@Override
	public void onSubscribe(@NonNull Disposable d) {
	}

	@Override
	public void onError(@NonNull Throwable e) {
	}

	@Override
	public void onComplete() {
	}
}
