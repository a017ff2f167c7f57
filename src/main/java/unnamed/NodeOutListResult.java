/*
 * Hands the status and the output-node list from NodeOutListCallback to the caller, unless the
 * caller gave no callback.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

public class NodeOutListResult implements Consumer<Integer> {
	public final NodeOutListCallback parent;

	public final List list;

	public NodeOutListResult(NodeOutListCallback parent, List list) {
		this.parent = parent;
		this.list = list;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.accept(status, list);
	}
}
