/*
 * Writes an ISO amount as an object with its currency code as a string and its amount as a JSON
 * number.
 */
package org.jpos.logging.json.serializers;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.jpos.iso.ISOAmount;
import org.jpos.iso.ISOException;

public class ISOAmountSerializer extends StdSerializer<ISOAmount> {

    public ISOAmountSerializer() {
        super(ISOAmount.class);
    }

    @Override
    public void serialize(ISOAmount isoAmount, JsonGenerator gen, SerializerProvider provider) throws IOException {
        try {
            gen.writeStartObject();
            gen.writeStringField("currencyCode", isoAmount.getCurrencyCodeAsString());
            gen.writeNumberField("amount", isoAmount.getAmount());
            gen.writeEndObject();
        } catch (ISOException e) {
            // Jackson's serialize may only throw IOException, so an ISOException from reading the
            // currency or amount is rethrown as one and fails the whole event's serialization.
            throw new IOException("Can't serialize ISOAmount");
        }
    }

}
