/*
 * A bubble-shaped popup offering seven preset durations. The constructor configures and attaches a
 * BubbleLayout, removes the dim, sets an upward arrow and then adds the inflated content, making
 * this class the click handler of every item. A click turns the item's label into seconds and
 * reports the label and seconds to the listener if one is set. The popup then always closes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.xujiaji.happybubble.BubbleLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 *   功能描述：时间选择弹出窗
 */
public  class   TimePickerPopup   extends   BubbleDialog   implements   View.OnClickListener {
    //==================================与界面UI相关参数=================================================================
    //回调
    public TimePickerPopup.OnTimeSelectedListener listener ;
    //弹出框内容容器
    public BubbleLayout timeBubbleLayout;
    //ViewHolder对象
    public TimeItemHolder            holder;
    //==================================函数================================================================================
    public TimePickerPopup(Context context) {
        super(context);
        //弹出框
        timeBubbleLayout = new BubbleLayout(context);
        timeBubbleLayout.setBubbleColor(context.getResources().getColor(R.color.background5));
        timeBubbleLayout.setLookLength(0);
        timeBubbleLayout.setShadowRadius(0);
        withBubbleLayout(timeBubbleLayout);
        //去除弹出框上的阴影效果
        withoutDim();

        //设置箭头方向
        withDirections(ArrowDirection.TOP);

        //弹出框内实际的内容控件
        View layout = LayoutInflater.from(context).inflate(R.layout.plan_time_dialog_layout, null);
        //内容控件的ViewHolder
        holder = new   TimeItemHolder(layout);
        withContent(layout);
        //弹出框内时间控件响应监听
        holder.item1.setOnClickListener(this);
        holder.item2.setOnClickListener(this);
        holder.item3.setOnClickListener(this);
        holder.item4.setOnClickListener(this);
        holder.item5.setOnClickListener(this);
        holder.item6.setOnClickListener(this);
        holder.item7.setOnClickListener(this);
    }

    /**
     * 函数功能：弹出框内容项数字它的响应函数
     */
    @Override
    public void onClick(View v) {
        // The cast holds because only the seven TextView items are given this listener.
        TextView textView = (TextView) v;
        String text = textView.getText().toString();
        // 30 is the fallback when the label has no digits, and only the first run of digits
        // counts.
        int time = 30;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            time = Integer.parseInt(matcher.group(0));
        }
        // Only an upper-case trailing S marks seconds; anything else is read as minutes. So "45S"
        // gives 45, "5min" gives 300, and a label with no digits and no S gives 30 * 60 = 1800.
        boolean inSeconds = text.endsWith("S");
        if (!inSeconds) {
            time = time * 60;
        }

        if (listener != null) {
            listener.onTimeSelected(text, time);
        }
        // The popup is dismissed whether or not a listener is set.
        dismiss();

    }

    /**
     * Replaces any earlier listener; with null, a click only closes the popup.
     */
    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    //==================================内部类===============================================================================
    /**
     * 静态内部类：内容控件ViewHolder：ViewHolder加載控件的屬性
     */
    public static   class   TimeItemHolder {
        public TextView item1;
        public TextView item2;
        public TextView item3;
        public TextView item4;
        public TextView item5;
        public TextView item6;
        public TextView item7;

        /**
         * Looks up the seven labels in the inflated layout. A missing id leaves its field null,
         * and the constructor's setOnClickListener call then throws.
         */
        public   TimeItemHolder(View   view) {
            item1  = view.findViewById(R.id.plan_time_item_1);
            item2  = view.findViewById(R.id.plan_time_item_2);
            item3  = view.findViewById(R.id.plan_time_item_3);
            item4  = view.findViewById(R.id.plan_time_item_4);
            item5  = view.findViewById(R.id.plan_time_item_5);
            item6  = view.findViewById(R.id.plan_time_item_6);
            item7  = view.findViewById(R.id.plan_time_item_7);
        }
    }

    /**
     * 接口：时间选择的回调接口
     */
    public interface OnTimeSelectedListener {
        /**
         * 回调函数
         * @param title 选中项的文字
         * @param time  选中的时间（秒）
         */
        public void onTimeSelected(String title, int time);
    }
}
