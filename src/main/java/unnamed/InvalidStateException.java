/*
 * An unchecked IllegalStateException subtype whose only data is the message it passes to its
 * parent.
 */
package unnamed;

public  final  class   InvalidStateException   extends IllegalStateException {
    public static final long serialVersionUID = 1644750035281290266L;
    public InvalidStateException(String s) {
        super(s);
    }

}
