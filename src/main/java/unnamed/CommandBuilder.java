/*
 * Builds byte packets for numbered device commands. A table of fixed headers, indexed by command
 * number, supplies each packet's prefix. encodeCommand appends either the payload or bytes packed
 * from integer extras, writes the total length into bytes 1 and 2, and ends with a checksum byte.
 * A CommandBuilder must be constructed before any encoding, because the constructor fills the
 * shared static table. The finished packet is wrapped in a ViewState with a Callback that carries
 * a label, the header length and response settings.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public class CommandBuilder implements CommandFactory {
  /**
   * Shared by all instances and empty until the first constructor call runs initTable; each row is
   * the header for the command whose index equals its row number.
   */
  public static byte[][] commandTable = (byte[][]) Array.newInstance(byte.class, 0, 0);

  /**
   * Fills the static table only while it is still empty, so later instances reuse the rows built
   * by the first one.
   */
  public CommandBuilder() {
    if (commandTable.length == 0)
      initTable();
  }

  /**
   * Entry point from CommandFactory: payload must be a byte array or null and extras an Object
   * array or null, otherwise the casts throw ClassCastException before any encoding starts.
   */
  @Override
  public ViewState createCommand(int commandIndex, Object payload, Object extras, int state) {
    return encodeCommand(commandIndex, (byte[]) payload, (Object[]) extras, state);
  }

  /**
   * Only copies its arguments into a new ViewState; when called from encodeCommand, the extras
   * array arrives here as the tag.
   */
  public final ViewState createPacket(Object packet, Object commandIndex, Object tag, int state, Callback callback) {
    ViewState pkg = new ViewState();
    pkg.setPacket(packet);
    pkg.setCommandIndex(commandIndex);
    pkg.setState(state);
    pkg.setTag(tag);
    pkg.setCallback(callback);
    return pkg;
  }

  /**
   * The result is laid out as header, then body, then one checksum byte; for example, index 0 with
   * a null payload gives seven bytes, the six-byte header plus the checksum slot. An index outside
   * the table throws ArrayIndexOutOfBoundsException on the first table access, before anything is
   * built.
   */
  public final ViewState encodeCommand(int commandIndex, byte[] payload, Object[] extras, int state) {
    // Taken from the table row before any case replaces packet, and handed to the Callback, so it
    // marks where the body begins even for the longer rows.
    int headerLength = commandTable[commandIndex].length;
    byte[] body;
    // A null payload counts as empty, so header-only packets still receive the length and checksum
    // bytes.
    if (payload == null) {
      body = new byte[0];
    } else {
      body = payload;
    }
    // Arrays.copyOf returns a new zero-padded array, so the length and checksum writes below never
    // change the shared table row. The one extra slot at the end starts at zero and later becomes
    // the checksum.
    byte[] packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + body.length + 1);
    // Default label, kept by every case that does not set its own.
    String name = "其他指令";
    // Both stay zero unless a case sets them; only indices 70 to 73 and 83 do, and they are passed
    // on unchanged in the Callback.
    int responseMode = 0;
    int responseSize = 0;
    switch (commandIndex) {
      // These indices append the whole payload after the header and keep the default label.
      case 0:
      case 1:
      case 2:
      case 3:
      case 20:
      case 54:
      case 56:
      case 63:
      case 64:
      case 65:
      case 66:
      case 69:
      case 92:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        break;
      // header only, the payload is not copied
      case 4:
      case 5:
      case 6:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 16:
      case 17:
      case 18:
      case 19:
      case 21:
      case 24:
      case 25:
      case 26:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 57:
      case 58:
      case 59:
      case 60:
      case 61:
      case 62:
      case 77:
      case 80:
        break;
      // From here, each labelled case copies the body exactly as the first group does; the cases
      // differ only in the label and response values they set.
      case 7:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【预案保存指令】";
        break;
      case 8:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【预案调用指令】";
        break;
      case 9:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【预案删除指令】";
        break;
      case 15:
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + body.length + 1);
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【配置屏幕指令】";
        break;
      case 22:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【水平地址位数指令】";
        break;
      case 23:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【控制卡版本号指令】";
        break;
      case 27: {
        // extras[0] must be an int array with at least eight entries, and the payload is ignored.
        // values[0] and values[4] to values[7] are written as two bytes each, low byte first, and
        // values[1] to values[3] as one byte each: 2 + 3 + 8 = 13 bytes. For instance, values[0] =
        // 0x0102 yields 0x02 then 0x01.
        int[] values = (int[]) extras[0];
        byte[] bytes = new byte[] {(byte) (values[0] & 0xFF), (byte) (values[0] >> 8 & 0xFF),
                (byte) (values[1] & 0xFF), (byte) (values[2] & 0xFF), (byte) (values[3] & 0xFF),
                (byte) (values[4] & 0xFF), (byte) (values[4] >> 8 & 0xFF), (byte) (values[5] & 0xFF),
                (byte) (values[5] >> 8 & 0xFF), (byte) (values[6] & 0xFF), (byte) (values[6] >> 8 & 0xFF),
                (byte) (values[7] & 0xFF), (byte) (values[7] >> 8 & 0xFF) };
        // Sized from the 13 packed bytes rather than the payload, plus the checksum slot.
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + 13 + 1);
        System.arraycopy(bytes, 0, packet, commandTable[commandIndex].length, 13);
        name = "【开窗指令】";
        break;
      }
      case 28: {
        // Same packing as index 27 but with seven values: values[1] and values[2] take one byte
        // each, while values[0] and values[3] to values[6] take two bytes each, giving 12 bytes.
        int[] values = (int[]) extras[0];
        byte[] bytes = new byte[] {(byte) (values[0] & 0xFF), (byte) (values[0] >> 8 & 0xFF),
                (byte) (values[1] & 0xFF), (byte) (values[2] & 0xFF), (byte) (values[3] & 0xFF),
                (byte) (values[3] >> 8 & 0xFF), (byte) (values[4] & 0xFF), (byte) (values[4] >> 8 & 0xFF),
                (byte) (values[5] & 0xFF), (byte) (values[5] >> 8 & 0xFF), (byte) (values[6] & 0xFF),
                (byte) (values[6] >> 8 & 0xFF) };
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + 12 + 1);
        System.arraycopy(bytes, 0, packet, commandTable[commandIndex].length, 12);
        name = "【移动窗口指令】";
        break;
      }
      case 29:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【关闭窗口指令】";
        break;
      case 30:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【关闭全部窗口指令】";
        break;
      case 31:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【切换信号源指令】";
        break;
      case 53:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【输入卡检测指令】";
        break;
      case 55:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【输出卡检测指令】";
        break;
      case 67: {
        // extras must hold two Integer objects, and a null entry throws NullPointerException on
        // unboxing. Each value is written as two bytes, low byte first, so first = 300 gives 0x2C
        // then 0x01.
        int first = (Integer) extras[0];
        int second = (Integer) extras[1];
        byte[] bytes = new byte[] {(byte) (first & 0xFF), (byte) (first >> 8 & 0xFF),
                (byte) (second & 0xFF), (byte) (second >> 8 & 0xFF) };
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + 4 + 1);
        System.arraycopy(bytes, 0, packet, commandTable[commandIndex].length, 4);
        break;
      }
      case 68:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【输出卡检测指令(包含输出卡类型)】";
        break;
      case 70:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【同步开窗信息指令】";
        responseSize = 13;
        break;
      case 71:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【同步拼接幕墙信息指令】";
        responseMode = 8;
        break;
      case 72:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【同步预案ID指令】";
        responseSize = 3;
        responseMode = 1;
        break;
      case 73:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【同步预案开窗信息指令】";
        responseSize = 14;
        break;
      case 74:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【设置幕墙行列信息指令】";
        break;
      case 75:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【获取拼接处理器设备ID指令】";
        break;
      case 76:
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + body.length + 1);
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【配置屏幕坐标指令】";
        break;
      case 78: {
        // extras[0] needs at least five ints: values[0] is written as one byte and the other four
        // as two bytes each, low byte first, for 9 bytes in total.
        int[] values = (int[]) extras[0];
        byte[] bytes = new byte[] {(byte) (values[0] & 0xFF), (byte) (values[1] & 0xFF),
                (byte) (values[1] >> 8 & 0xFF), (byte) (values[2] & 0xFF),
                (byte) (values[2] >> 8 & 0xCFF), (byte) (values[3] & 0xFF),
                (byte) (values[3] >> 8 & 0xFF), (byte) (values[4] & 0xFF),
                (byte) (values[4] >> 8 & 0xFF) };
        packet = Arrays.copyOf(commandTable[commandIndex], commandTable[commandIndex].length + 9 + 1);
        System.arraycopy(bytes, 0, packet, commandTable[commandIndex].length, 9);
        name = "【输出卡分辨率设置指令】";
        break;
      }
      case 79:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【输出卡时钟设置指令】";
        break;
      case 81:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【输出卡窗口显示同步指令】";
        break;
      case 82:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【检测拼接屏类型指令】";
        break;
      case 83:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【获取输出端口分辨率信息指令】";
        responseSize = 6;
        responseMode = 7;
        break;
      case 84:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【单个音频信号绑定播放，暂停，解绑指令】";
        break;
      case 85:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【所有音频信号，播放，暂停，解绑指令】";
        break;
      case 86:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【获取当前设备是否有音频控制指令】";
        break;
      case 87:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【同步音频绑定以及状态信息指令】";
        break;
      case 88:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【设置输出卡类型指令】";
        break;
      case 89:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【获取输出卡类型指令】";
        break;
      case 90:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【APP端发送中控指令】";
        break;
      case 91:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【幕墙切换指令】";
        break;
      case 93:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【清除所有幕墙指令】";
        break;
      case 94:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【检测设备类型】";
        break;
      case 95:
        System.arraycopy(body, 0, packet, commandTable[commandIndex].length, body.length);
        name = "【设置幕墙分辨率】";
        break;
      default:
        // Reached only by a table index that has no case above; the resulting empty array makes
        // the length write below throw ArrayIndexOutOfBoundsException.
        packet = new byte[0];
        break;
    }
    // bytes 1 and 2 carry the total packet length, little endian
    int len = packet.length;
    // The length counts header, body and checksum byte, and only its low 16 bits are kept. For
    // example, header-only index 4 gives 6 + 0 + 1 = 7, stored as 7 then 0.
    packet[1] = (byte) (len & 0xFF);
    packet[2] = (byte) (len >> 8 & 0xFF);
    // the last byte becomes the inverted sum of all preceding bytes
    for (int index = 0; index < packet.length; index++)
      if (index == packet.length - 1) {
        // Runs only on the final pass, after the sum is complete; XOR with all ones flips every
        // bit. Index 0 with no payload sums 58 + 7 + 0 + 0 + 48 + 1 = 114, so the last byte ends
        // as 0x8D.
        packet[packet.length - 1] = ((byte) (packet[(packet.length - 1)] ^ 0xFFFFFFFF));
      } else {
        // Byte addition wraps modulo 256, so the running sum always fits in the slot, and because
        // the slot began at zero it ends up holding exactly the sum of the earlier bytes.
        packet[(packet.length - 1)] = ((byte) (packet[(packet.length - 1)] + packet[index]));
      }
    // The packet, the command index and the extras go into the ViewState. The Callback
    // receives the label, the header length and the response settings.
    return createPacket(packet, commandIndex, extras, state, new Callback(name, headerLength, responseMode, responseSize));
  }

  /**
   * Row order defines the command indices used by encodeCommand, so inserting or removing a row
   * shifts every later command. Most rows are 6 bytes, but some are 7.
   */
  public final void initTable() {
    // Bytes 1 and 2 of every row are overwritten in each packet by the computed length, so the
    // values listed for them here never appear in an encoded packet.
    byte[][] table = new byte[][]{ { 58, 0, 0, 0, 48, 1 }, { 58, 0, 0, 0, 48, 2 }, { 58, 0, 0, 0, 48, 3 }, {
      58, 8, 0, 0, 48, 4 }, { 58, 7, 0, 0, 48, 5 }, { 58, 8, 0, 0, 64, 1 }, { 58, 7, 0, 0, 64, 2 }, {
      58, 8, 0, 0, 80, 1 }, { 58, 8, 0, 0, 80, 2 }, { 58, 8, 0, 0, 80, 3 }, { 58, 7, 0, 0, 96, 1 }, {
      58, 7, 0, 0, 96, 2 }, { 58, 7, 0, 0, 96, 3 }, { 58, 23, 0, 0, 96, 4 }, { 58, 7, 0, 0, 96, 5 }, {
      58, 0, 0, 0, 96, 6 }, { 58, 8, 0, 0, 96, 7 }, { 58, 7, 0, 0, 96, 8 }, { 58, 7, 0, 0, 96, 9 }, {
      58, 8, 0, 0, 96, 9 }, { 58, 7, 0, 0, 96, 10 }, { 58, 7, 0, 0, 96, 10 }, { 58, 8, 0, 0, 96, 12 }, {
      58, 7, 0, 0, 96, 13 }, { 58, 17, 0, 0, 96, 13 }, { 58, 0, 0, 0, 96, 14 }, { 58, 16, 0, 0, 96, 14 }, {
      58, 20, 0, 0, -128, 1 }, { 58, 19, 0, 0, -128, 2 }, { 58, 9, 0, 0, -128, 3 }, { 58, 7, 0, 0, -128, 4 }, {
      58, 10, 0, 0, -128, 5 }, { 58, 17, 0, 0, -128, 6 }, { 58, 9, 0, 0, -112, 1 }, { 58, 9, 0, 0, -112, 2 }, {
      58, 9, 0, 0, -112, 3 }, { 58, 9, 0, 0, -112, 4 }, { 58, 9, 0, 0, -112, 5 }, { 58, 9, 0, 0, -112, 6 }, {
      58, 9, 0, 0, -112, 7 }, { 58, 9, 0, 0, -112, 8 }, { 58, 9, 0, 0, -112, 9 }, { 58, 9, 0, 0, -112, 10 }, {
      58, 10, 0, 0, -111, 1 }, { 58, 10, 0, 0, -111, 2 }, { 58, 15, 0, 0, -111, 3 }, { 58, 15, 0, 0, -111, 4 }, {
      58, 10, 0, 0, -111, 5 }, { 58, 10, 0, 0, -110, 1 }, { 58, 13, 0, 0, -110, 2 }, { 58, 0, 0, 0, -110, 3 }, {
      58, 0, 0, 0, -110, 4 }, { 58, 17, 0, 0, -109, 1 }, { 58, 7, 0, 0, 112, 2 }, { 58, 0, 0, 0, 112, 2 }, {
      58, 7, 0, 0, 112, 1 }, { 58, 0, 0, 0, 112, 1 }, { 58, 8, 0, 0, 112, 3 }, { 58, 12, 0, 0, 112, 3 }, {
      58, 8, 0, 0, 112, 5 }, { 58, 18, 0, 0, 112, 5 }, { 58, 8, 0, 0, 112, 4 }, { 58, 18, 0, 0, 112, 4 }, {
      58, 8, 0, 0, -80, 1 }, { 58, 10, 0, 0, -80, 2 }, { 58, 8, 0, 0, -80, 3 }, { 58, 0, 0, 0, -80, 4 }, {
      58, 11, 0, 0, -80, 5 }, { 58, 7, 0, 0, 112, 6 }, { 58, 11, 0, 0, -80, 6, 0 }, { 58, 7, 0, 0, -128, 7 }, {
      58, 7, 0, 0, 96, 16 }, { 58, 7, 0, 0, 80, 4 }, { 58, 7, 0, 0, 80, 5 }, { 58, 9, 0, 0, 96, 18 }, {
      58, 7, 0, 0, 96, 19 }, { 58, 0, 0, 0, 96, 20 }, { 58, 9, 0, 0, 112, 7 }, { 58, 16, 0, 0, 112, 8 }, {
      58, 13, 0, 0, 112, 9 }, { 58, 8, 0, 0, 112, 10 }, { 58, 8, 0, 0, 112, 11 }, { 58, 7, 0, 0, 96, 21 }, {
      58, 7, 0, 0, 96, 22 }, { 58, 0, 0, 0, 112, 12, 0 }, { 58, 9, 0, 0, 112, 12, 1 }, { 58, 8, 0, 0, 112, 12, 2 }, {
      58, 8, 0, 0, 112, 12, 3 }, { 58, 0, 0, 0, 112, 13 }, { 58, 7, 0, 0, 112, 14 }, { 58, 0, 0, 0, 96, 23 }, {
      58, 0, 0, 0, 96, 32 }, { 58, 7, 0, 0, 0, 96, 22 }, { 58, 8, 0, 0, 96, 33 }, { 58, 8, 0, 0, 96, 37 }, {
      58, 8, 0, 0, 96, 17 } };
    // The table is fully built in a local variable before it is assigned, so the static field
    // never holds a partly filled array.
    commandTable = table;
  }
}
