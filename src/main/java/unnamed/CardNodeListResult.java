/*
 * Delivers the status and the node list built by CardNodeListCallback to the caller's callback,
 * doing nothing when that callback is null.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

public class CardNodeListResult implements Consumer<Integer> {
	public final CardNodeListCallback parent;

	public final List list;

	public CardNodeListResult(CardNodeListCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, list);
	}
}
