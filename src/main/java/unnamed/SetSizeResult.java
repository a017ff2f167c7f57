/*
 * In the setWallResolution reply path, passes SetSizeCallback's status on with a null list, if a
 * callback exists.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class SetSizeResult implements Consumer<Integer> {
	public final SetSizeCallback parent;

	public SetSizeResult(SetSizeCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, null);
	}
}
