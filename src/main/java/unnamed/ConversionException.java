/*
 * Unchecked exception for conversion failures, with constructors for a message, a cause, or both.
 */
package unnamed;

public class ConversionException extends RuntimeException {
    /**
     * Serial version id
     */
    public static final long serialVersionUID = -4086729973971783390L;

    public ConversionException(String msg) {
        super(msg);
    }

    public ConversionException(String msg, Throwable t) {
        super(msg, t);
    }

    public ConversionException(Throwable t) {
        super(t);
    }
}
