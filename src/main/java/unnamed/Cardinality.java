/*
 * Two-valued enum that tells single from multiple.
 */
package unnamed;

public enum Cardinality {
    Single,
    Multiple
}
