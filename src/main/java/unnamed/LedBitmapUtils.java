/*
 * Turns LED text settings into pixel data. drawLedText renders a LedTextBean's text into a bitmap
 * whose height depends on the chosen font entry. applyLedColors then recolours that bitmap in
 * place into text and background pixels. convertToYuv packs a bitmap into two bytes per pixel: a Y
 * byte plus an alternating U/V byte. scaleBitmap resizes an image while keeping its aspect ratio,
 * and viewToBitmap captures a view at its natural size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.LedTextBean;

public class   LedBitmapUtils {
    /**
     * 对图片进行缩放，保证其完整性
     *
     * @param srcBitmap    原图
     * @param targetWidth
     *              目标宽度
     * @return 返回  0：目标宽度 1：目标高度 2：缩放后的图片
     */
    public static Object[]   scaleBitmap(Bitmap srcBitmap, int targetWidth) {
        //返回对象
        Object[]  target = new Object[3];
        //目标原图的原始大小
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        int toWidth = targetWidth;
        //在原始大小的基础上，进行缩放
        int toHeight = Math.round(toWidth * 1.0f * height / width);
        target[2]  = Bitmap.createScaledBitmap(srcBitmap, toWidth, toHeight, true);
        target[0] = toWidth;
        target[1] = Math.round((Integer) target[0] * 1.0f * toHeight / toWidth);
        return target;
    }

    /**
     * 把一个View转换成图片
     */
    public static Bitmap viewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its own preferred size. Layout has to
        // happen before the drawing cache is built, because the cache uses the laid-out size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    public static Bitmap drawLedText(Context context, LedTextBean ledTextBean, int screenWidth, int screenHeight, int screenColumns) {
        String text = ledTextBean.getText();

        // The colour is a hex string without alpha; for example, "FF0000" parses to 0xFF0000. A
        // non-hex string throws NumberFormatException.
        int textColor = Integer.valueOf(ledTextBean.getTextColor(),16);
        int countHeight = 0;
        // The font entry sets the row height to a third, two thirds or all of screenHeight. If the
        // font matches none of the three, countHeight stays 0 and createBitmap is given a zero
        // height, which it rejects.
        if (ledTextBean.getTextFont().equals(context.getResources().getString(R.string.splice_wall_led_font_1))) {
            countHeight = screenHeight /  3;
        } else if (ledTextBean.getTextFont().equals(context.getResources().getString(R.string.splice_wall_led_font_2))) {
            countHeight = screenHeight * 2 / 3;
        } else if (ledTextBean.getTextFont().equals(context.getResources().getString(R.string.splice_wall_led_font_3))) {
            countHeight = screenHeight;
        }
        // One twentieth of extra height leaves room below the row. For example, screenHeight 96
        // with the second font gives countHeight 64 and a bitmap 64 + 3 = 67 pixels high.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, countHeight + (countHeight / 20), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.rgb((textColor >> 16) & 0xFF, (textColor >> 8) & 0xFF, textColor & 0xFF));


        paint.setTextSize(countHeight);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // start is the width left over after the text at full row-height size; a negative value
        // means the text overflows screenWidth.
        int start = (int) (screenWidth - paint.measureText(text));
        if (start < 0) {
            // Steps the size down by one until the text fits within screenWidth. The row height
            // stays, and the metrics are read again at the smaller size.
            int textSize = countHeight;
            while (paint.measureText(text) > screenWidth) {
                textSize -= 1;
                paint.setTextSize(textSize);
            }
            metrics = paint.getFontMetrics();
            // Text that overflows is always drawn from x = 0, whatever the alignment setting. The
            // y formula puts the middle of the glyphs at the middle of the first countHeight rows.
            canvas.drawText(text, 0, countHeight / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        } else {
            //LED文字的对齐方式，  0 左对齐，  1 居中对齐  2 右对齐
            switch (ledTextBean.getTextLayout()) {
                case 0:
                    canvas.drawText(text, 0, countHeight / 2f - (metrics.ascent + metrics.descent) / 2, paint);
                    break;
                case 1:
                    // Centering puts half of the free width on the left; for example, screenWidth
                    // 128 and text 100 wide give start 28 and x = 14. An alignment value other
                    // than 0, 1 or 2 draws nothing.
                    canvas.drawText(text, start / 2, countHeight / 2f - (metrics.ascent + metrics.descent) / 2, paint);
                    break;
                case 2:
                    canvas.drawText(text, start, countHeight / 2f - (metrics.ascent + metrics.descent) / 2, paint);
                    break;
            }
        }
        return bitmap;
    }

    //图片转成YUV数据，偶数行按Y U Y V排列，奇数行按Y V Y U排列
    public static Object[] convertToYuv(Bitmap srcBitmap) {
        Object[]  target = new Object[3];
        target[0]  = new byte[0];
        target[1]  = 0;
        target[2]  = 0;
        // Two bytes are used per pixel, so a 4x2 bitmap yields 16 bytes. Slots 1 and 2 carry the
        // width and height.
        target[0]  = new byte[srcBitmap.getWidth() * srcBitmap.getHeight() * 2];
        target[1]  = srcBitmap.getWidth();
        target[2]  = srcBitmap.getHeight();
        try {
            int counter = 0;
            for (int j = 0; j < srcBitmap.getHeight(); j++) {
                for (int i = 0; i < srcBitmap.getWidth(); i++) {
                    int color = srcBitmap.getPixel(i, j);

                    double R = ((color >> 16) & 0xff);
                    double G = ((color >> 8) & 0xff);
                    double B = ((color >> 0) & 0xff);
                    // Each component is rounded up; a black pixel gives Y = 16 and U = V = 128.
                    // Values above 127 survive the byte cast as their low eight bits.
                    int Y = (int) Math.ceil(0.183 * R + 16.0 + 0.614 * G + 0.062 * B);
                    int U = (int) Math.ceil(128.0 - 0.101 * R - 0.338 * G + B * 0.439);
                    int V = (int) Math.ceil(R * 0.439 + 128.0 - G * 0.399 - B * 0.04);

                    // Each pixel writes Y followed by one chroma byte. On even rows, even columns
                    // get U and odd columns get V; odd rows swap them, so vertically adjacent
                    // pixels carry opposite chroma.
                    if (j % 2 == 0) {
                        ((byte[]) target[0])[counter++] = (byte) Y;
                        ((byte[]) target[0])[counter++] = (byte) (i % 2 == 0 ? U : V);
                    } else {
                        ((byte[]) target[0])[counter++] = (byte) Y;
                        ((byte[]) target[0])[counter++] = (byte) (i % 2 == 0 ? V : U);
                    }
                }
            }
        } catch (Exception e) {
            // An exception is only printed, and the partly filled array is still returned along
            // with its dimensions.
            e.printStackTrace();
        }
        return target;
    }

    //处理LED文字的匹配特效
    public static Bitmap applyLedColors(Bitmap srcBitmap, LedTextBean ledTextBean) {
        //背景透明度
        int transparency = ledTextBean.getTransparency();
        //背景颜色
        int background = Integer.valueOf(ledTextBean.getImgBackground(), 16);
        //文字颜色
        int textColor = Integer.valueOf(ledTextBean.getTextColor(), 16);
        for (int y = 0; y < srcBitmap.getHeight(); y++) {
            for (int x = 0; x < srcBitmap.getWidth(); x++) {
                int pixel = srcBitmap.getPixel(x, y);
                // A value of 0 is a fully transparent pixel where nothing was drawn. Any other
                // value, antialiased edges included, becomes solid text colour. The bitmap is
                // edited in place and must be mutable, and a transparency outside 0 to 2 leaves
                // empty pixels as they are.
                if (pixel == 0) {
                    //目标的求解与背景透明有关系
                    switch (transparency) {
                        case 0:
                            // 0xffffff has zero alpha, so the pixel stays transparent.
                            srcBitmap.setPixel(x, y, 0xffffff);
                            break;
                        case 1:
                            // One pixel in every three along a row stays transparent, at column
                            // offset 0, 1 and 0 for rows with y%3 = 0, 1 and 2, which gives a
                            // dotted background.
                            if (y % 3 == 0) {
                                // & binds tighter than |, so the background's RGB is kept and
                                // alpha is forced to 0xff.
                                srcBitmap.setPixel(x, y, x % 3 != 0 ? 0xff000000 | background & 0x00ffffff : 0xffffff);
                            } else if (y % 3 == 1) {
                                srcBitmap.setPixel(x, y, x % 3 != 1 ? 0xff000000 | background & 0x00ffffff : 0xffffff);
                            } else {
                                srcBitmap.setPixel(x, y, x % 3 != 0 ? 0xff000000 | background & 0x00ffffff : 0xffffff);
                            }
                            break;
                        case 2:
                            srcBitmap.setPixel(x, y, 0xff000000 | background & 0x00ffffff);
                            break;
                    }
                } else {
                    srcBitmap.setPixel(x, y, 0xff000000 | textColor & 0x00ffffff);
                }
            }
        }
        return srcBitmap;
    }

}
