/*
 * Maps a recognised speech result to one SpeechCommand. The result is an action word plus up to
 * four name fields. Rules are tested in a fixed order and the first match wins, so a phrase that
 * fits several rules gets the earliest. SPEECH_CMD_NONE means the result was null, its reliability
 * was zero or no rule matched.
 */
package unnamed;

import android.text.TextUtils;

public class SpeechCommandParser {
    public enum SpeechCommand {
        SPEECH_CMD_NONE,
        SPEECH_CMD_OPEN_PLAN,
        SPEECH_CMD_SAVE_PLAN,
        SPEECH_CMD_CREATE_WALL,
        SPEECH_CMD_OPEN_SIGNAL,
        SPEECH_CMD_OPEN_SIGNAL_AND_MAGNIFY,
        SPEECH_CMD_CLOSE_WIN,
        SPEECH_CMD_MAGNIFY_WIN,
        SPEECH_CMD_RESTORE_WIN,
        SPEECH_CMD_OPEN_LED,
        SPEECH_CMD_CLOSE_LED,
        SPEECH_CMD_CLEAR_WALL,
        SPEECH_CMD_OPEN_POWER,
        SPEECH_CMD_CLOSE_POWER,
        SPEECH_CMD_OPEN_SCREEN,
        SPEECH_CMD_CLOSE_SCREEN,
        SPEECH_CMD_POWER_ON,
        SPEECH_CMD_POWER_OFF

    }

    /**
     * 解析语音控制命令
     *
     * @param result {@link SpeechResult}
     */
    public static SpeechCommand parseCommand(SpeechResult result) {
        SpeechCommand cmd = SpeechCommand.SPEECH_CMD_NONE;
        if (result != null) {
            String action = result.getAction(); // 动作 eg: 打开 调用 调入等
            String cmdName = result.getCmdName(); // 命令名称  eg: 预案 场景 方案 信号源等
            String cmdName2 = result.getCmdName2();  // 命令名称2 eg: 全屏放大
            String cmdName3 = result.getCmdName3(); // 命令名称3
            String cmdName4 = result.getCmdName4(); // 命令名称4 eg: 开机 关机
            int reliability = result.getReliability(); // 置信度
            // Zero reliability is rejected before any string is read.
            if (reliability == 0) {
                return cmd;
            }
            // action, cmdName and cmdName4 are used without null checks, so the result must supply
            // them; cmdName2 is also needed once the signal rule is reached.
            if (action.equals("打开")) {
                if (cmdName.equals("电源"))
                    return SpeechCommand.SPEECH_CMD_OPEN_POWER;
                if (cmdName.equals("大屏") || cmdName.equals("屏幕"))
                    return SpeechCommand.SPEECH_CMD_OPEN_SCREEN;
            }
            if (action.equals("关闭")) {
                if (cmdName.equals("电源"))
                    return SpeechCommand.SPEECH_CMD_CLOSE_POWER;
                if (cmdName.equals("大屏") || cmdName.equals("屏幕"))
                    return SpeechCommand.SPEECH_CMD_CLOSE_SCREEN;
            }
            // Start-up and shut-down words win whatever the action is.
            if (cmdName4.equals("开机")) return SpeechCommand.SPEECH_CMD_POWER_ON;
            if (cmdName4.equals("关机")) return SpeechCommand.SPEECH_CMD_POWER_OFF;
            // Any non-empty third name with an opening verb counts as opening a plan. Because this
            // runs before the signal rule, opening a signal source with cmdName3 set gives
            // OPEN_PLAN.
            if (action.equals("打开") || action.equals("调用") || action.equals("调入") || action.equals("执行")) {
                if (!TextUtils.isEmpty(cmdName3))
                    return SpeechCommand.SPEECH_CMD_OPEN_PLAN;
            }

            // Saving works only for plan-type names; the verb 执行 opens plans but not signals,
            // which accept only the first three opening verbs.
            if (cmdName.equals("预案") || cmdName.equals("场景") || cmdName.equals("方案")) {
                if (action.equals("保存")) return SpeechCommand.SPEECH_CMD_SAVE_PLAN;
                if (action.equals("打开") || action.equals("调用") || action.equals("调入") || action.equals("执行")) {
                    AppLog.logDebug("打开预案指令");
                    return SpeechCommand.SPEECH_CMD_OPEN_PLAN;
                }
            }
            if (action.equals("打开") || action.equals("调用") || action.equals("调入")) {
                if (cmdName.equals("信号源") || cmdName.equals("输入源") || cmdName.equals("信号")) {

                    // Only an exact full-screen second name adds the magnify variant.
                    if (cmdName2.equals("全屏放大")) return SpeechCommand.SPEECH_CMD_OPEN_SIGNAL_AND_MAGNIFY;

                    return SpeechCommand.SPEECH_CMD_OPEN_SIGNAL;
                }

            }
            if ((action.equals("创建") || action.equals("新建")) && cmdName.equals("幕墙"))
                return SpeechCommand.SPEECH_CMD_CREATE_WALL;


            // Closing a window gets here because the earlier close rule matches only power and
            // screen names.
            if ((action.equals("关闭") || action.equals("移除")) && cmdName.equals("窗口"))
                return SpeechCommand.SPEECH_CMD_CLOSE_WIN;

            if (cmdName.equals("欢迎词") || cmdName.equals("LED") || cmdName.equals("字幕")) {
                if (action.equals("打开")) return SpeechCommand.SPEECH_CMD_OPEN_LED;
                if (action.equals("关闭")) return SpeechCommand.SPEECH_CMD_CLOSE_LED;
            }
            if ((action.equals("放大") || action.equals("全屏放大")) && cmdName.equals("窗口"))
                return SpeechCommand.SPEECH_CMD_MAGNIFY_WIN;

            if ((action.equals("还原") || action.equals("缩小")) && cmdName.equals("窗口"))
                return SpeechCommand.SPEECH_CMD_RESTORE_WIN;

            if (action.equals("清空") | action.equals("关闭") && (cmdName.equals("幕墙") || cmdName.equals("屏幕")))
                return SpeechCommand.SPEECH_CMD_CLEAR_WALL;


        }
        // Reached when no rule matched, or the result was null.
        return cmd;
    }
}
