/*
 * Builds a spinner-like view: the selected text fills the layout, a 50×50 px arrow sits at its
 * end, and a click opens a PopupWindow that lays a RecyclerView list over the text. The
 * constructor's order matters: readAttributes sets textColor, arrowDrawable and items; createViews
 * uses the first two and finds recyclerView in the inflated popup layout; setupRecyclerView then
 * wires the adapter to that list. Picking a row comes back through onItemSelected, which updates
 * the shown text and position, closes the popup and calls the outside listener. The items array is
 * shared by the adapter, setSelectData and setSelection.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.common.EasySpinnerMenuAdapter;

import java.util.Arrays;
import java.util.List;

import unnamed.AppLog;

public class EasySpinner extends RelativeLayout implements View.OnClickListener, EasySpinnerMenuAdapter.OnMenuItemSelectListener{
    public TextView selectedTextView;
    public ImageView arrowImage; // 箭头三角形
    public RelativeLayout.LayoutParams textLayoutParams, arrowLayoutParams; // 当前选中文字，倒三角形的布局属性
    public int textColor; // 当前选中item的文字颜色
    public Drawable arrowDrawable; // 倒三角形
    public CharSequence[] items; // 下拉列表的子项
    public PopupWindow popupWindow; // 弹出窗口
    public LinearLayout popupView; // 弹出的布局
    public RecyclerView recyclerView; // 弹出的列表
    public LinearLayoutManager layoutManager; // 弹出列表的布局管理器
    /**
     * Stays null until an item is picked or setSelection succeeds.
     */
    public String selectedText; // 当前选中项的文字
    public OnItemSelectListener onItemSelectListener; // 子项选中回调
    /**
     * Index of the last selected item; it reads 0 before any selection, the same as a real pick of
     * the first row.
     */
    public int selectPosition;
    public EasySpinnerMenuAdapter adapter;
    public Context context;

    public interface OnItemSelectListener{
        void onItemSelected(View view, int selectionPosition, String selectText);
    }

    public EasySpinner(Context context){
        this(context, null);
    }
    public EasySpinner(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public EasySpinner(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context=context;
        readAttributes(attrs);
        createViews();
        setupRecyclerView();
    }

    /**
     * Reads a color resource through the context kept by the constructor, so it must not run
     * before that field is set.
     */
    public final int resolveColor(int resId){
        return context.getResources().getColor(resId);
    }
    // 读取自定义属性
    public final void readAttributes(AttributeSet attrs){
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EasySpinner);
        // When the attribute is absent, the selected text falls back to the background11 color
        // resource.
        textColor = attributes.getColor(R.styleable.EasySpinner_esSelectTextColor, resolveColor(R.color.background11));

        int textNormalColor = attributes.getColor(R.styleable.EasySpinner_esItemTextColor, resolveColor(R.color.background11));
        int textSelectedBgColor = attributes.getColor(R.styleable.EasySpinner_esItemSelectedBgColor, resolveColor(R.color.background14));
        arrowDrawable = attributes.getDrawable(R.styleable.EasySpinner_esArrowDrawable);
        // getTextArray returns null when esItems is not set; setupRecyclerView turns that into an
        // empty array.
        items = attributes.getTextArray(R.styleable.EasySpinner_esItems);

        float selectTextSize = attributes.getDimension(R.styleable.EasySpinner_esSelectTextSize, 16);
        float itemSize = attributes.getDimension(R.styleable.EasySpinner_esItemTextSize, 16);

        attributes.recycle();
    }
    // 设置recyclerView属性
    public final void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // An empty array gives the adapter zero rows, so Arrays.asList does not fail and onClick
        // never opens a popup.
        if (items == null)
            items = new CharSequence[0];
        adapter = new EasySpinnerMenuAdapter(context, Arrays.asList(items));
        adapter.setListener(this);
        RecyclerView.ItemDecoration interval=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row is inset 48 px on the left and 4 px on the other sides; these are raw
                // pixels, not dp.
                outRect.set(48, 4, 4, 4);
            }
        };
        recyclerView.addItemDecoration(interval);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The whole spinner area, not only the text, opens the list.
        setOnClickListener(this);
    }
    // 创建显示组件
    public final void createViews(){
        selectedTextView = new TextView(context);
        // The text spans the full layout, so the arrow added afterwards is drawn over its end
        // side.
        textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectedTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER);
        selectedTextView.setTextColor(textColor);
        selectedTextView.setText("");
        addView(selectedTextView, textLayoutParams);
        arrowImage = new ImageView(context);
        // 末端对齐
        arrowLayoutParams = new RelativeLayout.LayoutParams(50, 50);
        arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        // 垂直居中
        arrowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImage.setImageDrawable(arrowDrawable);
        addView(arrowImage, arrowLayoutParams);
        // Inflated without a parent so it can become the popup's content; the layout's root must
        // be a LinearLayout because of the cast.
        popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.easy_spinner_pop_layout, null, false);
        recyclerView = popupView.findViewById(R.id.easy_spinner_pop_list);
    }
    // 展示弹出窗
    public final void showPopup(){
        // 宽度为显示文字的0.9倍
        popupWindow = new PopupWindow(popupView, (int)(selectedTextView.getWidth()*0.9),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置点击外部关闭窗口
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.easy_spinner_pop_anim);
        // 覆盖在选中文字上方显示
        popupWindow.showAsDropDown(selectedTextView, 0, -selectedTextView.getHeight());
    }
    public String getSelectItem(){
        // Reads the shown text, so it returns an empty string until a selection has been made.
        return selectedTextView.getText().toString();
    }
    public int getSelectedItemPosition(){
        return selectPosition;
    }
    // 实现选中item的改变
    @Override
    public void onItemSelected(int selectionPosition, String selectText){
        // State is updated before the listener runs, so the listener can call getSelectItem or
        // getSelectedItemPosition and get the new values.
        selectedText = selectText;
        selectPosition = selectionPosition;
        AppLog.logInfo("EasySpinner", "selectText = "+selectedText + "  selectPosition" + selectionPosition);
        selectedTextView.setText(selectedText);
        // popupWindow is null until the first click, for example when the adapter reports a
        // selection without a popup.
        if (popupWindow!=null) {
            popupWindow.dismiss();
        }
        if (onItemSelectListener != null){
            onItemSelectListener.onItemSelected(this, selectionPosition, selectText);
        }
    }
    @Override
    public void onClick(View v){
        if (adapter.getItemCount()==0)
            return;
        showPopup();
    }
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
        this.onItemSelectListener = onItemSelectListener;
    }

    // 更新菜单列表数据
    public void setSelectData(List<CharSequence> data){
        // setSelection indexes the new data, as the list shows it.
        items = data.toArray(new CharSequence[0]);
        // The shown text and selectPosition are not changed here.
        adapter.updateData(data);
    }
    // 根据给定的位置选择要显示的字符串内容
    public void setSelection(int selection){
        // Only indexes up to length-1 are applied: with 3 items, 2 shows the third item and 3
        // changes nothing. Unlike onItemSelected, this does not call the listener.
        if (selection <= items.length-1) {
            selectedText = items[selection].toString();
            selectedTextView.setText(selectedText);
            selectPosition = selection;
        }
    }
}
