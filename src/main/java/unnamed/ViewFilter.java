package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Tracks disposables: add takes one in, remove takes one out and disposes it, delete takes one out
 * without disposing it.
 */
public interface ViewFilter {
    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);
}
