package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommandBuilderTest {

    /** Wall switch 91 to wall 2: header 3A len 00 60 20, payload, NOT of the byte sum. */
    @Test
    public void buildsFrameWithLengthAndChecksum() {
        ViewState task = new CommandBuilder().encodeCommand(91, new byte[]{2}, null, 1);
        // 3A+08+00+00+60+20+02 = C4, NOT C4 = 3B
        assertArrayEquals(new byte[]{0x3A, 0x08, 0x00, 0x00, 0x60, 0x20, 0x02, 0x3B}, (byte[]) task.getPacket());
        assertEquals(91, task.getCommandIndex());
    }

    /** Open window 27 packs id and pixels as 2 bytes LE, input and cells as 1 byte. */
    @Test
    public void packsOpenWindowValues() {
        int[] values = {300, 5, 0x11, 0x22, 0, 960, 1920, 1080};
        byte[] frame = (byte[]) new CommandBuilder()
                .encodeCommand(27, new byte[0], new Object[]{values}, 1).getPacket();
        assertEquals(20, frame.length);
        assertArrayEquals(new byte[]{0x2C, 0x01, 5, 0x11, 0x22, 0, 0, (byte) 0xC0, 0x03, (byte) 0x80, 0x07, 0x38, 0x04},
                java.util.Arrays.copyOfRange(frame, 6, 19));
        assertEquals(20, new SpliceCommandHandler().verifyChecksum(frame, null));
    }

    /** Rows 54, 56, 69 and 92 carry their payload like their siblings; 43 is 91 01 as 44 to 47 are 91 02 to 91 05. */
    @Test
    public void everyTableRowBuildsItsFrame() {
        for (int index : new int[]{54, 56, 69, 92}) {
            byte[] frame = (byte[]) new CommandBuilder().encodeCommand(index, new byte[]{5}, null, 1).getPacket();
            assertEquals(CommandBuilder.commandTable[index].length + 2, frame.length);
            assertEquals(5, frame[frame.length - 2]);
            assertEquals(frame.length, new SpliceCommandHandler().verifyChecksum(frame, null));
        }
        byte[] frame = (byte[]) new CommandBuilder().encodeCommand(43, new byte[3], null, 1).getPacket();
        assertArrayEquals(new byte[]{0x3A, 10, 0, 0, (byte) 0x91, 1}, java.util.Arrays.copyOf(frame, 6));
    }

    /** The matrix packager builds; its default user and password command opens with one "cmd : ". */
    @Test
    public void matrixDefaultUserCommand() {
        assertEquals("cmd : SetDefaultUserPasswdIpc\r\ndefault_user : u1\r\ndefault_passwd : p1\r\n",
                new MatrixCommandPackager().buildCommand(15, new Object[]{"u1", "p1"}, null, 1).getPacket());
    }
}
