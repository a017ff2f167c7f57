/*
 * Parses replies from a device that drives a wall of screens and builds the outgoing request for
 * each numbered command. It keeps a local database of input and output cards, walls, screens,
 * plans, windows and audio settings in step with the device. encodeCommand sends the packet held
 * in a ViewState through a FrameSource, and for the listed query commands it waits for a reply.
 * dispatch then cuts the matching frame out of that raw reply with findFrame, splitFrames or
 * findSyncFrame and hands it to one parse method. Each parse method first checks its frame with
 * verifyChecksum, then writes results through CardManager, LitePal or AppConfig fields. The
 * AppConfig.smoothDevice flag, set by the command-94 reply, chooses the reply layout dispatch
 * expects for screens, walls, plans and windows, so that reply must be parsed before those
 * queries.
 */
package unnamed;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.beans.CardIn;
import com.garvotro.easycontrol.beans.CardOut;
import com.garvotro.easycontrol.beans.CardOutType;
import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Holds no per-reply state of its own: every parse result goes to shared stores (CardManager
 * tables, LitePal and AppConfig fields). A second reply to the same command therefore replaces or
 * adds to what the first one stored, as described at each parser.
 */
public class SpliceCommandHandler implements CommandHandler {

    /**
     * Header pattern searched by findSyncFrame. Only index 0 and indices 5 and 6 are ever
     * compared; the zeros at indices 1 to 4 are skipped because those positions hold the variable
     * frame length.
     */
    public byte[] syncHeader = new byte[]{
            ':', 0, 0, 0, 0,
            0x60, 0x16};


