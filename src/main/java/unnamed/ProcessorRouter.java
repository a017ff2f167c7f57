/*
 * Passes FrameSink calls on to the processor that is currently selected, and keeps one processor
 * per DisplayMode in a map. createProcessor builds a ThreadedDispatcher from a fresh FrameSource
 * and a mode-specific command handler and factory, stores it and makes it current. select later
 * switches to a cached one. While no processor is current, the forwarding methods do nothing, so
 * createProcessor or select must run first.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理器路由类，根据不同的模式选择对应的处理器
 */
public class ProcessorRouter implements FrameSink {
    // 当前处理器
    public FrameSink delegate;

    //处理器缓存Map
    public Map<DisplayMode, FrameSink> processorMap = new HashMap<>();

    // 单例实例
    public static class InstanceHolder {
        /**
         * The JVM builds the holder class, and so the instance, only on the first getInstance
         * call.
         */
        public static final ProcessorRouter INSTANCE = new ProcessorRouter();
    }

    public ProcessorRouter() {}

    // 获取单例实例
    public static ProcessorRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 选择指定模式的处理器
     */
    public ProcessorRouter select(DisplayMode mode) {
        // If a mode was never created, get returns null, and later send or connect calls are
        // silently dropped.
        delegate = processorMap.get(mode);
        return this;
    }

    /**
     * 关闭所有处理器
     */
    public void closeAll() {
        if (processorMap.size() <= 0) return;
        for (FrameSink processor : processorMap.values()) {
            // Processors are closed but stay in the map, and delegate keeps pointing at one of
            // them.
            processor.close();
        }
    }

    /**
     * 创建指定模式的处理器
     */
    public ProcessorRouter createProcessor(DisplayMode mode) {
        //关闭已存在的处理器
        if (processorMap.containsKey(mode))
            processorMap.get(mode).close();

        // For a mode the switch does not list, both stay null and are passed to ThreadedDispatcher
        // as null.
        CommandHandler commandHandler = null;
        CommandFactory commandFactory = null;
        
        // 根据模式创建不同的处理器
        switch (mode) {
            case MATRIX:
                commandHandler = new MatrixSendCallback();
                commandFactory = new MatrixCommandPackager();
                break;
            case SPLICE:
                commandHandler = new SpliceCommandHandler();
                commandFactory = new CommandBuilder();
                break;
        }

        // 创建并保存处理器
        delegate = new ThreadedDispatcher(new FrameSource(), commandFactory, commandHandler);
        // This replaces any older entry for the mode, which was closed above.
        processorMap.put(mode, delegate);
        return this;
    }

    @Override
    public void send(int command, Object payload, Object extras, int state, ConfigSpec callback) {
        if (delegate != null)
            delegate.send(command, payload, extras, state, callback);
    }

    @Override
    public void connect(String host, int port, String receiveCharset, String sendCharset, ConfigSpec callback) {
        if (delegate != null)
            delegate.connect(host, port, receiveCharset, sendCharset, callback);
    }

    @Override
    public void sendWithSerial(int command, Object payload, Object extras, int state, ConfigSpec callback) {
        if (delegate != null)
            delegate.sendWithSerial(command, payload, extras, state, callback);
    }

    @Override
    public void close() {
        if (delegate != null)
            delegate.close();
    }
}
