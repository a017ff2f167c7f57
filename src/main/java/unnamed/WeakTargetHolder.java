/*
 * Holds a view weakly and a model strongly, so the holder alone does not keep the view reachable.
 * clear drops the view reference and then calls the onClear hook, which subclasses may override.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakTargetHolder<M extends MvpModel, V extends MvpView> {
    public WeakReference<V> target;
    public M model;

    public void onClear() {
    }

    public void clear() {
        if (null != target) {
            target.clear();
            target = null;
        }
        // Runs even when no target was set; the model field is left as it was.
        onClear();
    }

    public V getView() {
        // Null before setTarget, after clear, and once the view has been collected.
        return target == null ? null : target.get();
    }

    public void setModel(M model) {
        this.model = model;
    }

    public void setTarget(V target) {
        this.target = new WeakReference<>(target);
    }
}
