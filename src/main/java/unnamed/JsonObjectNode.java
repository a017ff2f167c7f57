/*
 * JSON object element backed by a LinkedTreeMap from property names to elements. put replaces a
 * null value with JsonNull. Equality and hashing both come from the member map, and deepCopy
 * rebuilds that map by deep-copying each value into a new node.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObjectNode extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof JsonObjectNode
                && ((JsonObjectNode) o).members.equals(members));
    }

    public void put(String property, JsonElement value) {
        // A null value is stored as JsonNull.INSTANCE, so members never holds Java null.
        JsonElement element = value == null ? JsonNull.INSTANCE : value;
        members.put(property, element);
    }

    @Override
    public JsonObjectNode deepCopy() {
        JsonObjectNode copy = new JsonObjectNode();
        for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
            // This works because put never stores Java null, so every value here can be
            // deep-copied.
            copy.put(entry.getKey(), entry.getValue().deepCopy());
        }
        return copy;
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    public Set<Map.Entry<String, JsonElement>> entries() {
        return members.entrySet();
    }
}
