package unnamed;

/**
 * Marker for the model side of an MVP unit.
 */
public interface MvpModel {
}
