/*
 * Checks JsonLogEventWriter through the Jackson trees that writeEvent and writeObject return, with
 * each writer configured from an XML string by the xml and writer helpers, which
 * JsonRotateLogListenerTest also uses. The tests cover the property switches for XML dumps and for
 * nulls, serializers declared in serializer elements, and the JSON shapes of ISO messages,
 * channels, beans, configurations, JDOM elements, contexts, results and events that write their
 * own fields.
 */
package org.jpos.logging.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jpos.core.Configurable;
import org.jpos.core.Configuration;
import org.jpos.core.ConfigurationException;
import org.jpos.core.XmlConfigurable;
import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOAmount;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOServer;
import org.jpos.logging.json.util.JsonLoggeable;
import org.jpos.q2.QBean;
import org.jpos.q2.SimpleConfigurationFactory;
import org.jpos.rc.IRC;
import org.jpos.rc.Result;
import org.jpos.transaction.Context;
import org.jpos.transaction.PausedTransaction;
import org.jpos.util.LogEvent;
import org.junit.jupiter.api.Test;

class JsonLogEventWriterTest {

    static Element xml(String text) throws Exception {
        return new SAXBuilder().build(new StringReader(text)).getRootElement();
    }

    static JsonLogEventWriter writer(String config) throws Exception {
        JsonLogEventWriter writer = new JsonLogEventWriter();
        writer.setConfiguration(xml(config));
        return writer;
    }

    /**
     * writeObject is declared to return Object; these tests rely on it being a JsonNode tree and
     * cast it.
     */
    static JsonNode json(JsonLogEventWriter writer, Object value) {
        return (JsonNode) writer.writeObject(value);
    }

    static ISOMsg message() {
        ISOMsg msg = new ISOMsg();
        msg.setMTI("0200");
        msg.set(3, "000000");
        return msg;
    }

    /**
     * toString supplies the label that the IRC serializer puts in front of the rc, success and
     * inhibit values, as transactionData expects.
     */
    static final IRC IRC_1 = new IRC() {
        public String ircString() { return "1001"; }
        public boolean success() { return false; }
        public boolean inhibit() { return true; }
        public String toString() { return "DECLINED"; }
    };

    /** Test serializer: writes its property, its element's name and the value. */
    public static class ConfiguredSerializer extends StdSerializer<UUID> implements Configurable, XmlConfigurable {
        /**
         * Filled from the serializer element's property children through Configurable.
         */
        private String prefix;
        /**
         * Filled through XmlConfigurable with the name of the serializer element itself, which is
         * why customSerializers expects "serializer" between the prefix and the UUID.
         */
        private String element;

        public ConfiguredSerializer() {
            super(UUID.class);
        }

        public void setConfiguration(Configuration cfg) {
            prefix = cfg.get("prefix");
        }

        public void setConfiguration(Element e) {
            element = e.getName();
        }

        public void serialize(UUID value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            gen.writeString(prefix + element + value);
        }
    }

    @Test
    void configurationSwitches() throws Exception {
        // The same event is written under three configurations; its source is an ISOMsg, and its
        // added message makes the log dump contain an isomsg element.
        LogEvent ev = new LogEvent(message(), "t");
        ev.addMessage(message());
        JsonNode all = (JsonNode) writer("<writer/>").writeEvent(ev);
        assertTrue(all.at("/log/asXML").asText().contains("<isomsg>"));
        assertTrue(all.at("/source/asXML").isTextual());

        // Turning dump-log-as-xml off also removes the source's asXML when dump-iso-as-xml is left
        // unset; the next case shows that setting it true brings the source's asXML back.
        JsonNode none = (JsonNode) writer("<w><property name='dump-log-as-xml' value='false'/></w>").writeEvent(ev);
        assertFalse(none.has("log"));
        assertFalse(none.get("source").has("asXML"));

        JsonNode iso = (JsonNode) writer("<w><property name='dump-log-as-xml' value='false'/>"
                + "<property name='dump-iso-as-xml' value='true'/></w>").writeEvent(ev);
        assertFalse(iso.has("log"));
        // The stub ISOMsg dump writes the MTI as field 0, which is where value="0200" comes from.
        assertTrue(iso.at("/source/asXML").asText().contains("value=\"0200\""));

        // A writer made with new and never configured keeps a null map entry, while a writer
        // configured from an empty writer element drops it, leaving an object of size 0.
        Object nullValue = Collections.singletonMap("a", null);
        assertTrue(json(new JsonLogEventWriter(), nullValue).has("a"));
        assertEquals(0, json(writer("<writer/>"), nullValue).size());
    }

