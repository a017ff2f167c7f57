/*
 * In the sendCentralControl reply path, relays SetAddressCallback's status to the caller with a
 * null list, unless the callback is null.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class SetAddressResult implements Consumer<Integer> {
	public final SetAddressCallback parent;

	public SetAddressResult(SetAddressCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, null);
	}
}
