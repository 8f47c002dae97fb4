/*
 * Writes a Configuration as an object with its simple class name, its toString text under data,
 * and its key set under keys, which the provider writes as a JSON array of key names.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.core.Configuration;

public class SimpleConfigurationJacksonSerializer extends StdSerializer<Configuration> {

    public SimpleConfigurationJacksonSerializer() {
        // The handled type stays null, so this serializer must be registered with an explicit
        // type, as JsonLogEventWriter does for Configuration.class.
        this(null);
    }

    protected SimpleConfigurationJacksonSerializer(Class<Configuration> t) {
        super(t);
    }

    @Override
    public void serialize(Configuration value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        jgen.writeStringField("clazz", value.getClass().getSimpleName());
        jgen.writeStringField("data", value.toString());
        jgen.writeObjectField("keys", value.keySet());
        jgen.writeEndObject();
    }
}
