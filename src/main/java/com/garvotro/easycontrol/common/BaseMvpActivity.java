/*
 * Binds a presenter to the activity. onCreate gets the presenter, model and view from the subclass
 * through the MvpComponent methods and wires them together. onDestroy calls clear on the presenter
 * after the superclass teardown.
 */
package com.garvotro.easycontrol.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import unnamed.MvpComponent;
import unnamed.MvpModel;
import unnamed.MvpView;
import unnamed.WeakTargetHolder;

/**
 * Mvp Activity 基类,负责创建时绑定presenter
 */
public abstract class BaseMvpActivity<M extends MvpModel, V extends MvpView, P extends WeakTargetHolder> extends AppCompatActivity implements MvpComponent<M, V, P> {
    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getPresenter returns null, no binding happens. The model is set before the
        // view target.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.setModel(getModel());
            presenter.setTarget(getMvpView());
        }
    }

    @Override
    public void onDestroy() {
        //Presenter销毁
        super.onDestroy();
        // A null presenter was never bound in onCreate, so there is nothing to clear.
        if (presenter != null) {
            presenter.clear();
        }
    }
}
