/*
 * Converts java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy", using one
 * SimpleDateFormat per adapter in the default locale. FACTORY hands out a fresh adapter for that
 * raw type. read and write are synchronized because the shared format object holds mutable state.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期 adapter
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Matches the raw class exactly, so subclasses of java.sql.Date get null here.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };

    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String s = in.nextString();
            return new Date(format.parse(s).getTime());
        } catch (ParseException e) {
            // Text the pattern cannot parse surfaces as an SdkException wrapping the
            // ParseException.
            throw new SdkException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        // Only month, day and year are written, so any time of day is lost on a round trip; a null
        // value writes a JSON null.
        out.value(value == null ? null : format.format(value));
    }
}
