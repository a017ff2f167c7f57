package unnamed;

/**
 * Marker for the view side of an MVP unit.
 */
public interface MvpView {
}
