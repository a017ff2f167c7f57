package unnamed;

import java.util.Map;
import java.util.Set;

public final class JsonObjectNode extends JsonElement {
    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both rest only on members, so they must change together.
        return o == this || (o instanceof JsonObjectNode
                && ((JsonObjectNode) o).members.equals(members));
    }

    public void put(String property, JsonElement value) {
        // A null value is stored as NullElement.INSTANCE, so members never holds Java null.
        JsonElement element = value == null ? NullElement.INSTANCE : value;
        members.put(property, element);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    public Set<Map.Entry<String, JsonElement>> entries() {
        return members.entrySet();
    }
}
