/*
 * A final ConversionException subtype whose three constructors pass a message, a cause, or both to
 * the superclass.
 */
package unnamed;

public final class SdkException extends ConversionException {
    public static final long serialVersionUID = 1L;

    public SdkException(String s) {
        super(s);
    }

    public SdkException(String s, Throwable t) {
        super(s, t);
    }

    public SdkException(Throwable t) {
        super(t);
    }

}
