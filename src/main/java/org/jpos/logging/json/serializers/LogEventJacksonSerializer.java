/*
 * Writes a LogEvent as one JSON object holding its tag and its source, which is written by
 * whichever serializer matches the source's type. An event implementing JsonLoggeable writes the
 * rest of the fields itself. Any other event gets its text under log.asXML when enabled, plus a
 * UTC timestamp.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.jpos.logging.json.util.JsonLoggeable;
import org.jpos.util.LogEvent;

public class LogEventJacksonSerializer extends StdSerializer<LogEvent> {

    /**
     * Prints milliseconds followed by six literal zeros, so the fraction always has nine digits
     * after a comma and ends in Z, e.g. 10:15:30,123000000Z for 123 ms.
     */
    private static final DateTimeFormatter INSTANT_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss,SSS000000'Z'").withZone(ZoneOffset.UTC);

    private final boolean addLogAsXML;

    public LogEventJacksonSerializer(boolean addLogAsXML) {
        super(LogEvent.class);
        this.addLogAsXML = addLogAsXML;
    }

    @Override
    public void serialize(LogEvent ev, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();

        if (ev.getSource() != null) {
            gen.writeObjectField("source", ev.getSource());
        }

        if (ev.getTag() != null) {
            gen.writeStringField("tag", ev.getTag());
        }

        // The event's own serialize writes into the object already opened here, before it is
        // closed below, and no date is added for it.
        if (ev instanceof JsonLoggeable) {
            ((JsonLoggeable) ev).serialize(gen, serializers);
        } else {
            if (addLogAsXML) {
                // The event's toString text is wrapped in a one-entry map, so the output reads
                // "log": {"asXML": "..."}.
                gen.writeObjectField("log", Collections.singletonMap("asXML", ev.toString()));
            }
            // The date is taken when the event is serialized, in UTC.
            gen.writeStringField("date", INSTANT_FORMATTER.format(Instant.now()));
        }
        gen.writeEndObject();
    }
}
