package com.garvotro.easycontrol.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import unnamed.MvpComponent;
import unnamed.MvpModel;
import unnamed.MvpView;
import unnamed.WeakTargetHolder;

/**
 * Mvp Fragment 基类,负责创建时绑定presenter
 */
public abstract class BaseMvpFragment<M extends MvpModel, V extends MvpView, P extends WeakTargetHolder> extends Fragment implements MvpComponent<M, V, P> {

    public P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh presenter is fetched on every attach and cleared on detach. The target is set
        // before the model here, the reverse of the activity order.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.setTarget(getMvpView());
            presenter.setModel(getModel());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //presenter 对象的销毁
        if (presenter != null) {
            presenter.clear();
        }
    }
}
