/*
 * Recurses through serialize for each child element on the same generator, so an element's whole
 * subtree ends up nested inside its one JSON object, with the children in document order under a
 * children array. Attribute values go out as strings keyed by the attribute name, and JDOM's
 * trimmed text decides whether a text field appears.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 * Writes a JDOM element as its name, its attributes, its trimmed text and its child elements, each
 * of the last three only when present.
 */
public class JSDomJacksonSerializer extends StdSerializer<Element> {

    public JSDomJacksonSerializer() {
        super(Element.class);
    }

    @Override
    public void serialize(Element value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeStartObject();
        gen.writeStringField("name", value.getName());

        if (value.hasAttributes()) {
            gen.writeObjectFieldStart("attributes");
            for (Attribute attribute : value.getAttributes()) {
                gen.writeStringField(attribute.getName(), attribute.getValue());
            }
            gen.writeEndObject();
        }

        // getTextTrim drops the surrounding whitespace, so <b> t </b> gives "t", and whitespace
        // that only sits between child elements gives no text field at all.
        String text = value.getTextTrim();
        if (!text.isEmpty()) {
            gen.writeStringField("text", text);
        }

        if (!value.getChildren().isEmpty()) {
            gen.writeArrayFieldStart("children");
            for (Element child : value.getChildren()) {
                serialize(child, gen, provider);
            }
            gen.writeEndArray();
        }

        gen.writeEndObject();
    }
}
