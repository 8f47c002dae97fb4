/*
 * Jackson serializer for any object that writes it as a two-field JSON object: its simple class
 * name under clazz and its toString() under string.
 */
package org.jpos.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class ObjectJacksonSerializer extends StdSerializer<Object>
{
    public ObjectJacksonSerializer()
    {
        super(Object.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException
    {
        gen.writeStartObject();

        // getSimpleName gives an empty string for anonymous classes.
        gen.writeStringField("clazz", value.getClass().getSimpleName());
        gen.writeStringField("string", value.toString());

        gen.writeEndObject();
    }
}
