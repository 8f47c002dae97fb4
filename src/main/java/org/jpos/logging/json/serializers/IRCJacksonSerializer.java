/*
 * Writes a result code as one JSON string, not an object, combining its toString text with its
 * code string and its success and inhibit flags, for example "X (rc: Y, success: true, inhibit
 * false)".
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.rc.IRC;

public class IRCJacksonSerializer extends StdSerializer<IRC> {

    public IRCJacksonSerializer() {
        super(IRC.class);
    }

    @Override
    public void serialize(IRC value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeString(String.format("%s (rc: %s, success: %s, inhibit %s)", value.toString(), value.ircString(), value.success(), value.inhibit()));
    }

}
