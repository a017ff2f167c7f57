package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Decides for each item whether it may be edited, removed or selected.
 */
public interface ViewFilter {
    boolean isEditable(Disposable disposable);

    boolean isRemovable(Disposable disposable);

    boolean isSelectable(Disposable disposable);
}
