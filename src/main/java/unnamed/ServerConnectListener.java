/*
 * Carries the presenter, address, port and retry flag of one connect attempt. When the state
 * arrives, it moves the state onto the scheduler from RxSchedulers.mainThread(), where
 * ConnectResultObserver handles it using these fields. The subscription is not kept, which is why
 * the CheckResult lint warning is suppressed.
 */
package unnamed;

import android.annotation.SuppressLint;

import io.reactivex.Observable;

public class ServerConnectListener implements ConfigSpec {

    public final MainPresenter presenter;
    public final String ip;
    public final boolean retry;
    public final int port;

    public ServerConnectListener(MainPresenter presenter, String ip, boolean retry, int port) {
        this.presenter = presenter;
        this.ip = ip;
        this.retry = retry;
        this.port = port;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResult(int state) {
        Observable.just(state)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new ConnectResultObserver(this));
    }
}
