/*
 * In the switchWall reply path, passes SetSourceCallback's status to the caller with a null list,
 * if a callback exists.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class SetSourceResult implements Consumer<Integer> {
	public final SetSourceCallback parent;

	public SetSourceResult(SetSourceCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, null);
	}
}
