/*
 * Writes any Loggeable as an object holding its simple class name and the text its dump method
 * prints, read back from an in-memory UTF-8 buffer; JsonLogEventWriter uses it for ISOServer and
 * PausedTransaction.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.jpos.util.Loggeable;

public class LoggeableJacksonSerializer extends StdSerializer<Loggeable> {

    public LoggeableJacksonSerializer() {
        super(Loggeable.class);
    }

    @Override
    public void serialize(Loggeable value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos, false, StandardCharsets.UTF_8);
        // The empty indent keeps the dumped lines flush left, and the bytes are decoded below with
        // the same UTF-8 charset they were encoded in.
        value.dump(ps, "");
        gen.writeStartObject();
        gen.writeStringField("clazz", value.getClass().getSimpleName());
        gen.writeStringField("dump", new String(baos.toByteArray(), StandardCharsets.UTF_8));
        gen.writeEndObject();
    }
}
