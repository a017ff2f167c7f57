/*
 * A panel for keeping a list of saved LED subtitle texts, editing their text, font, colours,
 * speed, transparency and position, and pushing the edited text to a splice wall as a bitmap.
 * Save, update and delete go through CardManager.ledTexts(), then reload the spinner and refill
 * the form from the chosen entry. Upload is a chain of device commands, each started from the
 * previous one's positive result: close windows on every wall, select this panel's wall, render
 * and convert the bitmap in the background, announce the size, send packets, end the transfer,
 * then open the window. Any non-positive result dismisses the upload dialog with a toast.
 * setSpliceWall and setCallbackListener must be called before the upload, open, close or back
 * buttons are used, since those paths read spliceWall and callback without null checks.
 */
package com.garvotro.easycontrol.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.LedTextBean;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.DisplayMode;
import unnamed.EmptyUtils;
import unnamed.AppLog;
import unnamed.LedBitmapUtils;
import unnamed.LoadingDialog;
import unnamed.NoOpListeners;
import unnamed.PreferencesHelper;
import unnamed.ProcessorRouter;
import unnamed.ConfigSpec;
import unnamed.CardManager;
import unnamed.ToastUtils;

/**
 * LED 字符发送
 */
public class LedWordLayout extends LinearLayout {

    public View rootView;
    /**
     * Clicks on this view are only forwarded to the callback with the action "dialogBack".
     */
    public View dialogBackView;
    
   
    public MySpinner wordSpinner;
    public Button saveButton;
    public Button updateButton;
    public Button deleteButton;
    
    public EditText wordEdit;
    public Spinner fontSpinner;
    public TextView wordColorText;
    public TextView backgroundColorText;
    public Button wordColorButton;
    public Button backgroundColorButton;
    public RadioGroup transparencyGroup;
    public SeekBar speedSeekBar;
    public TextView speedValueText;
    public RadioGroup positionGroup;
    
    
    public Button uploadButton;
    public Button openButton;
    public Button closeButton;
    
    /**
     * Replaced on each refreshLedTextList. It is kept in the same order as wordTexts and the
     * spinner adapter, so a spinner position indexes this list directly.
     */
    public List<LedTextBean> ledTextList;
    public List<String> wordTexts = new ArrayList<>();
    public ArrayAdapter<String> wordAdapter;
    
    /**
     * A new dialog is created on each upload; every failure or finish path in the chain closes it
     * through dismissUploadDialog.
     */
    public LoadingDialog uploadDialog;
    public LedWordLayoutCallback callback;
    public SpliceWall spliceWall;
    /**
     * Vertical resolution of the wall's first screen; buildLedBitmap renders the text at half of
     * it, e.g. 1080 gives a 540 pixel high bitmap.
     */
    public int screenHeight;
    public LedTextBean currentBean;//保存在屏幕上显示的字幕内容
    /**
     * Width of the rendered bitmap divided by 1920, set in buildLedBitmap; e.g. a 3840 wide render
     * gives 2.0. It is used later to scale the sent height back up.
     */
    public float scaleRatio;
    /**
     * Height of the converted image times scaleRatio, set in sendLedMapSize and sent as the window
     * height by openLEDText; it is stored under "LedHeight" once opening succeeds.
     */
    public int ledHeight;
    /**
     * Counts replies to the close command in closeAllWalls; reset to zero at the start of each
     * call.
     */
    public int closedWallCount = 0;
    
    
    public LedWordLayout(Context context) {
        this(context,null);
    }
    
