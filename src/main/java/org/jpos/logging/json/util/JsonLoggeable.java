package org.jpos.logging.json.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializable;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

import java.io.IOException;

/**
 * Objects implementing this interface provide
 * a custom implementation for the {@link JsonLoggeable#serialize}
 *
 */
public interface JsonLoggeable extends JsonSerializable
{
    /**
     * Typed serialization is not supported; always throws {@link IllegalStateException}.
     */
    @Override
    default void serializeWithType(JsonGenerator gen, SerializerProvider serializers, TypeSerializer typeSer) throws IOException
    {
        // Callers that request polymorphic type ids get this exception rather than output without
        // them, so implementors only need to write plain serialize.
        throw new IllegalStateException("This module is only for serialization");
    }
}
