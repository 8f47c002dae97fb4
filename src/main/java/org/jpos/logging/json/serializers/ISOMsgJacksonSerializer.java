/*
 * Writes an ISOMsg as a flat JSON object holding its direction, packager description and MTI from
 * field 0. Each present data element follows under a key such as "DE[4]", and the message's text
 * dump is added under asXML when the flag JsonLogEventWriter takes from dump-iso-as-xml is set.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.jpos.iso.ISOAmount;
import org.jpos.iso.ISOMsg;

public class ISOMsgJacksonSerializer extends StdSerializer<ISOMsg> {

    /**
     * When true, the text produced by ISOMsg.dump is added as the last field.
     */
    private final boolean addDumpAsXML;

    public ISOMsgJacksonSerializer(boolean addDumpAsXML) {
        this(ISOMsg.class, addDumpAsXML);
    }

    public ISOMsgJacksonSerializer(Class<ISOMsg> t, boolean addDumpAsXML) {
        super(t);
        this.addDumpAsXML = addDumpAsXML;
    }

    @Override
    public void serialize(ISOMsg value, JsonGenerator jgen, SerializerProvider provider) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The PrintStream is closed before the buffer is read, so the dump is complete; it is
        // built even when addDumpAsXML is false.
        try(PrintStream ps = new PrintStream(baos, true, StandardCharsets.UTF_8)) {
            value.dump(ps, "");
        }
        jgen.writeStartObject();
        // Any value other than INCOMING, including an unset direction, is labelled OUTGOING.
        jgen.writeStringField("direction", value.getDirection() == ISOMsg.INCOMING ? "INCOMING" : "OUTGOING");
        if(value.getPackager() != null) {
            jgen.writeStringField("packager", value.getPackager().getDescription());
        }

        if (value.hasField(0)) {
            jgen.writeStringField("mti", value.getString(0));
        }

        // Fields 1 to 219 are checked; field 0 has already been written as mti.
        for (int i = 1; i < 220; i++) {
            if (value.hasField(i)) {
                // Subfield messages and amounts go back through the provider, so a nested ISOMsg
                // is written by this serializer again as a nested object, e.g. "DE[127]": {...}.
                // Every other component becomes its string value.
                if ((value.getComponent(i) instanceof ISOMsg) || (value.getComponent(i) instanceof ISOAmount)) {
                    jgen.writeObjectField("DE[" + i + "]", value.getComponent(i));
                } else {
                    jgen.writeStringField("DE[" + i + "]", value.getString(i));
                }
            }
        }
        if(addDumpAsXML) {
            jgen.writeStringField("asXML", baos.toString(StandardCharsets.UTF_8));
        }
        jgen.writeEndObject();

    }

}
