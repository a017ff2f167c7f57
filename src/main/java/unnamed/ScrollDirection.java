/*
 * Lists three scroll direction values; their declared order fixes their ordinal values 0 to 2.
 */
package unnamed;

/*
    滚动的方向
 */
public enum ScrollDirection {

    AROUND,
    UP_AND_DOWN,
    LEFT_AND_RIGHT

}
