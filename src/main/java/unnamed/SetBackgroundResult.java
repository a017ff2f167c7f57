/*
 * Calls the callback without a null check, relying on SetBackgroundCallback to subscribe only when
 * a callback is set.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class SetBackgroundResult implements Consumer<Integer> {
	public final SetBackgroundCallback parent;

	public SetBackgroundResult(SetBackgroundCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		parent.callback.accept(status, null);
	}
}
