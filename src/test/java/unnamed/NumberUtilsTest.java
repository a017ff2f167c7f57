package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void serverAddressRule() {
        assertTrue(NumberUtils.isValidIpv4("127.0.0.1"));
        assertTrue(NumberUtils.isValidIpv4("192.168.001.005"));
        assertFalse(NumberUtils.isValidIpv4("0.1.2.3"));
        assertFalse(NumberUtils.isValidIpv4("256.1.1.1"));
        assertFalse(NumberUtils.isValidIpv4("1.2.3"));
    }

    @Test
    public void hexTokensBecomeFrameBytes() {
        assertArrayEquals(new byte[]{0x3A, 0x07, 0x00, 0x00, 0x60, 0x0F, 0x4F},
                NumberUtils.parseHexBytes("3A 07 00 00 60 0F 4F"));
        assertNull(NumberUtils.parseHexBytes(""));
        assertEquals("3a    7    ", NumberUtils.toHexString(new byte[]{0x3A, 0x07}));
    }

    @Test
    public void spokenChineseNumbers() {
        assertEquals(15, NumberUtils.parseChineseNumber("十五"));
        assertEquals(321, NumberUtils.parseChineseNumber("三百二十一"));
        assertEquals(12000, NumberUtils.parseChineseNumber("一万二千"));
        assertEquals(-1, NumberUtils.parseChineseNumber("x"));
    }
}
