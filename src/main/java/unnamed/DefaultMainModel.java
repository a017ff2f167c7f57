/*
 * An empty MainModel implementation that adds no members.
 */
package unnamed;

public class DefaultMainModel implements MainModel {
}