    @Test
    void customSerializers() throws Exception {
        // The UUID result below shows ConfiguredSerializer, which is declared with no for
        // attribute, in force for UUID, with both its property and its element name received.
        JsonLogEventWriter writer = writer("<writer>"
                + "<serializer for='java.util.UUID'/>"
                + "<serializer class='org.jpos.util.ObjectJacksonSerializer' for='org.jpos.iso.BaseChannel'/>"
                + "<serializer class='" + ConfiguredSerializer.class.getName() + "'>"
                + "<property name='prefix' value='p-'/></serializer></writer>");
        JsonNode channel = json(writer, new BaseChannel("h", 1, null));
        assertEquals("BaseChannel", channel.get("clazz").asText());
        // The stub channel keeps Object's toString, so the string field starts with the class name
        // followed by @.
        assertTrue(channel.get("string").asText().startsWith("org.jpos.iso.BaseChannel@"));
        UUID id = UUID.randomUUID();
        assertEquals("p-serializer" + id, json(writer, id).asText());

        // Both entries must make configuration fail with the same generic message, whatever the
        // underlying cause.
        for (String entry : List.of("<serializer class='no.such.Serializer'/>",
                "<serializer class='org.jpos.logging.json.serializers.QBeanJacksonSerializer'/>")) {
            ConfigurationException e = assertThrows(ConfigurationException.class, () -> writer("<w>" + entry + "</w>"));
            assertEquals("Can't configure serializers", e.getMessage());
        }
    }

    @Test
    void writeEventAndWriteObjectReturnJsonTrees() throws Exception {
        JsonLogEventWriter writer = writer("<writer/>");
        // A plain String source comes out as a text field, and a date field is added even though
        // the event gave none.
        JsonNode event = (JsonNode) writer.writeEvent(new LogEvent("src", "tag"));
        assertEquals("src", event.get("source").asText());
        assertEquals("tag", event.get("tag").asText());
        assertTrue(event.has("date"));
        // A list becomes a JSON array, here with 2 elements.
        assertEquals(2, json(writer, List.of(1, 2)).size());
    }

    @Test
    void isoMessages() throws Exception {
        ISOMsg msg = message();
        ISOMsg nested = new ISOMsg();
        nested.set(1, "x");
        msg.set(4, new ISOAmount(840, new BigDecimal("12.50")));
        msg.set(48, nested);
        msg.setDirection(ISOMsg.INCOMING);
        msg.setPackager(() -> "packager");
        // The expected order is direction, packager description, mti, then the DE[n] keys in field
        // order; the currency code 840 becomes the text "840", 12.50 becomes the number 12.5, and
        // the nested message, whose direction was never set, shows as OUTGOING with no packager or
        // mti.
        assertEquals("{\"direction\":\"INCOMING\",\"packager\":\"packager\",\"mti\":\"0200\",\"DE[3]\":\"000000\","
                + "\"DE[4]\":{\"currencyCode\":\"840\",\"amount\":12.5},\"DE[48]\":{\"direction\":\"OUTGOING\",\"DE[1]\":\"x\"}}",
                json(writer("<w><property name='dump-iso-as-xml' value='false'/></w>"), msg).toString());

        // Currency code 1000 is above 999, so the stub's getCurrencyCodeAsString throws and
        // serialization of the message fails.
        msg.set(4, new ISOAmount(1000, BigDecimal.ONE));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonLogEventWriter writer = writer("<writer/>");
        // Autoflush makes sure out holds the text before it is checked.
        writer.setPrintStream(new PrintStream(out, true));
        // write must not throw: the failure is printed to the print stream as the IOException's
        // message followed by stack trace lines.
        writer.write(new LogEvent(msg, "bad"));
        assertTrue(out.toString().contains("IOException): Can't serialize ISOAmount\n\tat "));
    }

