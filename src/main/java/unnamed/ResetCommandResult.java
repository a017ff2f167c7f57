package unnamed;

/**
 * Forwards the status to the caller with a null list; a null callback is ignored.
 */
public class ResetCommandResult implements na<Integer> {
	public final ResetCommandCallback parent;

	public ResetCommandResult(ResetCommandCallback parent) {
		this.parent = parent;
	}

	@Override
	public void accept(Integer status) {
		if (parent.callback != null) parent.callback.onResult(status, null);
	}
}
