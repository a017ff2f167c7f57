package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakTargetHolder {
    public WeakReference target;
    public MvpModel callback;

    public abstract void onClear();

    public void clear2() {
        if (null != target) {
            target.clear();
            target = null;
        }
        // onClear runs even when no target was ever set.
        onClear();
    }

    public MvpView getTarget() {
        // Null before setTarget, after clear2, and once the view has been collected.
        return target == null ? null : (MvpView) target.get();
    }

    public void setCallback(MvpModel callback) {
        this.callback = callback;
    }

    public void setTarget(MvpView target) {
        this.target = new WeakReference(target);
    }
}
