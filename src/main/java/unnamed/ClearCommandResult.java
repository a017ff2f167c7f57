/*
 * In the closeWallWindows reply path, passes ClearCommandCallback's status to the caller with a
 * null list, unless no callback was given.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public class ClearCommandResult implements Consumer<Integer> {
	public final ClearCommandCallback parent;

	public ClearCommandResult(ClearCommandCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, null);
	}
}
