/*
 * Handles one message read from a Gson JsonReader; one instance is shared statically.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

/**
 * 消息处理器
 */
public abstract class MessageHandler {

    /**
     * 共享实例
     */
    public static MessageHandler instance;

    public abstract void handle(JsonReader reader);

}