    public LedWordLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * Inflating with this view as root attaches the layout to it. bindViews has to run before
     * bindListeners, which sets listeners on the found views and loads the saved list into the
     * spinner.
     */
    public LedWordLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.splice_led_word_layout,this);
        bindViews();
        bindListeners();
    }
    
    public final void bindViews() {
        dialogBackView = rootView.findViewById(R.id.led_dialog_back);
        wordSpinner = rootView.findViewById(R.id.led_word_select);
        saveButton = rootView.findViewById(R.id.led_save);
        updateButton = rootView.findViewById(R.id.led_update);
        deleteButton = rootView.findViewById(R.id.led_delete);
        wordEdit = rootView.findViewById(R.id.led_word_edit);
        
        fontSpinner = rootView.findViewById(R.id.led_word_size);
        wordColorText = rootView.findViewById(R.id.led_word_color);
        backgroundColorText = rootView.findViewById(R.id.led_background_color);
        wordColorButton = rootView.findViewById(R.id.led_word_color_show);
        backgroundColorButton = rootView.findViewById(R.id.led_background_color_show);
        transparencyGroup = rootView.findViewById(R.id.led_background_transparency);
        speedSeekBar = rootView.findViewById(R.id.led_speed_set);
        speedValueText = rootView.findViewById(R.id.led_speed_value);
        positionGroup = rootView.findViewById(R.id.led_word_position);
        uploadButton = rootView.findViewById(R.id.led_upload);
        openButton = rootView.findViewById(R.id.led_open);
        closeButton = rootView.findViewById(R.id.led_close);
    }
    
    public final void bindListeners() {
        // A single listener instance serves every control and tells them apart by view id.
        LedWordLayoutListener listener = new LedWordLayoutListener();
        saveButton.setOnClickListener(listener);
        updateButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        
        uploadButton.setOnClickListener(listener);
        openButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);
        dialogBackView.setOnClickListener(listener);

        wordSpinner.setOnItemSelectedListener(listener);
        fontSpinner.setOnItemSelectedListener(listener);
        
        wordColorButton.setOnClickListener(listener);
        backgroundColorButton.setOnClickListener(listener);
        speedSeekBar.setOnSeekBarChangeListener(listener);
        transparencyGroup.setOnCheckedChangeListener(listener);
        positionGroup.setOnCheckedChangeListener(listener);
        
        // 设置 Spinner 显示项
        wordAdapter = new ArrayAdapter<>(rootView.getContext(),R.layout.item_spinner);
        wordSpinner.setAdapter(wordAdapter);
        // 设置 Spinner 下拉样式
        wordAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        // 持久化存储，刷新列表
        refreshLedTextList(0);
    }
    
    /**
     * 界面控件的事件处理
     */
    public class LedWordLayoutListener extends NoOpListeners {
    
        public LedWordLayoutListener() {
        }
    
        /**
         * For open, close and upload the device action starts first and the callback is told
         * after, so callback must be set before those buttons are pressed.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.led_word_color_show :
                   triggerColorPicker(0);
                    break;
                case R.id.led_background_color_show :
                   triggerColorPicker(1);
                    break;
               
                    
                case R.id.led_save :
                   saveLedText();
                    break;
                case R.id.led_update :
                    updateLedText();
                    break;
                case R.id.led_delete :
                    deleteLedText();
                    break;
                    
                case R.id.led_open :
                   openLed();
                    callback.onAction(view,view.getId(),"led_open");
                    break;
                case R.id.led_close :
                    closeAllWalls();
                   callback.onAction(view,view.getId(),"led_close");
                    break;
                case R.id.led_upload :
                   triggerUpload();
                   callback.onAction(view,view.getId(),"led_upload");
                    break;
                case R.id.led_dialog_back :
                    callback.onAction(view,view.getId(),"dialogBack");
                    break;
            }
        }
    
        /**
         * Also fires after refreshLedTextList calls setSelection, so each reload refills the form
         * from the entry at that position.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getId() == R.id.led_word_select){
                AppLog.logInfo("LED文字选择",ledTextList.size()+"  "+position);
               populateForm(ledTextList.get(position));
            }
        }
    
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            group.getId();
        }
    
      
       
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        
        }
    
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        
        }
    
        /**
         * Speed is sent only when the finger lifts. A non-zero progress p is sent as 11 - p, so
         * progress 3 sends 8 and progress 10 sends 1; progress 0 sends 0.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
           int progress = seekBar.getProgress();
            speedValueText.setText(progress+"");
            if (progress != 0){
                setLEDSpeed(10-progress+1);
            }else {
                setLEDSpeed(0);
            }
        }
    }
    
    
  
 
    /**
     * 选择字幕和背景颜色
     */
    public final void triggerColorPicker(int type) {
        // Opens a dialog holding a new picker; every colour change updates the preview, and type 0
        // writes the word colour while type 1 writes the background colour. Any other type only
        // updates the preview.
        ColorPickerView colorPickerView = new ColorPickerView(rootView.getContext());
        View layoutView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.led_color_pic, null);
        RelativeLayout relativeLayout = layoutView.findViewById(R.id.led_color_selector);
        relativeLayout.addView(colorPickerView);
        final ImageView showColor = layoutView.findViewById(R.id.led_color_show);
        final TextView showColorARGB = layoutView.findViewById(R.id.led_color_ARGB);
        final TextView showColorHTML = layoutView.findViewById(R.id.led_color_HTML);
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle(R.string.led_color_picking);
        builder.setIcon(R.drawable.color_pic);
        builder.setView(layoutView);
        builder.create();
        builder.show();
        colorPickerView.setOnColorBackListener(new ColorPickerView.OnColorBackListener() {
            @Override
            public void onColorBack(int a, int r, int g, int b) {
                // The picker's hex string goes into the colour text views, which is what
                // getLedInfo later reads back as the stored colour.
                int color = Color.argb(a, r, g, b);
                showColor.setBackgroundColor(color);
                showColorARGB.setText("ARGB: " + a + " " + r + " " + g + " " +b);
                showColorHTML.setText("HTML: #" + colorPickerView.getStrColor());
                if(type != 0) {
                    if(type == 1) {
                        backgroundColorText.setText(colorPickerView.getStrColor());
                        backgroundColorButton.setBackgroundColor(color);
                    }
                }else {
                    wordColorText.setText(colorPickerView.getStrColor());
                    wordColorButton.setBackgroundColor(color);
                }
            }
        });
    }
    
    /**
     * 获取屏幕大小
     */
    public final void refreshScreenInfo() {
        // 获取指定splice墙的屏体信息
        List<ScreenInfo> screenInfoList = CardManager.screenInfos().getByWall(spliceWall.getWallId());
        // The wall needs at least rank screens. The widths of the first rank screens are added up,
        // e.g. rank 2 with 1920 each gives 3840, and written to the wall only when positive. If
        // the list is shorter or empty, screenHeight and the wall's width are left as they were.
        if (!EmptyUtils.isCollectionEmpty(screenInfoList) && screenInfoList.size() >= spliceWall.getRank()) {
           // 取第一屏的高度
            screenHeight = screenInfoList.get(0).getVerResolution();
            int horScreenRes = 0;
            // 取指定排的屏幕长度
            for (int i = 0; i < spliceWall.getRank(); i++) {
                horScreenRes += screenInfoList.get(i).getHorResolution();
            }
            if (horScreenRes > 0) {
                spliceWall.setScreenLandScapeRes(horScreenRes);
            }
        }
    }
    
    /**
     * 设置LED速度
     */
    private void setLEDSpeed(int step) {
        // Sends the step as one byte with command 65; the result is ignored, so a failed speed
        // change is not reported.
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.sendWithSerial(65, new byte[]{(byte) step}, null, 1, new ConfigSpec() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(int code) {
            
            }
        });
        
    }
    
    /**
     * 保存LED文字
     */
    public final void saveLedText() {
        // The list size is read before the reload, so the old size becomes the index of the new
        // entry once the list has grown by one. The form is then filled from the last entry of the
        // reloaded list. An empty text gives null and only shows the error toast.
        LedTextBean ledTextBean = getLedInfo();
        if (ledTextBean != null) {
            CardManager.ledTexts().addLedText(ledTextBean);
            refreshLedTextList(ledTextList.size()); // 刷新界面显示
            populateForm(ledTextList.get(ledTextList.size() - 1));
            ToastUtils.show(rootView.getContext(), "保存成功");
        } else {
            showEmptyTextError();
        }
    }

    /**
     * 更改LED文字
     */
    public final void updateLedText() {
        // The new bean takes the id of the selected saved entry, so the store overwrites that one.
        // With nothing selected the position is -1, and the failing list lookup is caught and only
        // logged.
        LedTextBean ledTextBean = getLedInfo();
        if (ledTextBean != null) {
            try {
                int selectedItemPosition = wordSpinner.getSelectedItemPosition();
                ledTextBean.setId(ledTextList.get(selectedItemPosition).getId());
                CardManager.ledTexts().updateLedText(ledTextBean);
                refreshLedTextList(selectedItemPosition);
                populateForm(ledTextList.get(selectedItemPosition));
                ToastUtils.show(rootView.getContext(), "修改成功");
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            showEmptyTextError();
        }
    }

    /**
     * 删除LED文字
     */
    public final void deleteLedText() {
        // After deleting, the first entry is selected. populateForm ignores null, so deleting the
        // last entry leaves the old values in the form; errors such as no selection are caught and
        // only logged.
        try {
            int selectedItemPosition = wordSpinner.getSelectedItemPosition();
            CardManager.ledTexts().deleteLedText(ledTextList.get(selectedItemPosition).getId());
            refreshLedTextList(0);
            LedTextBean ledTextBean = ledTextList.size() > 0 ? ledTextList.get(0) : null;
            populateForm(ledTextBean);
            ToastUtils.show(rootView.getContext(), "删除成功");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 重新读取已保存的字幕列表并选中指定位置
     */
    public final void refreshLedTextList(int position) {
        // wordTexts and the adapter are filled together, so clearing both when wordTexts has items
        // empties both. The position should be within the new list; any exception here is only
        // printed.
        try {
            if (wordTexts.size() > 0) {
                wordTexts.clear();
                wordAdapter.clear();
            }
            ledTextList = CardManager.ledTexts().getLedTexts();
            for (LedTextBean ledTextBean : ledTextList) {
                wordTexts.add(ledTextBean.getText());
            }
            wordAdapter.addAll(wordTexts);
            wordAdapter.notifyDataSetChanged();
            wordSpinner.setSelection(position);
            wordSpinner.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 生成写入LED文字的属性
     */
    private LedTextBean getLedInfo() {
        // Builds a bean from the current form. It returns null when the trimmed text is empty,
        // which each caller turns into the empty-text toast.
        String ledText = wordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ledText)) {
            return null;
        }
        LedTextBean textBean = new LedTextBean();
        textBean.setText(ledText);

        textBean.setTextFont((String) fontSpinner.getSelectedItem());
        
        String wordColor = wordColorText.getText().toString().trim();
        // An empty colour field falls back to FF0000 for the text and 000000 for the background,
        // so a bean always carries a colour string.
        textBean.setTextColor(wordColor.equals("")? "FF0000":wordColor);
        String bkColor = backgroundColorText.getText().toString().trim();

        textBean.setImgBackground(bkColor.equals("")? "000000":bkColor);
        // Speed is stored as the raw seek bar progress; the 11 - p conversion only happens when it
        // is sent.
        textBean.setSpeed(speedSeekBar.getProgress());
        // If no radio button is checked, transparency and layout keep whatever the new bean starts
        // with.
        switch (transparencyGroup.getCheckedRadioButtonId()){
            case R.id.fully_transparent:
                textBean.setTransparency(0);
                break;
            case R.id.half_transparent:
                textBean.setTransparency(1);
                break;
            case R.id.non_transparent:
                textBean.setTransparency(2);
                break;
        }
        switch (positionGroup.getCheckedRadioButtonId()) {
            case R.id.left:
                textBean.setTextLayout(0);
                break;
            case R.id.center:
                textBean.setTextLayout(1);
                break;
            case R.id.right:
                textBean.setTextLayout(2);
                break;
        }


        return textBean;
    }

    /**
     * 勾选原字幕列表中的样式到编辑区域
     */
    public final void populateForm(LedTextBean ledTextBean) {
        // Null is ignored. Colours are parsed with a "#" prefix, so a stored colour string that
        // Color.parseColor rejects throws here.
        if (ledTextBean != null) {
            wordEdit.setText(ledTextBean.getText());
            wordColorText.setText(ledTextBean.getTextColor());
            backgroundColorText.setText(ledTextBean.getImgBackground());
            wordColorButton.setBackgroundColor(Color.parseColor("#" + ledTextBean.getTextColor()));
            backgroundColorButton.setBackgroundColor(Color.parseColor("#" + ledTextBean.getImgBackground()));
            speedSeekBar.setProgress(ledTextBean.getSpeed());
            speedValueText.setText(ledTextBean.getSpeed()+"");
            // Only the first two font strings are matched; any other font selects the third
            // spinner item.
            String textFont = ledTextBean.getTextFont();
            if (textFont.equals(getResources().getString(R.string.splice_wall_led_font_1))){
                fontSpinner.setSelection(0);
            }else if (textFont.equals(getResources().getString(R.string.splice_wall_led_font_2))){
                fontSpinner.setSelection(1);
            }else {
                fontSpinner.setSelection(2);
            }
            switch (ledTextBean.getTextLayout()){
                case 0:
                    positionGroup.check(R.id.left);
                    break;
                case 1:
                    positionGroup.check(R.id.center);
                    break;
                case 2:
                    positionGroup.check(R.id.right);
                    break;
            }
            switch (ledTextBean.getTransparency()){
                case 0:
                    transparencyGroup.check(R.id.fully_transparent);
                    break;
                case 1:
                    transparencyGroup.check(R.id.half_transparent);
                    break;
                case 2:
                    transparencyGroup.check(R.id.non_transparent);
                    break;
            }
            
        }
    }
    
    
    
    public final void showEmptyTextError() {
        ToastUtils.show(rootView.getContext(), "LED字幕不能为空");
    }
    /**
     * 写入LED文字,
     */
    
    public final void triggerUpload() {
        // The dialog is shown first so that every failure step in the chain has a dialog to
        // dismiss.
        showUploadDialog();
        downMapCloseWindows();
    }
   
    // 关闭Splice的窗口，再执行下一步
    private void downMapCloseWindows() {
        // For each wall, command 91 with the wall id is sent, then command 29 with bytes 0xfe
        // 0xff; their results are not awaited or checked. With no walls it returns without
        // selecting this panel's wall.
        List<SpliceWall> walls = CardManager.spliceWalls().getAllWalls();
        if (EmptyUtils.isCollectionEmpty(walls)) return;
        for (SpliceWall wall : walls) {
            byte[] wallIdBuffer = new byte[1];
            wallIdBuffer[0] = (byte) wall.getWallId();
            ProcessorRouter wallRouter = ProcessorRouter.getInstance();
            wallRouter.select(DisplayMode.SPLICE);
            wallRouter.sendWithSerial(91, wallIdBuffer, null, 1, new ConfigSpec() {
                @Override
                @SuppressLint("CheckResult")
                public void onResult(int code) {
                }
            });
            ProcessorRouter closeRouter = ProcessorRouter.getInstance();
            closeRouter.select(DisplayMode.SPLICE);
            closeRouter.sendWithSerial(29, new byte[]{(byte) 0xfe, (byte) 0xff}, null, 1, new ConfigSpec() {
                @SuppressLint("CheckResult")
                @Override
                public void onResult(int code) {
                    AppLog.logObjects("LedWordLayout", "downMapCloseWindows_1", code);
                }
            });
        }
        // 选择LED墙
        ProcessorRouter ledRouter = ProcessorRouter.getInstance();
        ledRouter.select(DisplayMode.SPLICE);
        // Sends command 91 with this panel's wall id; only a positive result goes on to render and
        // send the bitmap.
        ledRouter.sendWithSerial(91, new byte[]{(byte) spliceWall.getWallId()}, null, 1, new ConfigSpec() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(int code) {
                //如果修改成功，就写入字字符
                if (code > 0) {
                    buildLedBitmap();
                } else {
                    dismissUploadDialog();
                    ToastUtils.show(getContext(), "上传失败，请检查网络");
                }
            }
        });
    }
    
    /**
     * 生成字幕点阵图，成功后通知设备开始接收
     */
    
    private void buildLedBitmap() {
      // Runs in the background. It reads the form again into currentBean and renders it at the
      // wall's summed width and half the screen height. The image is scaled to 1920 wide,
      // coloured, and converted; index 2 of the scale result is the bitmap used.
      AppLog.logObjects("LedWordLayout","getLEDTextStatus_2");
        BackgroundTask.execute(new BackgroundTask.Task<Object[]>() {
            @Override
            public Object[] doInBackground() {
                try {
                    currentBean = getLedInfo();
                    Bitmap ledBitmap = LedBitmapUtils.drawLedText(getContext(),currentBean,spliceWall.getScreenLandScapeRes(), screenHeight / 2,spliceWall.getRank());
                    scaleRatio = ledBitmap.getWidth() / 1920f;
                    Bitmap screenBitmap = (Bitmap) LedBitmapUtils.scaleBitmap(ledBitmap,1920)[2];
                    LedBitmapUtils.applyLedColors(screenBitmap,currentBean);
                    // The converted array is used later as [0] the bytes, [1] the width and [2]
                    // the height.
                    return LedBitmapUtils.convertToYuv(screenBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissUploadDialog();
                    ToastUtils.show(getContext(), "上传失败，请检查网络");

                }

                return null;
            }

            @Override
            public void onPostExecute(Object[] result) {
                // An empty or null result, including the one returned after an exception, ends the
                // upload with the failure toast.
                if (EmptyUtils.isEmpty(result)) {
        
                    dismissUploadDialog();
                    ToastUtils.show(getContext(), "上传失败，请检查网络");
                    return;
                }
                ProcessorRouter router = ProcessorRouter.getInstance();
                router.select(DisplayMode.SPLICE);
                // Command 63 with 1 comes before the size and data; sendMapDataEnd sends the same
                // command with 0 after the last packet.
                router.sendWithSerial(63, new byte[]{1}, new Object[]{1}, 1, new ConfigSpec() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(int code) {
                        AppLog.logObjects("LedWordLayout", "getLEDTextStatus_2", code);
                        if (code > 0) {
                            sendLedMapSize(result);
                        } else {
                            dismissUploadDialog();
                            ToastUtils.show(getContext(), "上传失败，请检查网络");
                        }
                    }
                });

            }
        });
    }
    
    // 发送LED点阵图尺寸
    public final void sendLedMapSize(Object[] results) {
        AppLog.logObjects("LedWordLayout","sendLEDMapSize_3");
        // Width and height go as command 67 parameters with an empty byte array. The height scaled
        // by scaleRatio, e.g. 540 at 2.0 gives 1080, is kept for opening the window.
        Object[] sizeParams = {results[1],results[2]};
        AppLog.logObjects("LedWordLayout","ledImageSize:"+results[1]+"x"+results[2]);
        // 比率
        ledHeight = (int) ((int) results[2] * scaleRatio);
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.sendWithSerial(67, new byte[0], sizeParams, 1, new ConfigSpec() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(int code) {
                AppLog.logObjects("LedWordLayout", "sendLEDMapSize_3", code);
                if (code > 0){
                    downMapData(results);
                } else {
                    dismissUploadDialog();
                    ToastUtils.show(getContext(), "上传失败，请检查网络");
                }
            }
        });
    }
    /**
     * downMapData resets all three. Each packet adds one to sentCount before sending, each
     * positive reply adds one to ackCount, and sendMapDataEnd runs when they match.
     */
    public long sentCount; // 发送计数
    public long ackCount; // 确认计数
    public boolean uploadFailed; // 上传失败标志
    // 分包发送字符点阵数据
    public final void downMapData(Object[] results) {
        // Rows are 2 * width bytes long, and row i starts at i * width * 2. Each row is split into
        // packets of at most 1400 bytes, so a 1920 wide row of 3840 bytes goes as 1400, 1400 and
        // 1040.
        AppLog.logObjects("LedWordLayout", "downMapData_4");
        sentCount = 0;
        ackCount = 0;
        uploadFailed = false;
        byte[] byteData = (byte[]) results[0];
        int width = (int) results[1];
        int height = (int) results[2];
        final int MAX_PACKET_SIZE = 1400; // 最大包大小

        for (int i = 0; i < height; i++) {
            for (int dataIndex = 0; dataIndex < 2 * width; ) {
                // 上传失败后不再发送剩余数据
                if (uploadFailed) {
                    break;
                }

                int bytesRemaining = (2 * width) - dataIndex;
                int packetSize = Math.min(bytesRemaining, MAX_PACKET_SIZE);
                byte[] data = new byte[packetSize];

                System.arraycopy(byteData, i * width * 2 + dataIndex, data, 0, packetSize);
                dataIndex += packetSize;
                // dataIndex has already been advanced, so it is passed as the end offset of this
                // packet within its row.
                sendMapPacket(data,i,dataIndex,width,byteData.length);
            }
        }
        
    }

    /**
     * The count goes up before the send, so a reply arriving at once is compared against a total
     * that includes its own packet.
     */
    public final void sendMapPacket(byte[] data,int row,int dataIndex,int width,int imageDataLength) {
        sentCount++;
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.sendWithSerial(66,data,null,1,new ConfigSpec() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onResult(int code) {
                            AppLog.logObjects("LedWordLayout", "downMapData_5", code);
                            // Replies update the shared counters and flag under one lock, the
                            // static EMPTY_BYTES, so checks and updates do not interleave.
                            synchronized (EMPTY_BYTES) {
                                if (code > 0) {
                                    ackCount++;
                                    // Percent of bytes sent up to this packet's end; e.g. width
                                    // 1920 and height 2 give 7680 bytes, so the first packet of
                                    // row 0 shows 1400 / 7680, which is 18, and the last of row 1
                                    // shows 100.
                                    int progress = (int) ((double) (row * width * 2 + dataIndex) / imageDataLength * 100.0);
                                    if (uploadDialog != null) {
                                        post(() -> uploadDialog.setLoadingText("正在上传" + progress + "%"));
                                    }
                                    // Matching counts mean every packet so far has a positive
                                    // reply, so the transfer is closed; the return skips the
                                    // failure check below.
                                    if (sentCount == ackCount) {

                                        AppLog.logObjects("LedWordLayout", "downMapData_5_count_upLoad_end", sentCount);
                                        sendMapDataEnd();
                                        return;
                                    }
                                } else {
                                    uploadFailed = true;
                                }
                                if (uploadFailed){
                                    dismissUploadDialog();
                                    ToastUtils.show(getContext(), "上传失败，请检查网络");
                                }
                            }

                        }
                    });
    }
    
    /**
     * Besides being an empty array, it serves as the lock object in sendMapPacket; being static,
     * one lock is shared by every panel.
     */
    public static final byte[] EMPTY_BYTES = new byte[]{};
    
    
    /**
     * Sends command 63 with 0 to end the transfer; only a positive result opens the text window.
     */
    public final void sendMapDataEnd() {
        AppLog.logObjects("LedWordLayout", "downMapDataSuccess_6");
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.sendWithSerial(63, new byte[]{0}, new Object[]{0}, 1, new ConfigSpec() {
            @SuppressLint("CheckResult")
            @Override
            public void onResult(int code) {

                AppLog.logObjects("LedWordLayout", "downMapDataSuccess_6", code);
                if (code > 0) {
                    openLEDText();
                } else {
                    dismissUploadDialog();
                    ToastUtils.show(getContext(), "上传失败，请检查网络");
                }

            }
        });
    }
    
    // 打开LED文字显示
    public final void openLEDText() {
        // Last step of the upload; the speed is sent without waiting for its result.
        AppLog.logObjects("LedWordLayout", "openLEDText_7");
        // 设置速度
        // The stored speed is the seek bar's progress, sent as the bar sends it: 11 - p, 0 as 0.
       setLEDSpeed(currentBean.getSpeed() != 0 ? 10 - currentBean.getSpeed() + 1 : 0);
        // Window parameters: the rank is cut to its low byte and ORed with 0x10, e.g. rank 3 gives
        // 0x13, followed by the wall's summed width and ledHeight. openLed sends the same layout.
        Object[] windowParams = { new int[] { 0xfffe, 0xfe, 0x0011,
            0x10 | (spliceWall.getRank() & 0xff),0,0, spliceWall.getScreenLandScapeRes(), ledHeight}};
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.sendWithSerial(27, new byte[0],
                windowParams, 1, new ConfigSpec() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(int code) {
                        AppLog.logObjects("LedWordLayout", "openLEDText_7", code);
                        if (code > 0) {
                            // Stored so openLed can reopen the window later without another
                            // upload; the dialog is dismissed whether or not opening worked.
                            PreferencesHelper.putValue(getContext(), "LedHeight", ledHeight);
                           
                        }else {
                            ToastUtils.show(getContext(), "上传失败，请检查网络");
                        }
                        dismissUploadDialog();
                    }
                });
       
    }
    
    /**
     * Posted to the view's thread, since it is called from command and background callbacks; it
     * does nothing when no dialog was ever shown.
     */
    public final void dismissUploadDialog() {
        post(() -> {
            if (null != uploadDialog) {
                uploadDialog.dismiss();
            }
        });
    }

    /**
     * Each call replaces the previous dialog reference; the dialog cannot be closed by touching
     * outside it.
     */
    public final void showUploadDialog() {
        uploadDialog = new LoadingDialog(rootView.getContext());
        uploadDialog.setLoadingText("正在上传...");
        uploadDialog.setCancelableOnTouchOutside(false);
        uploadDialog.show();
    }
    
    
    /**
     * 指定LED墙位置打开
     */
    public final void openLed() {
        // A stored height of 0 means no upload has opened a window yet, so the user is told to
        // upload first. Otherwise the window opens with the current wall's rank and width.
        int ledHeight = (int) PreferencesHelper.getValue(rootView.getContext(), "LedHeight", 0);
        if (ledHeight > 0){
            Object[] windowParams = { new int[] { 0xfffe, 0xfe, 0x0011,
                0x10 | (spliceWall.getRank() & 0xff),0,0, spliceWall.getScreenLandScapeRes(), ledHeight}};
            ProcessorRouter router = ProcessorRouter.getInstance();
            router.select(DisplayMode.SPLICE);
            router.sendWithSerial(27, new byte[0],
                windowParams, 1, new ConfigSpec() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(int code) {
                        if (code > 0){
                            ToastUtils.show(getContext(), "打开LED成功");
                        }else {
                            ToastUtils.show(getContext(), "上传失败，请检查网络");
                        }
                    }
                });
        }else {
            ToastUtils.show(rootView.getContext(), "请先上传LED");
        }
    }
    
    /**
     * 关闭全部的Splice的LED窗口，
     */
    public final void closeAllWalls() {
        // Sends the same per-wall select and close commands as the start of an upload. Every reply
        // to the close command is counted whatever its code, and the success toast appears when
        // the count reaches the number of walls.
        List<SpliceWall> walls = CardManager.spliceWalls().getAllWalls();
        if (EmptyUtils.isCollectionEmpty(walls)) return;
        closedWallCount = 0;
        for (SpliceWall wall : walls) {
            byte[] wallIdBuffer = new byte[1];
            wallIdBuffer[0] = (byte) wall.getWallId();
            ProcessorRouter wallRouter = ProcessorRouter.getInstance();
            wallRouter.select(DisplayMode.SPLICE);
            wallRouter.sendWithSerial(91, wallIdBuffer, null, 1, new ConfigSpec() {
                @Override
                @SuppressLint("CheckResult")
                public void onResult(int code) {
                }
            });
            ProcessorRouter closeRouter = ProcessorRouter.getInstance();
            closeRouter.select(DisplayMode.SPLICE);
            closeRouter.sendWithSerial(29, new byte[]{(byte) 0xfe, (byte) 0xff}, null, 1, new ConfigSpec() {
                @SuppressLint("CheckResult")
                @Override
                public void onResult(int code) {
                    AppLog.logObjects("LedWordLayout", "downMapCloseWindows_1", code);
                    closedWallCount++;
                    if (closedWallCount == walls.size()) {
                        ToastUtils.show(getContext(), "关闭成功");
                    }
                }
            });
        }
    }
   
    public void setCallbackListener(LedWordLayoutCallback callback) {
        this.callback = callback;
    }
    /**
     * onAction receives the clicked view, its id, and one of "led_open", "led_close", "led_upload"
     * or "dialogBack".
     */
    public abstract static class LedWordLayoutCallback extends NoOpListeners {
        public abstract void onAction(View view,Object code,Object action);
    }

    /**
     * refreshScreenInfo reads this wall and writes its summed width back into it, so this must be
     * called before any upload or open.
     */
    public void setSpliceWall(SpliceWall spliceWall) {
        this.spliceWall = spliceWall;
        refreshScreenInfo();
    }
}
