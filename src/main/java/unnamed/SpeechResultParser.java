/*
 * Turns one speech recognizer JSON result into a SpeechResult. Each entry of the ws array adds the
 * text of its first cw candidate to the recognized text, and the entry's slot name decides whether
 * that text also fills the action, one of four command names, or a point ID. Point ID text goes to
 * the first ID until a slot holding one of the marker strings appears, and to the second ID after
 * that. A candidate containing nomatch, or any parse exception, returns reliability 0 with only
 * the text gathered so far plus a no-match message.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {

    public static SpeechResult parse(String json) {
        StringBuffer sb = new StringBuffer();

        StringBuffer tempCmdId1 = new StringBuffer();
        StringBuffer tempCmdId2 = new StringBuffer();

        SpeechResult result = new SpeechResult();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);


            JSONArray words = joResult.getJSONArray("ws");

            String action = "";
            String cmdName = "";
            String cmdName2 = "";
            String cmdName3 = "";
            String cmdName4 = "";

            // This is set by a marker slot and never reset, so every later cmdId slot in the same
            // result feeds the second ID. For example, slots cmdId, marker, cmdId with words 1, x,
            // 2 give IDs 1 and 2.
            boolean secondPart = false;
            for (int i = 0; i < words.length(); i++) {
                JSONObject wordEntry = words.getJSONObject(i);
                JSONArray cwArray = wordEntry.getJSONArray("cw");
                // Only the first candidate of each entry is used; any others are ignored.
                JSONObject candidate = cwArray.getJSONObject(0);
                String slot = wordEntry.getString("slot");


                // 获取action
                if (slot.contains("action")) {
                    action = candidate.getString("w");
                }

                if (slot.equals("<cmdName>")) {
                    cmdName = candidate.getString("w");
                }

                if (slot.equals("<cmdName2>")) {
                    cmdName2 = candidate.getString("w");
                }

                if (slot.equals("<cmdName3>")) {
                    cmdName3 = candidate.getString("w");
                }

                if (slot.equals("<cmdName4>")) {
                    cmdName4 = candidate.getString("w");
                }

                if (slot.contains("乘") || slot.contains("到") || slot.equals("行")) {
                    secondPart = true;
                }

                // 设置点位值

                if (slot.contains("cmdId")) {
                    if (!secondPart) {
                        tempCmdId1.append(candidate.getString("w"));
                    } else {
                        tempCmdId2.append(candidate.getString("w"));
                    }
                }

                if (candidate.getString("w").contains("nomatch")) {
                    sb.append("没有匹配结果.");
                    result.setResult(sb.toString());
                    result.setReliability(0);
                    return result;
                }
                sb.append(candidate.getString("w"));
            }
            // 识别文本
            result.setResult(sb.toString());
            // 识别置信度
            result.setReliability(joResult.getInt("sc"));
            // 动作
            result.setAction(action);
            // 命令名称
            result.setCmdName(cmdName);
            // 命令名称2
            result.setCmdName2(cmdName2);
            // 命令名称3
            result.setCmdName3(cmdName3);
            // 命令名称4
            result.setCmdName4(cmdName4);
            // 点位ID1
            result.setCmdId1(tempCmdId1.toString());
            // 点位ID2
            result.setCmdId2(tempCmdId2.toString());
        } catch (Exception e) {
            // Action, command names and IDs are not set on this path.
            e.printStackTrace();
            result.setResult(sb.append("没有匹配结果.").toString());
            result.setReliability(0);
        }
        return result;
    }
}