    /**
     * Returns the parser's result for the command in state. That is the checked frame length for
     * single-frame parsers, 1 or 0 for parseWallInfo, 1 or -1 for the other wall-pair parsers, and
     * -1 when no matching frame is found. In the smooth-device loops the value is the result of
     * the last pair parsed, so an earlier failed pair is not reflected.
     */
    @Override
    public int dispatch(ViewState state, Object[] params) {
        // Stays -1 when the command index has no case below, or when no frame for it is found in
        // the reply.
        int ret = -1;
        // params[1] must hold the raw reply bytes, and getCommandIndex() must be an Integer command
        // code.
        byte[] bytes = (byte[]) params[1];

        // Logging sees the whole raw buffer before any frame is cut out of it, so bytes that
        // belong to no frame are printed too.
        logReceived(state, bytes);
        //待指令结果集合
        byte[] frame = new byte[0];
        byte[][] cmdArr = null;
        byte[][] dataArr = null;
        //先从原始结果中查找对应指令二进制结果 兼容平滑 与非平滑
        switch ((Integer) state.getCommandIndex()) {
            case 94:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseDeviceType(frame, state);
                }
                break;
            // Input-card reply: parseCardIn replaces the whole input-card table when the frame
            // passes its check.
            case 53:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseCardIn(frame, state);
                }
                break;
            // Output-card-type reply: parseCardOutType clears and refills the card-type table.
            case 89:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseCardOutType(frame, state);
                }
                break;
            // Output-card reply: parseCardOut also sets AppConfig.nodeOutsPerCard from the frame.
            case 68:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseCardOut(frame, state);
                }
                break;
            case 87:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseAudioBinding(frame, state);
                }
                break;
            // CPU id reply: parseCpuId stores its decoded text in AppConfig.pendingMessage.
            case 75:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    ret = parseCpuId(frame, state);
                }
                break;
            case 83:
                // smoothDevice holds whatever the last parsed command-94 reply set. Before such a
                // reply arrives, the current AppConfig value decides which layout is expected
                // here.
                if (AppConfig.smoothDevice) {
                    //如果当前设备为平滑机型
                    CardManager.screenInfos().deleteAll();
                    boolean done = false;
                    while (!done) {
                        // Each pass first cuts the next command-91 frame, whose byte 6 carries the
                        // wall id, and then the command-92 data frame that follows it. Any bytes
                        // before either header are discarded.
                        cmdArr = splitFrames(91, bytes);
                        dataArr = splitFrames(92, cmdArr[1]);
                        //再拆装
                        if (cmdArr[0].length > 0 && dataArr[0].length > 0) {
                            ret = parseWallScreenInfo(cmdArr[0], dataArr[0], state);
                            // Continuing with the bytes after the data frame means each pass
                            // consumes one pair. The loop ends once splitFrames finds no further
                            // pair, because it then returns empty arrays.
                            bytes = dataArr[1];
                        } else {
                            done = true;
                        }
                    }
                } else {
                    // Non-smooth screen info is located by the fixed syncHeader pattern rather
                    // than by this command's table entry.
                    frame = findSyncFrame(((Integer) state.getCommandIndex()), bytes);
                    if (frame.length > 0) {
                        ret = parseScreenInfo(frame, state);
                    }
                }
                break;

            case 71:
                if (AppConfig.smoothDevice) {
                    // All walls are removed first, because parseWallInfo saves one wall per pair
                    // without deleting any others.
                    CardManager.spliceWalls().deleteAllWalls();
                    boolean done = false;
                    while (!done) {
                        //循环获取所有的墙
                        cmdArr = splitFrames(91, bytes);
                        //再次拿到一切的分段与signal分段
                        dataArr = splitFrames(71, cmdArr[1]);
                        //再次拆分
                        if (cmdArr[0].length > 0 && dataArr[0].length > 0) {
                            // ret becomes 1 or 0 here rather than a frame length, because
                            // parseWallInfo reduces its two checks to that.
                            ret = parseWallInfo(cmdArr[0], dataArr[0], state);
                            bytes = dataArr[1];
                        } else {
                            done = true;
                        }
                    }
                } else {
                    // A non-smooth reply describes one wall; parseSyncWallInfo stores it with id 0
                    // and replaces every stored wall.
                    frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                    if (frame.length > 0) {
                        ret = parseSyncWallInfo(frame, state);
                    }
                }

                break;
            case 86:
                frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                if (frame.length > 0) {
                    // Audio control reply: parseAudioControl sets AppConfig.audioControl from the
                    // frame.
                    ret = parseAudioControl(frame, state);
                }
                break;
            case 70:
                if (AppConfig.smoothDevice) {
                    // Current windows are cleared once, before the loop, because
                    // parseWindowInfoPair only saves and never deletes.
                    CardManager.popVideos().deleteAllCurrent();
                    boolean done = false;
                    while (!done) {
                        cmdArr = splitFrames(91, bytes);
                        dataArr = splitFrames(70, cmdArr[1]);
                        //再拆装
                        if (cmdArr[0].length > 0 && dataArr[0].length > 0) {
                            ret = parseWindowInfoPair(cmdArr[0], dataArr[0], state);
                            bytes = dataArr[1];
                        } else {
                            done = true;
                        }

                    }

                } else {
                    //非平滑机型
                    frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                    if (frame.length > 0) {
                        ret = parseWindowInfo(frame, state);
                    }
                }
                break;
            case 72:

                // No table is cleared here. parseWallPlans deletes the plans of each wall that
                // appears in the reply, so plans of walls missing from the reply stay stored.
                if (AppConfig.smoothDevice) {
                    boolean done = false;
                    while (!done) {
                        //循环获取所有的墙
                        cmdArr = splitFrames(91, bytes);
                        //再次拿到一切的分段与signal分段
                        dataArr = splitFrames(72, cmdArr[1]);
                        //再次拆分
                        if (cmdArr[0].length > 0 && dataArr[0].length > 0) {
                            ret = parseWallPlans(cmdArr[0], dataArr[0], state);
                            bytes = dataArr[1];
                        } else {
                            done = true;
                        }
                    }
                } else {
                    frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                    if (frame.length > 0) {
                        ret = parsePlans(frame, state);
                    }
                }
                break;
            case 73:
                // As with plans, windows are replaced per wall and plan inside parseWallPopVideos,
                // so walls absent from the reply keep their stored windows.
                if (AppConfig.smoothDevice) {
                    boolean done = false;
                    while (!done) {
                        //循环获取所有的墙
                        cmdArr = splitFrames(91, bytes);
                        //再次拿到一切的分段与signal分段
                        dataArr = splitFrames(73, cmdArr[1]);
                        //再次拆分
                        if (cmdArr[0].length > 0 && dataArr[0].length > 0) {
                            ret = parseWallPopVideos(cmdArr[0], dataArr[0], state);
                            bytes = dataArr[1];
                        } else {
                            done = true;
                        }
                    }
                } else {
                    frame = findFrame(((Integer) state.getCommandIndex()), bytes);
                    if (frame.length > 0) {
                        ret = parsePopVideos(frame, state);
                    }
                }
                break;
        }

        return ret;
    }

    /**
     * Sends the packet held by state and returns {result code, reply bytes, null, send result}.
     * The default array reports CMD_NOT_EXIST with an empty reply and 1 in slot 3; a null state
     * and commands 0, 1 and 23 get exactly that back without anything being sent.
     */
    @Override
    public Object[] encodeCommand(FrameSource src, ViewState state,
                                  Object[] args) {
        Object[] ret = {TcpClient.ResultCode.CMD_NOT_EXIST, new byte[0], null, 1};
        if (state == null) {
            return ret;
        }
        // 直接发送指令
        if (state.getTag() != null
                && state.getTag().equals("serial")) {
            // A "serial" tag sends the packet bytes as they are, whatever the command
            // index.
            ret[0] = TcpClient.ResultCode.CMD_SEND_DIRECT;
            // Only the send result is written, into slot 3; slot 1 keeps the empty reply because
            // nothing is read back.
            ret[3] = src.send(state.getPacket(), 5);
        } else {
            // 打印发送的命令
            if (((Integer) state.getCommandIndex()) != 66) {
                logSent(state);
            }
            switch ((Integer) state.getCommandIndex()) {
                case 0:
                case 1:
                case 23:
                    break;
                case 63:
                    ret[0] = TcpClient.ResultCode.CMD_SEND_DIRECT;
                    // Command 63 is sent directly with 0 as the second send argument and no reply
                    // is awaited.
                    ret[3] = src.send(state.getPacket(), 0);
                    break;
                case 66:
                    ret[0] = TcpClient.ResultCode.CMD_SEND_DIRECT;
                    ret[3] = src.send(state.getPacket(), 5);
                    break;
                case 53:
                case 55:
                case 68:
                case 70:
                case 71:
                case 72:
                case 73:
                case 75:
                case 83:
                case 86:
                case 87:
                case 89:
                case 94:
                    // 发送指令
                    ret = src.sendAndReceive(state.getPacket(), -1, 2000,
                            200, 1);

                    break;
                default:
                    // Any command not listed above is sent without waiting for a reply, and the
                    // send result is logged.
                    ret[0] = TcpClient.ResultCode.CMD_SEND_DIRECT;
                    ret[3] = src.send(state.getPacket(), 200);
                    AppLog.logInfo("SpliceSDCallBack", "直接发送指令返回值：" + ret[3]);
                    break;
            }
        }
        return ret;
    }


    /**
     * 本机码(CPUID)
     */
    public final int parseCpuId(byte[] bytes, ViewState state) {
        // Takes the 12 bytes that start at offset 7 of a checked frame and stores CpuIdCodec's
        // decoding of them in AppConfig.pendingMessage. A failed check or a short frame leaves the
        // previous value, and that value is still logged.
        byte[] buffer = new byte[12];
        int ret = verifyChecksum(bytes, state);
        if (ret > 0 && bytes.length >= 12 + 6) {//去掉cmd-head
            System.arraycopy(bytes, 6 + 1, buffer, 0, 12);
            AppConfig.pendingMessage = CpuIdCodec.decode(buffer);
        }
        AppLog.logInfo("SpliceSDCallBack", "CPUID = " + AppConfig.pendingMessage);
        return ret;
    }

    /**
     * 设备类型
     */
    public final int parseDeviceType(byte[] bytes, ViewState state) {
        // Byte 6 sets smoothDevice: 0 or 2 clears it, 1 or 3 sets it, and any other value leaves
        // the previous setting in place. The flag steers dispatch for commands 70, 71, 72, 73 and
        // 83, and how the window parsers compute wall size.
        int ret = verifyChecksum(bytes, state);
        if (ret > 0 && bytes.length > 6 + 1) {
            //判断是否为平滑机型
            byte type = bytes[6];
            //解析设备类型 type = 1 或者 3 为平滑 机型
            AppLog.logInfo("SpliceSDCallBack", "解析设备类型 type = " + type);
            switch (type) {
                case 0:
                case 2:
                    AppConfig.smoothDevice = false;
                    break;
                case 1:
                case 3:
                    AppConfig.smoothDevice = true;
                    break;

            }
        }
        return ret;
    }


    /**
     * 更新输入卡类型
     */
    public final int parseCardIn(byte[] bytes, ViewState state) {
        // Byte 6 is the card count, and each card takes two bytes from offset 7: its id, then a
        // status byte. The whole input-card table is replaced only when the checksum passes.
        int ret = verifyChecksum(bytes, state);

        AppLog.logInfo("TAG", "输入卡检测返回数据校验res=:" + ret);
        if (ret > 0) {
            List<CardIn> cardInList = new ArrayList<>();
            // The loop stops at whichever comes first: count times two bytes, or the last byte of
            // the frame. For example, count 2 with bytes 01 85 02 FF gives card 1 of type 5 (0x85
            // masked to 7 bits) present, and card 2 with type -1 and state 0, because 0xFF marks
            // an empty slot.
            for (int i = 7; i < bytes.length - 1 && i < (bytes[6] * 2) + 7; i += 2) {
                CardIn cardIn = new CardIn();
                cardIn.setCardInId(bytes[i]);//第0位 输入卡编号
                cardIn.setCardType((bytes[i + 1] & 0xff) == 0xFF ? -1 : bytes[i + 1] & 0x7F);
                cardIn.setInState((bytes[i + 1] & 0xff) == 0xFF ? 0 : 1);
                cardInList.add(cardIn);
            }

            //更新数据库
            CardManager.inputCards().deleteAll();
            CardManager.inputCards().saveAll(cardInList);

        }

        return ret;
    }

    /**
     * 更新输出卡定义
     */
    public final int parseCardOut(byte[] bytes, ViewState state) {
        int ret = verifyChecksum(bytes, state);
        if (ret > 0) {
            // Byte 7 is the output-port count per card. Only 2 is kept; any other value, for
            // example 3, is rewritten to 4 in the frame itself, so both AppConfig and every card
            // below see the same number.
            if (bytes.length >= 8) {
                //输出口数量不为2时按4处理
                if (bytes[7] != 2) {
                    bytes[7] = 4;
                }
                AppConfig.nodeOutsPerCard = bytes[7];
            }
            //解析输出卡定义，之后存数据库
            List<CardOut> cardOutList = new ArrayList<>();
            // Cards follow as id/type pairs from offset 8 and are read while at least two bytes
            // remain; byte 6 is not read by this parser.
            for (int i = 8; i < bytes.length - 1; i += 2) {
                CardOut cardOut = new CardOut();
                cardOut.setCardOutId(bytes[i]);//第0位 输出卡编号
                cardOut.setCardType(bytes[i + 1]);//第1位 输出卡类型
                cardOut.setOutState(bytes[i + 1] == 0 ? 1 : 0);//类型为0时输出状态为1
                cardOut.setNodeOutNum(bytes[7]);//输出口数量
                cardOutList.add(cardOut);
                AppLog.logInfo("SpliceSDCallBack", "当前输出卡 = " + cardOut);
            }

            // The table is replaced only when the checksum passes; a bad frame leaves the stored
            // cards as they were.
            CardManager.outputCards().deleteAll();
            CardManager.outputCards().saveAll(cardOutList);
        }
        return ret;
    }


    /**
     * 更新输出卡类型
     */
    public final int parseCardOutType(byte[] bytes, ViewState state) {
        // Reads unsigned id/type pairs from offset 7 while i < length - 2. For example, a 12-byte
        // frame gives pairs at 7 and 9, and none starting at 11.
        int ret = verifyChecksum(bytes, state);
        if (ret > 0 && bytes.length > 6) {
            List<CardOutType> cardOutTypes = new ArrayList<>();
            for (int i = 7; i < bytes.length - 2; i += 2) {
                int out_Id = bytes[i] & 0xFF;
                int out_Type = bytes[i + 1] & 0xFF;
                CardOutType cardOutType = new CardOutType();
                cardOutType.setCarOutId(out_Id);
                cardOutType.setType(out_Type);
                cardOutTypes.add(cardOutType);
            }

            //更新数据库输出卡
            CardManager.cardOutTypes().deleteAll();
            if (cardOutTypes.size() > 0) {
                LitePal.saveAll(cardOutTypes);
            }

        }
        return ret;
    }

    /**
     * 网络屏的屏参信息
     */
    public final int parseScreenInfo(byte[] bytes, ViewState state) {
        int ret = verifyChecksum(bytes, state);
        // Layout: bytes 7-8, 9-10 and 11-12 are low-byte-first values shared by every screen. Each
        // screen entry is read at offsets i+2 to i+6, with i stepping by 6 from 13 while i <
        // length - 6, so i+6 stays inside the frame.
        if (ret > 0 && bytes.length > 7) {

            List<ScreenInfo> screenInfos = new ArrayList<>();

            // Counts entries from 0 in reply order and is passed to each ScreenInfo as its
            // position.
            int screenStartID = 0;
            for (int i = 13; i < bytes.length - 6; i += 6) {


                int index_x = 0xFF & bytes[7] | (0xFF & bytes[8]) << 8;
                int index_y = 0xFF & bytes[9] | (0xFF & bytes[10]) << 8;
                int index_num = 0xFF & bytes[11] | (0xFF & bytes[12]) << 8;

                int screen_id = 0xFF & bytes[i + 2];
                //分辨率
                int screen_width = 0xFF & bytes[i + 3] | (0xFF & bytes[i + 4]) << 8;
                // Low byte first: bytes 0x80 and 0x07 give 0x0780, which is 1920.
                int screen_height = 0xFF & bytes[i + 5] | (0xFF & bytes[i + 6]) << 8;

                //屏幕序号为循环位置
                ScreenInfo screenInfo = new ScreenInfo(screen_id, screenStartID, screen_width, screen_height, index_x, index_y, index_num);
                // A non-smooth device reports one wall, so every screen gets wall id 0, the same
                // id parseSyncWallInfo gives that wall.
                screenInfo.setWallID(0);

                screenInfos.add(screenInfo);

                screenStartID++;

                AppLog.logInfo("SpliceSDCallBack", "屏幕信息：" + screenInfo.toString());
            }

            //插入数据库
            CardManager.screenInfos().deleteAll();

            if (screenInfos.size() > 0) {
                LitePal.saveAll(screenInfos);
            }

        }

        return ret;
    }

    /**
     * 平滑 墙的屏参信息
     */
    public final int parseWallScreenInfo(byte[] bytes, byte[] wallBytes, ViewState state) {
        int ret;
        // Both the command-91 frame and the command-92 data frame must pass. verifyChecksum
        // returns the frame length on success, so the test for > 1 also rejects one-byte frames.
        if (verifyChecksum(wallBytes, state) > 1 && verifyChecksum(bytes, state) > 1) {
            ret = 1;
        } else {
            ret = -1;
        }
        if (ret > 0 && wallBytes.length > 7 && bytes.length > 7) {
            List<ScreenInfo> screenInfos = new ArrayList<>();

            // The wall id is byte 6 of the command-91 frame, read as a signed byte and applied to
            // every screen in the data frame.
            int wall_ID = bytes[6];
            int screenStartID = 0;
            for (int i = 13; i < wallBytes.length - 6; i += 6) {


                int index_x = 0xFF & wallBytes[7] | (0xFF & wallBytes[8]) << 8;
                int index_y = 0xFF & wallBytes[9] | (0xFF & wallBytes[10]) << 8;
                int index_num = 0xFF & wallBytes[11] | (0xFF & wallBytes[12]) << 8;

                int screen_id = 0xFF & wallBytes[i + 2];
                //分辨率
                int screen_width = 0xFF & wallBytes[i + 3] | (0xFF & wallBytes[i + 4]) << 8;
                int screen_height = 0xFF & wallBytes[i + 5] | (0xFF & wallBytes[i + 6]) << 8;

                ScreenInfo screenInfo = new ScreenInfo(screen_id, screenStartID, screen_width, screen_height, index_x, index_y, index_num);
                screenInfo.setWallID(wall_ID);
                screenInfos.add(screenInfo);

                screenStartID++;

                AppLog.logInfo("SpliceSDCallBack", "屏幕信息：" + screenInfo.toString());
            }


            // Rows are only added: dispatch clears the table once before the pair loop, so the
            // screens of all walls in one reply accumulate.
            if (screenInfos.size() > 0) {
                LitePal.saveAll(screenInfos);
            }

        }

        return ret;
    }

    /**
     * 平滑 展开墙信息
     */
    public final int parseWallInfo(byte[] bytes, byte[] wallBytes, ViewState state) {
        // Checks both frames but returns just 1 or 0, so dispatch's ret becomes 1 on success and 0
        // on failure instead of a length.
        int ret = 0;
        int wallRet = verifyChecksum(bytes, state);
        ret = verifyChecksum(wallBytes, state);
        if (wallRet > 0 && ret > 0 && bytes.length > 7 && wallBytes.length > 6 + 7) {

            SpliceWall spliceWall = new SpliceWall();
            // The wall id comes from the command-91 frame; every other field comes from the data
            // frame, starting at byte 6.
            spliceWall.setWallId(bytes[6]);
            spliceWall.setRank(wallBytes[6]);//排
            spliceWall.setRow(wallBytes[7]);//行
            spliceWall.setNodeOutResolution(wallBytes[8]);//输出分辨率
            // A 16-bit value with the low byte at 9 and the high byte at 10; for example, 0x80 and
            // 0x07 give 1920.
            int landScapeRes = (wallBytes[9] & 0xff) | (wallBytes[10] << 8);
            spliceWall.setScreenLandScapeRes(landScapeRes);//横向
            int verResolution = (wallBytes[11] & 0xff) | (wallBytes[12] << 8);
            spliceWall.setScreenVerticalRes(verResolution);//竖向
            spliceWall.setType(wallBytes[13]);//墙特殊机型信息
            AppLog.logObjects("SpliceSDCallBack", "parseSynchronizeWallInfoResponse", spliceWall);

            // Saved without deleting anything, because dispatch empties the wall table before the
            // pair loop.
            CardManager.spliceWalls().saveWall(spliceWall);
        }

        return wallRet <= 0 || ret <= 0 ? 0 : 1;
    }

    /**
     * 同步墙信息
     */
    public final int parseSyncWallInfo(byte[] bytes, ViewState state) {
        // Same field layout as parseWallInfo's data frame, but the wall always gets id 0 and
        // replaces every stored wall, as the only wall a non-smooth device reports.
        int ret = verifyChecksum(bytes, state);
        if (ret > 0 && bytes.length > 6 + 7) {

            SpliceWall spliceWall = new SpliceWall();
            spliceWall.setRank(bytes[6]);//排
            spliceWall.setRow(bytes[7]);//行
            spliceWall.setNodeOutResolution(bytes[8]);//输出分辨率
            int landScapeRes = (bytes[9] & 0xff) | (bytes[10] << 8);
            spliceWall.setScreenLandScapeRes(landScapeRes);//横向
            int verResolution = (bytes[11] & 0xff) | (bytes[12] << 8);
            spliceWall.setScreenVerticalRes(verResolution);//竖向
            spliceWall.setType(bytes[13]);//墙特殊机型信息
            spliceWall.setWallId(0);//默认墙ID为0
            AppLog.logObjects("SpliceSDCallBack", "parseSynchronizeWallInfoResponse", spliceWall);

            CardManager.spliceWalls().deleteAllWalls();
            CardManager.spliceWalls().saveWall(spliceWall);
        }

        return ret;
    }

    /**
     * 平滑 解析全部方案
     */
    public final int parseWallPlans(byte[] bytes, byte[] planBytes, ViewState state) {

        int ret;
        // Both frames must pass with a length above 1. ret is set to 1 or -1, not a length.
        if (verifyChecksum(planBytes, state) > 1 && verifyChecksum(bytes, state) > 1) {
            ret = 1;
        } else {
            ret = -1;
        }

        List<Plan> planList = new ArrayList<>();
        // wallId holds byte 6 of the command-91 frame and is the wall id for every plan below.
        byte wallId = bytes[6];

        //解析方案
        if (ret > 0 && planBytes.length > 6 && bytes.length > 6 + 1) {

            // Plan entries are three bytes (id, rank, row) from offset 7, read while i < length -
            // 3. For example, a 16-byte frame yields entries at 7 and 10 only.
            for (int i = 7; i < planBytes.length - 3; i += 3) {
                Plan plan = new Plan();
                plan.setWallID(wallId);
                plan.setCheckState(0);
                plan.setPlanID(planBytes[i]);//方案ID
                plan.setScreenRank(planBytes[i + 1]);//方案屏幕排
                plan.setScreenRow(planBytes[i + 2]);//方案屏幕行
                //同步方案名字
                List<Plan> plans = CardManager.plans().findByWallAndPlanId(wallId, plan.getPlanID());
                if (plans.size() > 0) {
                    //取出第一个方案名字
                    plan.setName(plans.get(0).getName());
                } else {
                    plan.setName(MApplication.getContext().getString(R.string.splice_fragment_plan_text_1) + (planBytes[i] + 1));
                }

                planList.add(plan);
            }
        }

        //删除当前墙所有方案
        CardManager.plans().deleteByWallId(wallId);
        if (planList.size() > 0) {
            //同步墙方案
            CardManager.plans().saveAll(planList);
        } else {
            //如果当前方案为0 则清除当前墙辅助的弹窗
            CardManager.popVideos().deletePlansOfWall(wallId);
        }


        return ret;
    }
    //func: 解析单个设备 所有方案白板集合

    /**
     * 解析全部方案
     */
    public final int parsePlans(byte[] bytes, ViewState state) {
        // Single-wall form of parseWallPlans: the same three-byte entries, with plans looked up,
        // deleted and saved under wall id 0. A failed check likewise leaves wall 0 with no plans.
        int ret = verifyChecksum(bytes, state);
        List<Plan> planList = new ArrayList<>();
        if (ret > 0 && bytes.length > 6) {
            for (int i = 7; i < bytes.length - 3; i += 3) {
                Plan plan = new Plan();
                plan.setCheckState(0);
                plan.setPlanID(bytes[i]);//方案ID
                plan.setScreenRank(bytes[i + 1]);//方案屏幕排
                plan.setScreenRow(bytes[i + 2]);//方案屏幕行
                //同步方案名字
                List<Plan> plans = CardManager.plans().findByWallAndPlanId(0, plan.getPlanID());
                if (plans.size() > 0) {
                    //取出第一个方案名字
                    plan.setName(plans.get(0).getName());
                } else {
                    plan.setName(MApplication.getContext().getString(R.string.splice_fragment_plan_text_1) + (bytes[i] + 1));
                }

                planList.add(plan);
            }
        }

        //删除当前墙所有方案
        CardManager.plans().deleteByWallId(0);
        if (planList.size() > 0) {
            //同步墙方案
            CardManager.plans().saveAll(planList);
        } else {
            //如果当前方案为0 则清除当前墙辅助的弹窗
            CardManager.popVideos().deletePlansOfWall(0);
        }

        return ret;
    }

    //平滑 解析墙方案对应的窗口集合
    public final int parseWallPopVideos(byte[] bytes, byte[] wallBytes, ViewState state) {
        // Requires both frames to pass, the wall from the command-91 frame to be stored, and the
        // plan given in byte 6 of the data frame to be stored for that wall, because that plan's
        // rank and row counts size the wall.
        int ret = 1;
        if (verifyChecksum(wallBytes, state) <= 1 || verifyChecksum(bytes, state) <= 1) {
            ret = -1;
        }
        List<PopVideo> popVideos = new ArrayList<>();
        byte wall_Id = bytes[6];
        if (ret > 0 && wallBytes.length > 6 && bytes.length > 7) {

            SpliceWall spliceWall = CardManager.spliceWalls().findWallById(wall_Id);
            if (!EmptyUtils.isEmpty(spliceWall)) {

                byte plan_ID = wallBytes[6];

                //同步方案中屏幕 横竖数量
                List<Plan> planList = CardManager.plans().findByWallAndPlanId(wall_Id, plan_ID);
                if (planList.size() > 0) {

                    int rowNum = planList.get(0).getScreenRow();
                    int rankNum = planList.get(0).getScreenRank();
                    // Window entries are 13 bytes from offset 7: the id in two bytes, low first,
                    // and the input node at +2. Then come left, top, width and height as low-first
                    // 16-bit values at +5, +7, +9 and +11; bytes +3 and +4 are not read.
                    for (int i = 7; i < wallBytes.length - 13; i += 13) {
                        int window_ID = (0xFF & wallBytes[i]) | ((0xFF & wallBytes[i + 1]) << 8);
                        //过滤LED欢迎词的窗口
                        if (window_ID == 65534 || window_ID > 65500) {
                            continue;
                        }

                        //输入节点
                        byte input_node_ID = wallBytes[i + 2];
                        // Windows whose input node id is not in the NodeIn table are dropped. When
                        // there are several matches, the first one is attached to the window.
                        List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(input_node_ID));
                        //如果输入节点ID没有设置，就不生成该弹窗
                        if (nodeIns.size() > 0) {

                            int left = 0xFF & wallBytes[i + 5] | ((0xFF & wallBytes[i + 6]) << 8);
                            int top = 0xFF & wallBytes[i + 7] | ((0xFF & wallBytes[i + 8]) << 8);
                            int width = 0xFF & wallBytes[i + 9] | ((0xFF & wallBytes[i + 10]) << 8);
                            int height = 0xFF & wallBytes[i + 11] | ((0xFF & wallBytes[i + 12]) << 8);
                            //当前屏幕大小
                            int max_screen_width = spliceWall.getScreenLandScapeRes() * rankNum;
                            int max_screen_height = spliceWall.getScreenVerticalRes() * rowNum;

                            //判断当前为平滑机型 重新计算屏幕大小 以排行数取
                            if (AppConfig.smoothDevice && CardManager.screenInfos().getAt(spliceWall.getWallId(), 0) != null) {
                                //平滑
                                max_screen_width = 0;
                                // On smooth devices with stored screen infos, the width is the sum
                                // of horizontal resolutions of the first row's screens (indices 0
                                // to rank-1). Screens with no row add nothing. A wall without them
                                // (made since the last sync) keeps the size computed above.
                                for (int r = 0; r < rankNum; r++) {
                                    ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), r);
                                    if (screenInfo != null) {
                                        max_screen_width += screenInfo.getHorResolution();
                                    }
                                }

                                // Height sums the vertical resolution of the first screen of each
                                // row, at positions 0, rank, 2*rank and so on; with rank 3 and two
                                // rows those are positions 0 and 3.
                                max_screen_height = 0;
                                //垂直方向上为 行数*排数 相乘
                                for (int c = 0; c < rowNum; c++) {
                                    //定位到左侧第一个
                                    int index = c * rankNum;
                                    ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), index);
                                    if (screenInfo != null) {
                                        max_screen_height += screenInfo.getVerResolution();
                                    }
                                }
                            }


                            PopVideo popVideo = new PopVideo();
                            popVideo.setWallId(wall_Id);
                            popVideo.setPlanId(plan_ID);
                            popVideo.setVideoId(window_ID);
                            popVideo.setNodeInId(input_node_ID);
                            popVideo.setNodeIn(nodeIns.get(0));
                            // Positions are stored as fractions of the wall size. For example, on
                            // a 3840-wide wall, left 960 and width 1920 give left 0.25 and right
                            // 0.75.
                            popVideo.setLeft((double) left / (double) max_screen_width);
                            popVideo.setTop((double) top / (double) max_screen_height);
                            popVideo.setRight((double) (left + width) / (double) max_screen_width);
                            popVideo.setBottom((double) (top + height) / (double) max_screen_height);

                            popVideos.add(popVideo);

                        }


                    }
                    // Old windows of this wall and plan are deleted only after the new list is
                    // built, and only when the plan was found, so a failed check keeps them.
                    CardManager.popVideos().deleteByWallAndPlan(wall_Id, String.valueOf(plan_ID));
                }

            }

        }

        // Saving sits outside the checks, but the list is empty unless all of them passed.
        if (popVideos.size() > 0) {
            CardManager.popVideos().saveVideos(popVideos);
        }
        return ret;
    }

    /**
     * func: 解析单个设备 的方案对应的窗口集合
     */
    public final int parsePopVideos(byte[] bytes, ViewState state) {

        // Single-wall form: the first stored wall sizes the windows, the plan is looked up under
        // wall id 0, and no wall id is set on the windows.
        int ret = verifyChecksum(bytes, state);

        List<PopVideo> popVideos = new ArrayList<>();
        if (ret > 0 && bytes.length > 6) {
            //默认第一个墙
            List<SpliceWall> spliceWalls = CardManager.spliceWalls().getAllWalls();
            if (spliceWalls.size() > 0) {
                SpliceWall spliceWall = spliceWalls.get(0);
                byte plan_ID = bytes[6];
                //同步方案中屏幕 横竖数量
                List<Plan> planList = CardManager.plans().findByWallAndPlanId(0, plan_ID);
                if (planList.size() > 0) {

                    int rowNum = planList.get(0).getScreenRow();
                    int rankNum = planList.get(0).getScreenRank();

                    for (int i = 7; i < bytes.length - 13; i += 13) {
                        // Same 13-byte entry layout as parseWallPopVideos, with each 16-bit value
                        // taken low byte first.
                        int window_ID = (0xFF & bytes[i + 1]) << 8 | (0xFF & bytes[i]);
                        //过滤LED欢迎词的窗口
                        if (window_ID == 65534 || window_ID > 65500) {
                            continue;
                        }

                        //输入节点
                        byte input_node_ID = bytes[i + 2];
                        List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(input_node_ID));
                        //如果输入节点ID没有设置，就不生成该弹窗
                        if (nodeIns.size() > 0) {
                            int start_x = (0xFF & bytes[i + 6]) << 8 | (0xFF & bytes[i + 5]);
                            int start_y = (0xFF & bytes[i + 8]) << 8 | (0xFF & bytes[i + 7]);
                            int width = (0xFF & bytes[i + 10]) << 8 | (0xFF & bytes[i + 9]);
                            int height = (0xFF & bytes[i + 12]) << 8 | (0xFF & bytes[i + 11]);

                            //当前屏幕大小
                            int max_screen_width = spliceWall.getScreenLandScapeRes() * rankNum;
                            int max_screen_height = spliceWall.getScreenVerticalRes() * rowNum;

                            //判断当前为平滑机型 重新计算屏幕大小 以排行数取
                            if (AppConfig.smoothDevice && CardManager.screenInfos().getAt(spliceWall.getWallId(), 0) != null) {
                                //平滑
                                max_screen_width = 0;
                                for (int r = 0; r < rankNum; r++) {
                                    ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), r);
                                    if (screenInfo != null) {
                                        max_screen_width += screenInfo.getHorResolution();
                                    }
                                }

                                max_screen_height = 0;
                                //垂直方向上为 行数*排数 相乘
                                for (int c = 0; c < rowNum; c++) {
                                    //定位到左侧第一个
                                    int index = c * rankNum;
                                    ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), index);
                                    if (screenInfo != null) {
                                        max_screen_height += screenInfo.getVerResolution();
                                    }
                                }
                            }


                            PopVideo popVideo = new PopVideo();
                            popVideo.setPlanId(plan_ID);
                            popVideo.setVideoId(window_ID);
                            popVideo.setNodeInId(input_node_ID);
                            popVideo.setNodeIn(nodeIns.get(0));
                            popVideo.setLeft((double) start_x / (double) max_screen_width);
                            popVideo.setTop((double) start_y / (double) max_screen_height);
                            popVideo.setRight((double) (start_x + width) / (double) max_screen_width);
                            popVideo.setBottom((double) (start_y + height) / (double) max_screen_height);
                            popVideos.add(popVideo);
                        }

                    }
                    // Replaces this plan's windows under wall 0, but only once the plan has been
                    // found.
                    CardManager.popVideos().deleteByWallAndPlan(0, String.valueOf(plan_ID));
                }
            }


        }

        if (popVideos.size() > 0) {
            CardManager.popVideos().saveVideos(popVideos);
        }

        return ret;
    }

    //音频绑定
    public final int parseAudioBinding(byte[] bytes, ViewState state) {
        int ret = verifyChecksum(bytes, state);

        if (ret > 0 && bytes.length > 6 + 1) {
            List<AudioBinding> audioBindings = new ArrayList<>();
            AppLog.logInfo("SpliceSDCallBack", "data length = " + bytes.length);
            for (int i = 7; i < bytes.length - 3; i += 3) {
                int data_out_id = bytes[i] & 0xFF;
                int data_in_id = bytes[i + 1] & 0xFF;
                int data_state = bytes[i + 2] & 0xFF;
                AudioBinding audioBinding = new AudioBinding();
                audioBinding.setAudioIn_Id(data_in_id);
                audioBinding.setAudioOut_Id(data_out_id);
                audioBinding.setState(data_state);
                audioBindings.add(audioBinding);
            }
            //清空音频绑定表
            CardManager.audioBindings().deleteAll();

            if (audioBindings.size() > 0) {
                LitePal.saveAll(audioBindings);
            }
        }
        return ret;
    }

    //平滑机型 解析墙的窗口信息
    public final int parseWindowInfoPair(byte[] buffer, byte[] wallBytes, ViewState state) {
        // Parses the windows currently on one wall, sized by the wall's own rank and row instead
        // of a plan's; the windows are stored without a plan id.
        int ret = 1;
        if (verifyChecksum(wallBytes, state) <= 1 || verifyChecksum(buffer, state) <= 1) {
            ret = -1;
        }
        List<PopVideo> popVideos = new ArrayList<>();
        if (ret > 0 && wallBytes.length > 6 + 1 && buffer.length > 6 + 1) {

            byte wall_ID = buffer[6];

            SpliceWall spliceWall = CardManager.spliceWalls().findWallById(wall_ID);
            if (!EmptyUtils.isEmpty(spliceWall)) {

                //当前屏幕大小
                int max_screen_width = spliceWall.getScreenLandScapeRes() * spliceWall.getRank();
                int max_screen_height = spliceWall.getScreenVerticalRes() * spliceWall.getRow();

                //判断当前为平滑机型 重新计算屏幕大小 以排行数取
                if (AppConfig.smoothDevice && CardManager.screenInfos().getAt(spliceWall.getWallId(), 0) != null) {
                    //平滑
                    max_screen_width = 0;
                    for (int r = 0; r < spliceWall.getRank(); r++) {
                        ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), r);
                        if (screenInfo != null) {
                            max_screen_width += screenInfo.getHorResolution();
                        }
                    }

                    max_screen_height = 0;
                    //垂直方向上为 行数*排数 相乘
                    for (int c = 0; c < spliceWall.getRow(); c++) {
                        //定位到左侧第一个
                        int index = c * spliceWall.getRank();
                        ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), index);
                        if (screenInfo != null) {
                            max_screen_height += screenInfo.getVerResolution();
                        }
                    }
                }

                AppLog.logInfo("easyControl", "窗口信息解析当前幕墙宽高:" + max_screen_width + "x" + max_screen_height);


                // Entries here start at offset 6, not at 7 as in the plan-window parsers, with the
                // same 13-byte layout.
                for (int i = 6; i < wallBytes.length - 13; i += 13) {
                    int window_ID = (0xFF & wallBytes[i]) | ((0xFF & wallBytes[i + 1]) << 8);
                    //过滤LED欢迎词的窗口
                    if (window_ID == 65534 || window_ID > 65500) {
                        AppLog.logInfo("easyControl", "窗口ID是LED欢迎词_跳过");
                        continue;
                    }

                    //输入节点
                    byte input_node_ID = wallBytes[i + 2];
                    int start_x = (0xFF & wallBytes[i + 6]) << 8 | (0xFF & wallBytes[i + 5]);
                    int start_y = (0xFF & wallBytes[i + 8]) << 8 | (0xFF & wallBytes[i + 7]);
                    int width = (0xFF & wallBytes[i + 10]) << 8 | (0xFF & wallBytes[i + 9]);
                    int height = (0xFF & wallBytes[i + 12]) << 8 | (0xFF & wallBytes[i + 11]);

                    //如果输入节点ID没有设置，就不生成该弹窗
                    List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(input_node_ID));
                    if (nodeIns.size() <= 0) {
                        AppLog.logInfo("easyControl", "如果当前输入节点不存在则过滤当前视频窗口.");
                        continue;
                    }


                    PopVideo popVideo = new PopVideo();
                    popVideo.setWallId(wall_ID);
                    popVideo.setVideoId(window_ID);
                    popVideo.setNodeInId(input_node_ID);
                    popVideo.setNodeIn(nodeIns.get(0));
                    popVideo.setLeft((double) start_x / (double) max_screen_width);
                    popVideo.setTop((double) start_y / (double) max_screen_height);
                    popVideo.setRight((double) (start_x + width) / (double) max_screen_width);
                    popVideo.setBottom((double) (start_y + height) / (double) max_screen_height);
                    popVideos.add(popVideo);

                }

            }


        }

        // Saved without removing anything, because dispatch clears all current windows before the
        // pair loop; an empty list is passed on too.
        CardManager.popVideos().saveVideos(popVideos);
        return ret;
    }

    //非平滑机型 解析窗口信息
    public final int parseWindowInfo(byte[] bytes, ViewState state) {
        int ret = verifyChecksum(bytes, state);

        List<PopVideo> popVideos = new ArrayList<>();
        if (ret > 0 && bytes.length > 7) {


            List<SpliceWall> spliceWalls = CardManager.spliceWalls().getAllWalls();
            if (spliceWalls.size() > 0) {

                //默认为第一个墙作为弹窗参数的父层
                SpliceWall spliceWall = spliceWalls.get(0);
                //当前屏幕大小
                int max_screen_width = spliceWall.getScreenLandScapeRes() * spliceWall.getRank();
                int max_screen_height = spliceWall.getScreenVerticalRes() * spliceWall.getRow();

                //判断当前为平滑机型 重新计算屏幕大小 以排行数取
                if (AppConfig.smoothDevice && CardManager.screenInfos().getAt(spliceWall.getWallId(), 0) != null) {
                    //平滑
                    max_screen_width = 0;
                    for (int r = 0; r < spliceWall.getRank(); r++) {
                        ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), r);
                        if (screenInfo != null) {
                            max_screen_width += screenInfo.getHorResolution();
                        }
                    }

                    max_screen_height = 0;
                    //垂直方向上为 行数*排数 相乘
                    for (int c = 0; c < spliceWall.getRow(); c++) {
                        //定位到左侧第一个
                        int index = c * spliceWall.getRank();
                        ScreenInfo screenInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), index);
                        if (screenInfo != null) {
                            max_screen_height += screenInfo.getVerResolution();
                        }
                    }
                }

                AppLog.logInfo("easyControl", "窗口信息解析当前幕墙宽高:" + max_screen_width + "x" + max_screen_height);

                // Entries start at offset 6, as in parseWindowInfoPair. For example, width bytes
                // 0x00 and 0x0F at +9 and +10 give 0x0F00, which is 3840.
                for (int i = 6; i < bytes.length - 13; i += 13) {
                    int window_ID = (0xFF & bytes[i + 1]) << 8 | (0xFF & bytes[i]);
                    //过滤LED欢迎词的窗口
                    if (window_ID == 65534 || window_ID > 65500) {
                        AppLog.logInfo("easyControl", "窗口ID是LED欢迎词_跳过");
                        continue;
                    }

                    //输入节点
                    byte input_node_ID = bytes[i + 2];
                    int start_x = (0xFF & bytes[i + 6]) << 8 | (0xFF & bytes[i + 5]);
                    int start_y = (0xFF & bytes[i + 8]) << 8 | (0xFF & bytes[i + 7]);
                    int width = (0xFF & bytes[i + 10]) << 8 | (0xFF & bytes[i + 9]);
                    int height = (0xFF & bytes[i + 12]) << 8 | (0xFF & bytes[i + 11]);

                    //如果输入节点ID没有设置，就不生成该弹窗
                    List<NodeIn> nodeIns = CardManager.nodeIns().findByNodeInId(String.valueOf(input_node_ID));
                    if (nodeIns.size() <= 0) {
                        AppLog.logInfo("easyControl", "如果当前输入节点不存在则过滤当前视频窗口.");
                        continue;
                    }

                    //构建视频窗口参数
                    PopVideo popVideo = new PopVideo();
                    //这里设在0为了 墙无影响  界面上生成的弹窗StartID都是0
                    popVideo.setWallId(0);
                    popVideo.setVideoId(window_ID);
                    popVideo.setNodeInId(input_node_ID);
                    popVideo.setNodeIn(nodeIns.get(0));
                    popVideo.setLeft((double) start_x / (double) max_screen_width);
                    popVideo.setTop((double) start_y / (double) max_screen_height);
                    popVideo.setRight((double) (start_x + width) / (double) max_screen_width);
                    popVideo.setBottom((double) (start_y + height) / (double) max_screen_height);
                    popVideos.add(popVideo);

                }

            }


        }
        // Runs whatever the checksum result, so a failed frame leaves no windows stored.
        CardManager.popVideos().deleteAllCurrent();//在此处全部清空弹窗集合
        CardManager.popVideos().saveVideos(popVideos);

        return ret;
    }

    //音频控制
    public final int parseAudioControl(byte[] bytes, ViewState state) {
        // Byte 7 equal to 1 turns AppConfig.audioControl on, and any other value turns it off; a
        // failed check leaves the flag unchanged.
        int ret = verifyChecksum(bytes, state);
        if (ret > 0 && bytes.length > 6 + 1) {
            AppConfig.audioControl = bytes[6 + 1] == 1;
            AppLog.logWtf("SpliceSDCallBack", "当前设备是否有音频控制 splice_audio_control = " + AppConfig.audioControl);
        }

        return ret;
    }


    /**
     * 拆装。将多条指令拆单指令集合
     */
    public byte[][] splitFrames(int cmd, byte[] bytes) {

        // Returns {first matching frame, bytes after it}. Both are empty when no header matches,
        // and anything before the match is dropped. For example, with a 30-byte buffer and a match
        // at 4 whose length field says 10, first is bytes 4 to 13 and second is bytes 14 to 29.
        byte[] first = new byte[0];
        byte[] second = new byte[0];

        // Search positions stop at the buffer length minus the header length, so a header is found
        // only when at least one byte follows it.
        for (int k = 0; k < bytes.length
                - CommandBuilder.commandTable[cmd].length; k++) {
            boolean matches = true;
            for (int j = 0; j < CommandBuilder.commandTable[cmd].length; j++) {
                // ignore length，忽略位 指令长度位
                if (j == 1 || j == 2) {
                    continue;
                }
                if (bytes[k + j] != CommandBuilder.commandTable[cmd][j]) {
                    matches = false;
                }
                if (!matches) {
                    break;
                }
            }
            if (matches) {
                // 得到消息长度
                int length = ((bytes[k + 1] & 0xFF) | ((bytes[k + 2] & 0xFF) << 8));
                // A length field larger than what remains is cut to the end of the buffer. The
                // truncated frame is still returned, and verifyChecksum then rejects it because
                // its length field exceeds its size.
                if (length > bytes.length - k) {
                    length = bytes.length - k;
                }
                first = new byte[length];
                System.arraycopy(bytes, k, first, 0, length);
                int last = bytes.length - k - length;
                // second stays empty when the frame reaches the end of the buffer, which ends
                // dispatch's pair loops on the next pass.
                if (last > 0) {
                    second = new byte[last];
                    System.arraycopy(bytes, k + length, second, 0, last);
                }
                //循环到此为止
                break;
            }
        }
        return new byte[][]{first, second};
    }

    /**
     * 分割指令
     *
     * @param cmd   要分割的指令代码
     * @param bytes 要进行分割的原始数据
     */
    public final byte[] findFrame(int cmd, byte[] bytes) {
        // Same header search as splitFrames, but returns only the first matching frame, or an
        // empty array when there is none.
        byte[] ret = new byte[0];

        for (int k = 0; k < bytes.length
                - CommandBuilder.commandTable[cmd].length; k++) {
            boolean matches = true;
            for (int j = 0; j < CommandBuilder.commandTable[cmd].length; j++) {
                // ignore length，忽略位 指令长度位
                if (j == 1 || j == 2) {
                    continue;
                }
                if (bytes[k + j] != CommandBuilder.commandTable[cmd][j]) {
                    matches = false;
                }
                if (!matches) {
                    break;
                }
            }
            if (matches) {
                // 得到消息长度
                int length = ((bytes[k + 1] & 0xFF) | ((bytes[k + 2] & 0xFF) << 8));
                if (length > bytes.length - k) {
                    length = bytes.length - k;
                }
                ret = new byte[length];
                System.arraycopy(bytes, k, ret, 0, length);
                break;
            }
        }
        return ret;
    }

    /**
     * Matches syncHeader instead of a command-table entry. Because indices 1 to 4 are skipped,
     * only byte 0 and bytes 5 and 6 must match.
     */
    public final byte[] findSyncFrame(int cmd, byte[] bytes) {
        byte[] ret = new byte[0];

        for (int k = 0; k < bytes.length - syncHeader.length; k++) {
            boolean matches = true;
            for (int j = 0; j < syncHeader.length; j++) {
                // ignore length，忽略位 指令长度位
                if (j == 1 || j == 2 || j == 3 || j == 4) {
                    continue;
                }
                if (bytes[k + j] != syncHeader[j]) {
                    matches = false;
                }
                if (!matches) {
                    break;
                }
            }
            if (matches) {
                // 得到消息长度
                int length = ((bytes[k + 1] & 0xFF) | ((bytes[k + 2] & 0xFF) << 8));
                // The length still comes from bytes 1 and 2 only, so bytes 3 and 4 are neither
                // compared nor used for the length.
                if (length > bytes.length - k) {
                    length = bytes.length - k;
                }
                ret = new byte[length];
                System.arraycopy(bytes, k, ret, 0, length);
                break;
            }
        }
        return ret;
    }

    /**
     * 记录接收到的数据
     */
    public final void logReceived(ViewState state, byte[] frame) {
        // Does nothing when AppConfig.logEnabled is off. Otherwise it prints the raw reply split
        // by the callback's head, fixed and repeating lengths.
        if (!AppConfig.logEnabled) {
            return;
        }
        // state.getCallback() must be non-null while logging is on, since its name and three
        // lengths are read at once.
        Callback callback = state.getCallback();
        logHexDump(callback.getName(), callback.getHeadLength(), callback.getNonCircleLength(),
                callback.getCircleLength(), frame);
    }

    /**
     * 验证校验和是否正确
     */
    public final int verifyChecksum(byte[] bytes, ViewState state) {
        // Returns the frame length from bytes 1-2, low byte first, when the last byte equals the
        // bitwise NOT of the 8-bit sum of all earlier bytes. It returns -1 when the frame is
        // shorter than 3 bytes or shorter than its length field, and -2 on a mismatch.
        int ret = -2;
        // verify checksum
        int _len = 0;

        if (bytes.length < 3) {
            AppLog.logError("拼接处理器接收数据检测", "数据不全……");
            return -1;
        }
        // get length
        _len = (bytes[1] & 0xFF) | ((bytes[2] & 0xFF) << 8);

        if (_len > bytes.length) {
            AppLog.logInfo("拼接处理器接收数据检测", "数据不全……" + _len + "    " + bytes.length);
            return -1;
        }

        byte checksum = (byte) 0x00;
        // Bytes past the length field are ignored. For example, with 10 04 00 EB the length is 4,
        // the sum of 10, 04 and 00 is 0x14, and ~0x14 is 0xEB, so the check passes and 4 is
        // returned.
        for (int i = 0; i < _len; i++) {
            if (i == _len - 1) {
                checksum = (byte) ~checksum;// 最后一位checksum已按位取反
                break;
            }
            checksum += bytes[i];
        }

        if (checksum == bytes[_len - 1]) {
            ret = _len;// CHECKSUM PASS
        } else {
            AppLog.logInfo("拼接处理器接收数据检测", "数据没有通过校验");
        }
        return ret;
    }


    /**
     * 发送数据hex输出
     */
    public final void logSent(ViewState state) {

        // Writes each packet byte as unpadded hex, so 0x0A appears as a; getPacket() must hold a
        // byte array for the cast below.
        if (!AppConfig.logEnabled) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        byte[] frame = (byte[]) state.getPacket();
        sb.append("发送" + state.getCallback().getName() + "\r\n");
        if (frame.length > 0) {
            for (int i = 0; i < frame.length; i++) {
                sb.append(Integer
                        .toHexString(frame[i] & 0xFF));
                sb.append("   ");
            }
        }

        AppLog.logInfo("发送数据打印", "**");
        AppLog.logInfo("发送数据打印", "***");
        AppLog.logInfo("发送数据打印", "****");
        AppLog.logInfo("发送数据打印", "*******************************************************");
        AppLog.logInfo("发送指令数据十六进制", sb.toString());
        AppLog.logInfo("发送数据打印", "*******************************************************");
    }


    /**
     * 十进制，十六进制输出
     */
    public final void logHexDump(String name, int headLength, int nonCircleLength,
                                 int circleLength, byte[] frame) {

        StringBuilder asc = new StringBuilder();
        StringBuilder headBuilder = new StringBuilder();
        StringBuilder hexDump = new StringBuilder();
        StringBuilder decimalDump = new StringBuilder();

        // Falls back to one flat dump when the layout is unknown (a head or repeat length that is
        // not positive) or when the frame has nothing past the head.
        if (headLength <= 0 || circleLength <= 0 || frame.length <= headLength) {
            for (int i = 0; i < frame.length; i++) {
                hexDump.append(Integer
                        .toHexString(frame[i] & 0xFF));
                hexDump.append("   ");
                decimalDump.append(frame[i] & 0xFF);
                decimalDump.append("   ");
            }
        } else {
            //添加指令头
            for (int j = 0; j < headLength; j++) {
                headBuilder.append(Integer
                        .toHexString(frame[j] & 0xFF));
                headBuilder.append(" ");
            }
            if (nonCircleLength > 0) {
                //打印指令存在固定参数位
                hexDump.append("【非循环数据】 = ");
                decimalDump.append("【非循环数据】 = ");
                for (int i = headLength; i < headLength + nonCircleLength && i < frame.length; i++) {
                    hexDump.append(Integer.toHexString(frame[i] & 0xFF));
                    hexDump.append("   ");
                    decimalDump.append(frame[i] & 0xFF);
                    decimalDump.append("   ");

                }
                hexDump.append("\r\n");
                decimalDump.append("\r\n");
            }

            // Repeating rows start at headLength and continue while i < length - circleLength.
            // With head 3, repeat 2 and 9 bytes, rows start at 3 and 5, and bytes 7 and 8 are left
            // out of the rows.
            for (int i = headLength; i < frame.length
                    - circleLength; i += circleLength) {
                for (int j = 0; j < circleLength; j++) {
                    hexDump.append(Integer.toHexString(frame[i + j] & 0xFF));
                    hexDump.append("   ");
                    decimalDump.append(frame[i + j] & 0xFF);
                    decimalDump.append("   ");
                }
                hexDump.append("\r\n");
                decimalDump.append("\r\n");
            }
        }
        // The raw line lists the full frame, including any bytes left out of the rows above.
        if (!EmptyUtils.isEmpty(frame)) {
            for (int i = 0, len = frame.length; i < len; i++) {
                asc.append(Integer
                        .toHexString(frame[i] & 0xFF));
                asc.append("   ");
            }
        }

        AppLog.logWtf("返回数据打印", "*******************************************************");
        AppLog.logWtf("返回数据打印", "原始数据 = " + asc.toString());
        AppLog.logWtf("返回数据打印", "指令名称 = " + name);
        AppLog.logWtf("返回数据打印", "指令头   = " + headBuilder.toString());
        AppLog.logWtf("返回数据打印", "十六进制数据 = " + "\r\n" + hexDump.toString());
        AppLog.logWtf("返回数据打印", "十进制数据 = " + "\r\n" + decimalDump.toString());
        AppLog.logWtf("返回数据打印", "*******************************************************");
    }

}
