/*
 * Wraps an Android Dialog that shows an inflated loading layout holding a LoadingView. The
 * constructor builds everything, so show, dismiss and the setters always act on a built dialog and
 * view. Calling initView again replaces all three view fields.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.LoadingView;

public class LoadingDialog {

    public Context context;
    public Dialog dialog;
    public View contentView;
    public LoadingView loadingView;

    public LoadingDialog(Context context) {
        this.context = context;
        initView();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void initView() {

        dialog = new Dialog(context, R.style.custom_dialog);

        // Inflated with a null parent; the dialog becomes the view's container through
        // setContentView below.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);

        loadingView = contentView.findViewById(R.id.loadView);

        dialog.setContentView(contentView);
    }

    public void setCancelableOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setLoadingText(CharSequence loadingText) {
        loadingView.setLoadingText(loadingText);
    }

    public void show() {
        dialog.show();
    }
}
