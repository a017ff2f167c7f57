/*
 * Forwards the status and the wall list from SpliceWallListCallback to the caller's callback; when
 * that callback is null the result is dropped.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

public class SpliceWallListResult implements Consumer<Integer> {
	public final SpliceWallListCallback parent;

	public final List list;

	public SpliceWallListResult(SpliceWallListCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, list);
	}
}
