package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.Locale;

import org.jpos.rc.Result;

/**
 * Writes a Result as its simple class name and its entries, each with its type, source, message
 * and, when it has one, its IRC through the registered IRC serializer.
 */
public class ResultJacksonSerializer extends StdSerializer<Result> {

    public ResultJacksonSerializer() {
        super(Result.class);
    }

    @Override
    public void serialize(Result value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("clazz", value.getClass().getSimpleName());
        gen.writeArrayFieldStart("entries");
        for (Result.Entry entry : value.getEntries()) {
            gen.writeStartObject();
            gen.writeStringField("type", entry.getType().name().toLowerCase(Locale.ROOT));
            gen.writeStringField("source", entry.getSource());
            gen.writeStringField("message", entry.getMessage());
            if (entry.getIrc() != null) {
                gen.writeObjectField("irc", entry.getIrc());
            }
            gen.writeEndObject();
        }
        gen.writeEndArray();
        gen.writeEndObject();
    }
}
