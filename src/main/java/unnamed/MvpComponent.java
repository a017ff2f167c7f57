/*
 * Exposes a component's view, presenter and model by type parameter.
 */
package unnamed;

public interface MvpComponent<M extends MvpModel,V extends MvpView,P extends WeakTargetHolder>  {
    V getMvpView();
    P getPresenter();
    M getModel();
}
