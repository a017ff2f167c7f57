package unnamed;

import java.util.List;

//消息接收回调
public interface MessageListener {
    /**
     * Called with the request and the permissions it asks for.
     */
    void onExplain(ExplainRequest request, List<String> permissions);
}
