/*
 * A dialog for entering the server's IP address, either typed in or picked from a local network
 * search. onCreate inflates the layout, prefills the field and wires the three buttons to onClick.
 * Search runs a UDP query off the main thread and shows any addresses it finds in a popup anchored
 * to the field. Confirm checks that the text is a dotted IPv4 address before handing it on. The
 * result goes to the OnServerSetListener, which must be set before cancel or confirm will close
 * the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.common.PopMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public  class   ServerSetDialog   extends Dialog   implements   View.OnClickListener {
    public Context                   context;                     //上下文
    public OnServerSetListener listener ;
    public EditText  ipEdit;
    public ImageButton searchButton;
    public TextView cancelButton;
    public TextView confirmButton;
    public ProgressBar progressBar;

    public ServerSetDialog(@NonNull Context context,int themeResId) {
        super(context,themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_set_dialog_layout);
        // Touches outside the window do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        initViews();
        bindClickListeners();
        initData();
    }

    public final void initViews() {
        ipEdit = findViewById(R.id.server_set_edit);
        searchButton = findViewById(R.id.server_set_IP_search);
        cancelButton = findViewById(R.id.server_set_cancel);
        confirmButton = findViewById(R.id.server_set_confirm);
        progressBar = findViewById(R.id.progress_bar);
        ipEdit.setText(AppConfig.backupServerIp);
    }

    public final void initData() {
    }

    public final void bindClickListeners() {
        searchButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public final void searchServers() {
        // The bar is hidden again only in onComplete or onError.
        progressBar.setVisibility(View.VISIBLE);
        //Observable--被观察者，Observer--观察者
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> observableEmitter) {
                List<String> serverIps = new ArrayList<>();
                byte[] data = new byte[]{58, 07, 00, 00, 96, 15, 79};
                UdpClient udpClient = new UdpClient(0, 2000);
                //局域网广播搜索服务器（广播地址可由设置 splice_search_ip 指定）
                udpClient.setTarget((String) PreferencesHelper.getValue(getContext(), "splice_search_ip", "255.255.255.255"), 2017);
                // search adds any addresses it finds to serverIps. When the first try finds none,
                // it is repeated once, and the client is closed before the list is emitted.
                udpClient.search(data, 1, serverIps);
                if (EmptyUtils.isCollectionEmpty(serverIps)) {
                    udpClient.search(data, 1, serverIps);
                }
                udpClient.close();
                observableEmitter.onNext(serverIps);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
          .observeOn(RxSchedulers.mainThread())
          .subscribe(new Observer<List<String>>() {
              @Override
              public void onSubscribe(@NonNull Disposable disposable) {
              }
              @Override
              public void onNext(@NonNull List<String> serverIps) {
                  // An empty result shows a toast instead of the menu, and only the first address
                  // is logged.
                  if (serverIps.size() > 0) {
                      AppLog.logInfo("ServerSetDialog", serverIps.get(0));
                      showIpMenu(serverIps);
                  } else {
                      ToastUtils.show(context, R.string.net_setting_tips_3);
                  }
              }
              @Override
              public void onError(@NonNull Throwable throwable) {
                  progressBar.setVisibility(View.INVISIBLE);
              }
              @Override
              public void onComplete() {
                  progressBar.setVisibility(View.INVISIBLE);
              }
          });
    }

    public final void showIpMenu(List<String> ips) {
        IpPopupMenu popupMenu = new IpPopupMenu(context, ips);
        // The popup hangs below the edit field with its arrow pointing up at it. Choosing an entry
        // only fills the field; the user still has to confirm.
        popupMenu.withDirections(BubbleDialog.ArrowDirection.TOP);
        popupMenu.withAnchor(ipEdit);
        popupMenu.setOnItemClickListener(new PopMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String ip, int position) {
                ipEdit.setText(ip);
                popupMenu.dismiss();
            }
        });
        popupMenu.show();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window size depends on connection state: on a 1920x1080 display it is 1344x864 when
        // not connected and 1152x648 when connected.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        DisplayMetrics display = this.getContext().getResources().getDisplayMetrics();
        AppLog.logDebug(display.widthPixels+"");
        if (!AppConfig.isConnected) {
            attributes.width = (int) (display.widthPixels * 0.7);
            attributes.height = (int) (display.heightPixels * 0.8);
        }else{
            attributes.width = (int) (display.widthPixels * 0.6);
            attributes.height = (int) (display.heightPixels * 0.6);
        }
        this.getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.server_set_IP_search: // 搜索服务器
                searchServers();

                break;
            case R.id.server_set_cancel:    // 取消
                // Without a listener, cancel does nothing, not even closing the dialog. With one,
                // the dialog is dismissed before the callback runs.
                if (listener != null) {
                    dismiss();
                    listener.onServerSet(false, null);
                }
                break;
            case R.id.server_set_confirm:   // 确定
                String serverIp = ipEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(serverIp)) {
                    ToastUtils.show(context, R.string.net_setting_tips_1);
                    return;
                }
                // Both checks return early with a toast and leave the dialog open.
                if (!NumberUtils.isDottedQuad(serverIp)) {
                    ToastUtils.show(context, R.string.net_setting_tips_2);
                    return;
                }
                if (listener != null) {
                    dismiss();
                    listener.onServerSet(true, serverIp);
                }
                break;
        }
    }
    /**
     * 接口：服务器设置结果的回调接口
     */
    public interface OnServerSetListener {
        /**
         * On cancel, isOk is false and serverIp is null; on confirm, isOk is true and serverIp is
         * the validated address.
         */
        public void onServerSet(boolean isOk, String serverIp);
    }

    /**
     * Replaces any earlier listener; passing null stops cancel and confirm from closing the
     * dialog.
     */
    public void setListener(OnServerSetListener listener) {
        this.listener = listener;
    }

}
