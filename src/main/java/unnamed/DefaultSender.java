/*
 * Builds commands the same way as CommandBuilder and adds only the tag step.
 */
package unnamed;

/**
 * 默认指令生成（ThreadedDispatcher 的 sendWithSerial 通道）：按 CommandBuilder 的指令表组帧。
 * extras 为 {"serial"} 时给指令打上 serial 标记，SpliceCommandHandler 对带标记的帧直接发送、不等应答。
 */
public class DefaultSender extends CommandBuilder {

    @Override
    public ViewState createCommand(int command, Object payload, Object extras, int state) {
        ViewState task = super.createCommand(command, payload, extras, state);
        // Only a non-empty String[] sets a tag, and only its first element is used. Other extras,
        // including null, leave the command untagged.
        if (extras instanceof String[] && ((String[]) extras).length > 0) {
            task.setTag(((String[]) extras)[0]);
        }
        return task;
    }
}
