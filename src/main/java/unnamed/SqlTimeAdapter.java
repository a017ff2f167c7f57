/*
 * Gson type adapter that reads and writes java.sql.Time values as 12-hour time strings with an
 * AM/PM marker, in the pattern "hh:mm:ss a" and the default locale. The factory returns a new
 * adapter only when the requested raw type is exactly Time, and returns null otherwise so Gson
 * looks for another adapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Time.class) {
                return (TypeAdapter<T>) new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * SimpleDateFormat keeps mutable state, so read and write are synchronized on the adapter
     * around each use of this shared instance.
     */
    public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            // Only the time of day is parsed, so the result's date part comes from the format's
            // defaults. An unparsable string is wrapped in SdkException.
            return new Time(this.timeFormat.parse(jsonReader.nextString()).getTime());
        } catch (ParseException e) {
            throw new SdkException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter jsonWriter, Time time) throws IOException {
        // A null Time is written as JSON null.
        jsonWriter.value(time == null ? null : this.timeFormat.format(time));
    }
}
