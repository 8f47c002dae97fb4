/*
 * Writes a Q2 service as an object holding its state text under the key name and its simple class
 * name under clazz.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.q2.QBean;

public class QBeanJacksonSerializer extends StdSerializer<QBean> {

    public QBeanJacksonSerializer() {
        // Passes null as the handled type, so registration must name the type, as
        // JsonLogEventWriter does with QBean.class.
        this(null);
    }

    public QBeanJacksonSerializer(Class<QBean> t) {
        super(t);
    }

    @Override
    public void serialize(QBean value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("name", value.getStateAsString());
        gen.writeStringField("clazz", value.getClass().getSimpleName());
        gen.writeEndObject();
    }

}
