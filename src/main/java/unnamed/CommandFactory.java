package unnamed;

/** 设备命令生成 */

public interface CommandFactory {
    /**
     * 创建命令所用ViewState
     *
     * @param command     命令ID
     * @param buffer      变量缓存
     * @param content     变量内容
     * @param contentSize 数据长度
     * @return ViewState
     */
    ViewState createCommand(int command, Object buffer, Object content, int contentSize);
}
