/*
 * Shows a blurred help dialog with a menu list, a back button and HTML text inside a ScrollView.
 * The texts load once, on the content view's first layout, so its measured width is known when
 * inline images are scaled; entry 100 is shown first. A menu pick sends the item id as a message
 * to a main-looper handler, which shows the matching HTML and scrolls back to the top. Image tags
 * are mapped by name to drawable resources and shrunk to fit the text width. onStart sizes the
 * window to 90% of the screen once per instance.
 */
package com.garvotro.easycontrol.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.HashMap;
import java.util.Objects;

import unnamed.DisplayUtil;
import unnamed.ExplainMenuAdapter;
import unnamed.HelpHtmlContent;
import unnamed.Language;

public class ExplainDialogFragment extends SupportBlurDialogFragment implements View.OnClickListener, ExplainMenuAdapter.OnMenuSelectedListener {
    public View rootView;
    public ImageButton backButton;
    public ListView menuList;
    public TextView contentText;
    public ScrollView scrollView;
    public ExplainMenuAdapter menuAdapter;
    public Handler handler; // 主线程handler
    /**
     * Keyed by menu id; the handled ids are 100 to 105. It is set only in loadExplainTexts, so
     * menu messages rely on that having run.
     */
    public HashMap<Integer,String> explainTexts; // 菜单选项对应的文本内容
    /**
     * Cleared after the first onStart so the window size is applied only once.
     */
    public boolean sizePending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the MyDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives repeated onCreateView calls, but the views are looked up again
        // and the adapter and handler are rebuilt each time. A kept root view is taken out of the
        // dialog it was shown in before, so it can go into the new one.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.explain_fragment_layout, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // findViews must run before setupViews, which uses the fields it fills.
        findViews();
        setupViews();
        return rootView;
    }

    // 设置组件监听与主线程刷新Handler
    public final void setupViews(){
        // 菜单组件
        menuAdapter = new ExplainMenuAdapter(getContext(), MApplication.isChineseLanguage());
        menuAdapter.setListener(this);
        menuList.setAdapter(menuAdapter);
        // 返回键
        backButton.setOnClickListener(this);
        // 文本控件，监听布局
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // 避免重复调用
                loadExplainTexts();
                contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Bound to the main looper, so message handling and the view changes it makes always run
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(final Message msg) {
                handleExplainMessage(msg);
            }
        };
    }
    // 获取组件
    public final void findViews(){
        backButton = rootView.findViewById(R.id.explain_fragment_back);
        contentText = rootView.findViewById(R.id.explain_fragment_content);
        scrollView = rootView.findViewById(R.id.explain_fragment_scrollView);
        menuList = rootView.findViewById(R.id.explain_menu_list);
    }


    // 加载不同语言的文本内容
    public final void loadExplainTexts(){
        HelpHtmlContent html = new HelpHtmlContent();
        Language lang = MApplication.getLanguage();
        // The map comes from HelpHtmlContent for the current app language; entry 100 is the
        // starting page.
        explainTexts = html.getLocalizedHtml(lang);
        showHtml(explainTexts.get(100));
    }
    // 图片处理
    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight){
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        // The two axes scale separately; for example, 1000×500 to 600×300 gives 0.6 on each. The
        // final true turns on filtering for smoother results.
        float scaleWidth = ((float) newWidth)/((float) oldWidth);
        float scaleHeight = ((float) newHeight)/((float) oldHeight);
        // 创建操作图片用得 matrix 对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新的图片
        return Bitmap.createBitmap(
                bitmap, 0, 0, oldWidth, oldHeight, matrix, true
        );
    }
    public final Drawable createScaledDrawable(int id){
        Drawable drawable;
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), id);
        // measuredWidth包含padding
        if (mBitmap.getWidth() > contentText.getMeasuredWidth()){
            float scaleRate = (float)(contentText.getMeasuredWidth() - DisplayUtil.dpToPx(Objects.requireNonNull(getContext()), 32)) / (float)mBitmap.getWidth();
            int newWidth = (int) (mBitmap.getWidth() * scaleRate);
            int newHeight = (int) (mBitmap.getHeight() * scaleRate);
            drawable = new BitmapDrawable(getResources(), scaleBitmap(mBitmap, newWidth, newHeight));
            // Html spans take the image size from these bounds, so they must match the scaled
            // bitmap.
            drawable.setBounds(0, 0, newWidth, newHeight);
        }
        else{
            // Images that already fit keep their intrinsic size.
            drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
    // 菜单交互
    // 消息的what为所选菜单项的id
    @Override
    public void onSelected(int menuID) {
        // The message's what carries the id that handleExplainMessage switches on.
        Message msg = Message.obtain();
        msg.what = menuID;
        handler.sendMessage(msg);
    }
    // 处理解说相关消息
    public final void handleExplainMessage(Message msg){
        // Ids outside 100 to 105 leave the text as it is, but the scroll to the top below still
        // happens.
        switch (msg.what){
            case 100:
                showHtml(explainTexts.get(100));
                break;
            case 101:
                showHtml(explainTexts.get(101));
                break;
            case 102:
                showHtml(explainTexts.get(102));
                break;
            case 103:
                showHtml(explainTexts.get(103));
                break;
            case 104:
                showHtml(explainTexts.get(104));
                break;
            case 105:
                showHtml(explainTexts.get(105));
                break;
            default:
                break;
        }
        // Posted so the scroll runs after the new text has been taken in, rather than against the
        // old content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


    public final void showHtml(String htmlText){
        // Null or empty text returns early and leaves the current page on screen.
        if (TextUtils.isEmpty(htmlText))
            return;
        Spanned spanned = Html.fromHtml(htmlText, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Any src name not listed below yields null.
                Drawable drawable = null;
                if (source.equals("net_set_1"))
                    drawable = createScaledDrawable(R.drawable.explain_1);
                else if (source.equals("net_set_2"))
                    drawable = createScaledDrawable(R.drawable.explain_2);
                else if (source.equals("net_set_3"))
                    drawable = createScaledDrawable(R.drawable.explain_3);
                else if (source.equals("net_set_4"))
                    drawable = createScaledDrawable(R.drawable.explain_4);
                else if (source.equals("net_set_5"))
                    drawable = createScaledDrawable(R.drawable.explain_5);
                else if (source.equals("net_set_6"))
                    drawable = createScaledDrawable(R.drawable.explain_6);
                else if (source.equals("splice_wall_1"))
                    drawable = createScaledDrawable(R.drawable.explain_7);
                else if (source.equals("splice_wall_2"))
                    drawable = createScaledDrawable(R.drawable.explain_8);
                else if (source.equals("plan_control_1"))
                    drawable = createScaledDrawable(R.drawable.explain_9);
                else if (source.equals("redisplay_1"))
                    drawable = createScaledDrawable(R.drawable.explain_10);
                else if (source.equals("redisplay_2"))
                    drawable = createScaledDrawable(R.drawable.explain_11);
                else if (source.equals("redisplay_3"))
                    drawable = createScaledDrawable(R.drawable.explain_12);
                else if (source.equals("speech_1"))
                    drawable = createScaledDrawable(R.drawable.explain_13);
                else if (source.equals("register_1"))
                    drawable = createScaledDrawable(R.drawable.explain_14);
                else if(source.equals("register_2"))
                    drawable = createScaledDrawable(R.drawable.explain_15);
                else if(source.equals("register_3"))
                    drawable = createScaledDrawable(R.drawable.explain_16);
                return drawable;
            }
        }, null);
        // No tag handler is given, so only tags that Html handles itself are rendered.
        contentText.setText(spanned);
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the dialog.
        switch (v.getId()){
            case R.id.explain_fragment_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sizePending) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For example, a 1080×1920 screen gives a 972×1728 dialog.
            params.width = (int)(metrics.widthPixels*0.9);
            params.height = (int)(metrics.heightPixels*0.9);
            getDialog().getWindow().setAttributes(params);
            sizePending = false;
        }
    }

    /**
     * Blur settings read by the base class: no dimming, blur radius 5, background scaled down by 4
     * before blurring, and the action bar left unblurred.
     */
    @Override
    public boolean isDimmingEnable() {
        return false;
    }

    @Override
    public int getBlurRadius() {
        return 5;
    }

    @Override
    public float getDownScaleFactor() {
        return 4.0f;
    }

    @Override
    public boolean isActionBarBlurred() {
        return false;
    }
}