    @Test
    void hostComponents() throws Exception {
        JsonLogEventWriter writer = writer("<writer/>");
        // With a null host and no packager or realm only clazz and port remain, so absent values
        // are left out rather than written as null.
        BaseChannel channel = new BaseChannel(null, 1, null);
        assertEquals("{\"clazz\":\"BaseChannel\",\"port\":1}", json(writer, channel).toString());
        channel = new BaseChannel("h", 1, null);
        channel.setRealm("r");
        channel.setOriginalRealm("o");
        JsonNode node = json(writer, channel);
        assertEquals("h r o", node.get("host").asText() + " " + node.get("realm").asText() + " " + node.get("originalRealm").asText());

        // The lambda is a QBean whose getStateAsString returns "Started", and that value is
        // expected under name.
        assertEquals("Started", json(writer, (QBean) () -> "Started").get("name").asText());
        // A Loggeable such as ISOServer gets its dump text under dump; trim removes the line break
        // that println adds.
        assertEquals("<iso-server port=\"8000\"/>", json(writer, new ISOServer(8000)).get("dump").asText().trim());
        node = json(writer, new PausedTransaction(7));
        assertEquals("PausedTransaction", node.get("clazz").asText());
        assertEquals("<paused-transaction id=\"7\"/>", node.get("dump").asText().trim());

        // data is the Configuration's toString, which for the stub is the Properties text {k=v},
        // and keys is a JSON array built from keySet.
        Configuration cfg = new SimpleConfigurationFactory().getConfiguration(xml("<c><property name='k' value='v'/></c>"));
        node = json(writer, cfg);
        assertEquals("{k=v}", node.get("data").asText());
        assertEquals("[\"k\"]", node.get("keys").toString());

        // <a> has only whitespace before <b>, so it gets no text field; <b> keeps the trimmed "t",
        // and <c/> keeps only its name.
        assertEquals("{\"name\":\"a\",\"attributes\":{\"x\":\"1\"},\"children\":[{\"name\":\"b\",\"text\":\"t\"},{\"name\":\"c\"}]}",
                json(writer, xml("<a x='1'> <b> t </b><c/></a>")).toString());
    }

    @Test
    void transactionData() throws Exception {
        JsonLogEventWriter writer = writer("<writer/>");
        Context ctx = new Context();
        ctx.getMap().put("REQUEST", message());
        // A Context comes out with its map under map, so the REQUEST message can be reached by its
        // JSON path.
        assertEquals("0200", json(writer, ctx).at("/map/REQUEST/mti").asText());

        // The info and warn entries have no IRC and therefore no irc field; type is the enum name
        // in lower case, so WARNING becomes "warning".
        Result result = new Result().info("a", "i").warn("b", "w").fail(IRC_1, "c", "f");
        assertEquals("[{\"type\":\"info\",\"source\":\"a\",\"message\":\"i\"},"
                + "{\"type\":\"warning\",\"source\":\"b\",\"message\":\"w\"},"
                + "{\"type\":\"failure\",\"source\":\"c\",\"message\":\"f\","
                + "\"irc\":\"DECLINED (rc: 1001, success: false, inhibit true)\"}]",
                json(writer, result).get("entries").toString());
        assertEquals("DECLINED (rc: 1001, success: false, inhibit true)", json(writer, IRC_1).asText());
    }

    /**
     * An event that is also JsonLoggeable: the test below expects its own fields after source and
     * tag, with no date or log field.
     */
    static class OwnFieldsEvent extends LogEvent implements JsonLoggeable {
        OwnFieldsEvent() {
            super("src", "own");
        }

        public void serialize(JsonGenerator gen, SerializerProvider provider) throws IOException {
            gen.writeStringField("own", "field");
        }
    }

    @Test
    void jsonLoggeableEventWritesItsOwnFields() throws Exception {
        JsonNode node = (JsonNode) writer("<writer/>").writeEvent(new OwnFieldsEvent());
        assertEquals("{\"source\":\"src\",\"tag\":\"own\",\"own\":\"field\"}", node.toString());
        // serializeWithType on a JsonLoggeable event is expected to throw IllegalStateException
        // when called with null arguments.
        assertThrows(IllegalStateException.class, () -> new OwnFieldsEvent().serializeWithType(null, null, null));
    }
}
