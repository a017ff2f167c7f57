/*
 * Feeds hand-built reply frames to SpliceCommandHandler.dispatch for tasks from
 * CommandBuilder.encodeCommand, then checks the returned value and the AppConfig statics the
 * replies set. A frame is 3A, a two-byte little-endian length, 00, group, sub, payload and a
 * checksum that is the NOT of the byte sum before it.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpliceCommandHandlerTest {

    /** The 94 reply's type byte picks the several-walls mode; a bad checksum changes nothing. */
    @Test
    public void deviceTypeReplySetsSmoothMode() {
        SpliceCommandHandler handler = new SpliceCommandHandler();
        ViewState task = new CommandBuilder().encodeCommand(94, new byte[0], null, 1);
        // Starting from false means the later assertTrue can only pass if the reply set the flag.
        AppConfig.smoothDevice = false;
        // leading noise, then 3A 08 00 00 60 25 01 ck
        byte[] reply = {0x00, 0x3A, 0x08, 0x00, 0x00, 0x60, 0x25, 0x01, 0x37};
        // 3A+08+60+25+01 = C8, and NOT C8 = 37, which matches the last byte; the expected 8 is the
        // frame's own length, with the leading 00 not counted.
        assertEquals(8, handler.dispatch(task, new Object[]{TcpClient.ResultCode.RECEIVE_SUCCESS, reply}));
        assertTrue(AppConfig.smoothDevice);

        // The sum becomes C7, whose NOT is 38, so the final 37 no longer matches.
        reply[7] = 0x00;
        assertEquals(-2, handler.dispatch(task, new Object[]{TcpClient.ResultCode.RECEIVE_SUCCESS, reply}));
        assertTrue(AppConfig.smoothDevice);
    }

    /** The 75 reply carries the 12-byte CPU id from byte 7; it becomes the hex device id. */
    @Test
    public void deviceIdReplyBecomesHexId() {
        ViewState task = new CommandBuilder().encodeCommand(75, new byte[0], null, 1);
        byte[] reply = new byte[20];
        // Length 20 in the low byte, 00, group 60, sub 13, then 12 as the id's byte count.
        byte[] head = {0x3A, 20, 0, 0, 0x60, 0x13, 12};
        System.arraycopy(head, 0, reply, 0, head.length);
        for (int i = 0; i < 12; i++) reply[7 + i] = (byte) (0xA0 + i);
        // The byte sum of bytes 0–18 wraps in a byte, and its NOT becomes the checksum.
        byte sum = 0;
        for (int i = 0; i < 19; i++) sum += reply[i];
        reply[19] = (byte) ~sum;
        assertEquals(20, new SpliceCommandHandler().dispatch(task, new Object[]{TcpClient.ResultCode.RECEIVE_SUCCESS, reply}));
        // Each id byte, A0 through AB, becomes two uppercase hex digits, giving 24 characters.
        assertEquals("A0A1A2A3A4A5A6A7A8A9AAAB", AppConfig.pendingMessage);
    }
}
