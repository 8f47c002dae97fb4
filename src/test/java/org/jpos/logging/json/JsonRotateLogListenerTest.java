/*
 * Drives JsonRotateLogListener against files in a JUnit temporary directory and reads each line of
 * a log back as a separate JSON document. One test checks the fields of a channel event line,
 * including the date format and that the date is UTC; the other checks that reopening appends to
 * the file and what logRotate leaves in each file.
 */
package org.jpos.logging.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.jpos.iso.BaseChannel;
import org.jpos.q2.SimpleConfigurationFactory;
import org.jpos.util.JsonRotateLogListener;
import org.jpos.util.LogEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonRotateLogListenerTest {

    @TempDir
    Path dir;

    /**
     * The writer is set before the file property is configured, in the same order as Example.
     */
    JsonRotateLogListener listener(Path file) throws Exception {
        JsonRotateLogListener listener = new JsonRotateLogListener();
        listener.setWriter(JsonLogEventWriterTest.writer("<writer/>"));
        listener.setConfiguration(new SimpleConfigurationFactory().getConfiguration(
                JsonLogEventWriterTest.xml("<listener><property name='file' value='" + file + "'/></listener>")));
        return listener;
    }

    static List<JsonNode> lines(Path file) throws Exception {
        List<JsonNode> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            // Each line is parsed on its own, so the log must hold exactly one complete JSON
            // object per line.
            lines.add(new ObjectMapper().readTree(line));
        }
        return lines;
    }

    static void log(JsonRotateLogListener listener, String tag) {
        listener.log(new LogEvent(new BaseChannel("localhost", 8000, () -> "packager"), tag));
    }

    @Test
    void writesChannelEventsAsJsonLines() throws Exception {
        Path file = dir.resolve("q2.log");
        JsonRotateLogListener listener = listener(file);
        log(listener, "connect");
        log(listener, "disconnect");
        listener.close();

        List<JsonNode> lines = lines(file);
        assertEquals(2, lines.size());
        JsonNode line = lines.get(1);
        // The stub channel has no realm here, so the source object ends after the packager
        // description with no realm fields.
        assertEquals("{\"clazz\":\"BaseChannel\",\"port\":8000,\"host\":\"localhost\",\"packager\":\"packager\"}",
                line.get("source").toString());
        assertEquals("disconnect", line.get("tag").asText());
        // An event with no messages dumps as just the opening and closing log tags written by the
        // stub LogEvent.
        assertEquals("<log tag=\"disconnect\">\n</log>", line.at("/log/asXML").asText());
        // The date has three digits of milliseconds after a comma, padded to nine fraction digits
        // with six zeros, and ends in Z.
        assertTrue(line.get("date").asText().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d,\\d{3}000000Z"));
        // The tests run off UTC (see pom.xml), so a local time marked 'Z' would be hours away.
        Instant date = Instant.parse(line.get("date").asText().replace(',', '.'));
        // Instant.parse needs a dot before the fraction, hence the replace; a result within one
        // minute of now shows the Z time is really UTC.
        assertTrue(Duration.between(date, Instant.now()).abs().toMinutes() < 1);
    }

    @Test
    void reopensForAppendAndRotates() throws Exception {
        Path file = dir.resolve("q2.log");
        JsonRotateLogListener listener = listener(file);
        log(listener, "first");
        listener.close();
        // A new listener on the same file must append, since both first and second are later found
        // in q2.log.1.
        listener = listener(file);
        log(listener, "second");
        // logRotate moves everything written so far to q2.log.1, and the new file starts with a
        // "log rotated" line that has a msg field instead of a tag.
        listener.logRotate();
        log(listener, "third");
        listener.close();

        List<JsonNode> old = lines(dir.resolve("q2.log.1"));
        assertEquals("first second", old.get(0).get("tag").asText() + " " + old.get(1).get("tag").asText());
        List<JsonNode> current = lines(file);
        assertEquals(2, current.size());
        assertEquals("log rotated", current.get(0).get("msg").asText());
        assertEquals("third", current.get(1).get("tag").asText());
    }
}
