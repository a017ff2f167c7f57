package unnamed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Only b forwards the status. e, d and a are empty, so a Throwable passed to d never reaches the
 * callback.
 */
public class PopVideoListResult implements w9<Integer> {
	public final PopVideoListCallback parent;

	public final List list;

	public PopVideoListResult(PopVideoListCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void b(@NonNull Integer status) {
		if (parent.callback != null) parent.callback.onResult(status, list);
	}

	@Override
	public void e(@NonNull ca d) {
	}

	@Override
	public void d(@NonNull Throwable e) {
	}

	@Override
	public void a() {
	}
}
