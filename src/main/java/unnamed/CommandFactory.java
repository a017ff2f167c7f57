package unnamed;

/** 设备命令生成 */

public interface CommandFactory {
    /**
     * 创建命令所用ViewState
     *
     * @param command 命令ID
     * @param payload 指令数据
     * @param extras  附加参数
     * @param state   状态
     * @return ViewState
     */
    ViewState createCommand(int command, Object payload, Object extras, int state);
}
