/*
 * Writes a transaction Context as an object with its simple class name and its map, whose values
 * go through the mapper's other serializers, so an ISOMsg in the context shows the same fields as
 * elsewhere.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.transaction.Context;

public class ContextJacksonSerializer extends StdSerializer<Context> {

    public ContextJacksonSerializer() {
        super(Context.class);
    }

    @Override
    public void serialize(Context value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("clazz", value.getClass().getSimpleName());
        // Locks the map while it is written, so code synchronized on the same map cannot change it
        // mid-output.
        synchronized (value.getMap()) {
            gen.writeObjectField("map", value.getMap());
        }

        gen.writeEndObject();
    }
}
