/*
 * The default onComplete throws NullPointerException, so subclasses that receive completions need
 * to override it.
 */
package unnamed;

public abstract class ValueCallback {
    public abstract void onNext(Object result);

    public abstract void onError(Object e);

    public void onComplete(Object result) {
        throw null;
    }
}
