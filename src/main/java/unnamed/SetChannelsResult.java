package unnamed;

/**
 * Forwards the status to the caller with a null list; a null callback is ignored.
 */
public class SetChannelsResult implements na<Integer> {
	public final SetChannelsCallback parent;

	public SetChannelsResult(SetChannelsCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.onResult(status, null);
	}
}
