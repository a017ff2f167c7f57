package unnamed;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.garvotro.easycontrol.beans.LedTextBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rendering rules the LED upload sends to the processor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LedBitmapUtilsTest {

    private static LedTextBean bean(String font, int layout) {
        LedTextBean bean = new LedTextBean();
        bean.setText("LED");
        bean.setTextFont(font);
        bean.setTextColor("FF0000");
        bean.setImgBackground("0000FF");
        bean.setTextLayout(layout);
        return bean;
    }

    /** Font 中 draws two thirds of the height plus a twentieth; alignment places the text. */
    @Test
    public void textIsDrawnAtFontHeightAndAlignment() {
        Bitmap left = LedBitmapUtils.drawLedText(RuntimeEnvironment.getApplication(), bean("中", 0), 600, 300, 1);
        assertEquals(600, left.getWidth());
        assertEquals(210, left.getHeight());
        Bitmap right = LedBitmapUtils.drawLedText(RuntimeEnvironment.getApplication(), bean("中", 2), 600, 300, 1);
        assertTrue(inkColumns(left)[0] < 50);
        assertTrue(inkColumns(right)[1] > 550);
        assertTrue(inkColumns(right)[0] > 200);

        Object[] scaled = LedBitmapUtils.scaleBitmap(left, 300);
        assertEquals(300, scaled[0]);
        assertEquals(105, scaled[1]);
        assertEquals(105, ((Bitmap) scaled[2]).getHeight());
    }

    /** Text wider than the screen is shrunk to fit and stays centred on the row as fitting text does. */
    @Test
    public void shrunkTextStaysCentred() {
        LedTextBean bean = bean("中", 0);
        bean.setText("LEDLEDLEDLED");
        Bitmap bitmap = LedBitmapUtils.drawLedText(RuntimeEnvironment.getApplication(), bean, 600, 300, 1);
        int top = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (top < 0) top = y;
                    bottom = y;
                    break;
                }
            }
        }
        assertEquals(100, (top + bottom) / 2, 3);
    }

    /** Half transparency leaves one background pixel in three see-through; text pixels turn solid. */
    @Test
    public void halfTransparencyMeshAndSolidText() {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(2, 2, 0x40123456);
        LedTextBean bean = bean("小", 0);
        bean.setTransparency(1);
        LedBitmapUtils.applyLedColors(bitmap, bean);
        int blue = 0xFF0000FF;
        assertEquals(0, bitmap.getPixel(0, 0) >>> 24);
        assertEquals(blue, bitmap.getPixel(1, 0));
        assertEquals(blue, bitmap.getPixel(0, 1));
        assertEquals(0, bitmap.getPixel(1, 1) >>> 24);
        assertEquals(0, bitmap.getPixel(0, 2) >>> 24);
        assertEquals(0xFFFF0000, bitmap.getPixel(2, 2));
    }

    /** Two bytes a pixel: Y then U/V alternating by column, the order flipped on odd rows. */
    @Test
    public void yuvOrderFlipsOnOddRows() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        Object[] yuv = LedBitmapUtils.convertToYuv(bitmap);
        assertEquals(2, yuv[1]);
        assertEquals(2, yuv[2]);
        byte y = 63, u = 103, v = (byte) 240;
        assertArrayEquals(new byte[]{y, u, y, v, y, v, y, u}, (byte[]) yuv[0]);
        bitmap.eraseColor(0xFF808080);   // grey carries no colour: U and V stay at 128
        byte[] grey = (byte[]) LedBitmapUtils.convertToYuv(bitmap)[0];
        assertEquals((byte) 128, grey[1]);
        assertEquals((byte) 128, grey[3]);
    }

    private static int[] inkColumns(Bitmap bitmap) {
        int first = -1, last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    if (first < 0) first = x;
                    last = x;
                    break;
                }
            }
        }
        return new int[]{first, last};
    }
}
