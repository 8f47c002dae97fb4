/*
 * Writes a jPOS channel as a JSON object holding its simple class name and port, plus host, realm,
 * original realm and the packager's description when each is non-null.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.iso.BaseChannel;

public class BaseChannelJacksonSerializer extends StdSerializer<BaseChannel> {

    public BaseChannelJacksonSerializer() {
        // Passes null as the handled type, so the type must be named when registering, as
        // JsonLogEventWriter does with BaseChannel.class.
        this(null);
    }

    public BaseChannelJacksonSerializer(Class<BaseChannel> t) {
        super(t);
    }

    @Override
    public void serialize(BaseChannel channel, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("clazz", channel.getClass().getSimpleName());
        // Port is written unconditionally; the other fields are skipped when absent rather than
        // written as null.
        gen.writeNumberField("port", channel.getPort());

        if(channel.getHost() != null) {
            gen.writeStringField("host", channel.getHost());
        }

        if(channel.getRealm() != null) {
            gen.writeStringField("realm", channel.getRealm());
        }

        if(channel.getOriginalRealm() != null) {
            gen.writeStringField("originalRealm", channel.getOriginalRealm());
        }

        if(channel.getPackager() != null) {
            gen.writeStringField("packager", channel.getPackager().getDescription());
        }

        gen.writeEndObject();

    }

}
