/*
 * Gson JSON array backed by an ArrayList, with order-sensitive list equality, list hashing and
 * deep copying.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Json数组对象
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        // Equal when both element lists hold equal items in the same order.
        return other == this || other instanceof JsonArray
                && ((JsonArray) other).elements.equals(this.elements);
    }

    public void add(JsonElement element) {
        // null is stored as JsonNull.INSTANCE, so items added this way can be deep-copied without
        // a null check.
        if (element == null) {
            element = JsonNull.INSTANCE;
        }
        this.elements.add(element);
    }

    @Override
    public JsonArray deepCopy() {
        JsonArray copy = new JsonArray();
        for (JsonElement element : elements) {
            copy.add(element.deepCopy());
        }
        return copy;
    }

    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return this.elements.iterator();
    }

}
