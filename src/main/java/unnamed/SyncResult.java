package unnamed;

/**
 * Forwards the status to the caller with a null list; a null callback is ignored.
 */
public class SyncResult implements na<Integer> {
	public final SyncCallback parent;

	public SyncResult(SyncCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.onResult(status, null);
	}
}
