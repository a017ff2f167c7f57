/*
 * A mutable pair of int row and column, with no bounds checks.
 */
package unnamed;

/**
 * One cell of a grid, by row and column.
 */
public class GridPoint {
    public int row;
    public int col;

    public GridPoint(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
