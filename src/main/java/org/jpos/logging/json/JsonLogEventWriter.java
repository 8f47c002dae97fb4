/*
 * Turns jPOS log events into JSON, one line per event, through a Jackson ObjectMapper that is
 * built once per instance and customised when setConfiguration runs. setConfiguration reads the
 * XML element into flags and fills a SimpleModule with the built-in serializers from the
 * serializers package. It adds any serializer elements through configureSerializers, then
 * registers the module on the shared mapper. write prints each event through that mapper to the
 * stream given by setPrintStream, while writeEvent and writeObject return JSON trees instead.
 * setPrintStream must run before write, and until setConfiguration runs the mapper uses only its
 * default and discovered modules.
 */
package org.jpos.logging.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializable;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.jdom2.Element;
import org.jpos.core.Configurable;
import org.jpos.core.Configuration;
import org.jpos.core.ConfigurationException;
import org.jpos.core.XmlConfigurable;
import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOAmount;
import org.jpos.iso.ISOMsg;
import org.jpos.iso.ISOServer;
import org.jpos.logging.json.serializers.BaseChannelJacksonSerializer;
import org.jpos.logging.json.serializers.ContextJacksonSerializer;
import org.jpos.logging.json.serializers.IRCJacksonSerializer;
import org.jpos.logging.json.serializers.ISOAmountSerializer;
import org.jpos.logging.json.serializers.ISOMsgJacksonSerializer;
import org.jpos.logging.json.serializers.JSDomJacksonSerializer;
import org.jpos.logging.json.serializers.LogEventJacksonSerializer;
import org.jpos.logging.json.serializers.LoggeableJacksonSerializer;
import org.jpos.logging.json.serializers.QBeanJacksonSerializer;
import org.jpos.logging.json.serializers.ResultJacksonSerializer;
import org.jpos.logging.json.serializers.SimpleConfigurationJacksonSerializer;
import org.jpos.q2.QBean;
import org.jpos.q2.SimpleConfigurationFactory;
import org.jpos.rc.IRC;
import org.jpos.rc.Result;
import org.jpos.transaction.Context;
import org.jpos.transaction.PausedTransaction;
import org.jpos.util.LogEvent;
import org.jpos.util.LogEventWriter;

public class JsonLogEventWriter implements LogEventWriter, XmlConfigurable {

    /**
     * Built by createMapper when the writer is constructed; setConfiguration later adds a module
     * to this same instance, so every method here serializes through whatever has been registered
     * so far.
     */
    private final ObjectMapper mapper = createMapper();
    /**
     * Set by setPrintStream and closed by close; write needs it to be non-null.
     */
    private PrintStream printStream;

    @Override
    public void write(LogEvent ev) {
        try {
            // Each event becomes one line of compact JSON, flushed at once so lines are not held
            // in the stream's buffer.
            printStream.println(mapper.writeValueAsString(ev));
            printStream.flush();
        } catch (IOException e) {
            // A serialization failure is reported as a stack trace on the same log stream instead
            // of being thrown to the caller.
            e.printStackTrace(printStream);
        }
    }

    /**
     * Converts to a JsonNode tree instead of a string; JsonNode implements JsonSerializable.
     */
    public JsonSerializable writeEvent(LogEvent ev) {
        return mapper.convertValue(ev, JsonNode.class);
    }

    public JsonSerializable writeObject(final Object toSerialize) {
        // Any object, not only log events, goes through the same registered serializers, so an
        // ISOMsg yields the same fields here as inside a logged event.
        return mapper.convertValue(toSerialize, JsonNode.class);
    }

    @Override
    public void setPrintStream(PrintStream printStream) {
        this.printStream = printStream;
    }

    @Override
    public void close() {
        if(printStream != null) {
            printStream.close();
        }
    }

    @Override
    public void setConfiguration(Element e) throws ConfigurationException {
        SimpleConfigurationFactory factory = new SimpleConfigurationFactory();
        Configuration config = factory.getConfiguration(e);

        SimpleModule module = new SimpleModule();

        // Both flags default to true, and dump-iso-as-xml falls back to the log flag. Setting
        // dump-log-as-xml=false alone turns off both XML dumps, while adding dump-iso-as-xml=true
        // keeps the ISO dump on.
        boolean logAsXML = config.getBoolean("dump-log-as-xml", true);
        boolean dumpISOAsXML = config.getBoolean("dump-iso-as-xml", logAsXML);

        // Only the LogEvent and ISOMsg serializers carry the XML flags; the rest need no settings,
        // and ISOServer and PausedTransaction share the generic dump-based Loggeable serializer.
        module.addSerializer(LogEvent.class, new LogEventJacksonSerializer(logAsXML));
        module.addSerializer(ISOMsg.class, new ISOMsgJacksonSerializer(dumpISOAsXML));
        module.addSerializer(BaseChannel.class, new BaseChannelJacksonSerializer());
        module.addSerializer(Configuration.class, new SimpleConfigurationJacksonSerializer());
        module.addSerializer(Element.class, new JSDomJacksonSerializer());
        module.addSerializer(QBean.class, new QBeanJacksonSerializer());
        module.addSerializer(Context.class, new ContextJacksonSerializer());
        module.addSerializer(ISOServer.class, new LoggeableJacksonSerializer());
        module.addSerializer(PausedTransaction.class, new LoggeableJacksonSerializer());
        module.addSerializer(Result.class, new ResultJacksonSerializer());
        module.addSerializer(IRC.class, new IRCJacksonSerializer());
        module.addSerializer(ISOAmount.class, new ISOAmountSerializer());
        
        // A null element skips the custom serializer step; any failure there, such as an unknown
        // class or a failed instantiation or configuration, is rethrown as a
        // ConfigurationException with the cause attached.
        try {
            if (e != null) {
                configureSerializers(e, module);
            }
        } catch (Exception ex) {
            throw new ConfigurationException("Can't configure serializers", ex);
        }

        // Null bean properties are left out of the output; the custom serializers choose their own
        // fields.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // The module is registered last, after the custom serializers have been added to it, so
        // everything added above takes effect together.
        mapper.registerModule(module);
    }

    @SuppressWarnings("unchecked")
    protected void configureSerializers(Element e, SimpleModule module) throws ClassNotFoundException, IllegalAccessException, InstantiationException, ConfigurationException {
        // Each child element named serializer is read; its class attribute names the
        // JsonSerializer to create and the optional for attribute names the type it handles.
        List<Element> serializers = e.getChildren("serializer");
        for (Element em : serializers) {
            String clazzSerializer = em.getAttributeValue("class");
            String clazzFor = em.getAttributeValue("for");

            JsonSerializer serializer = null;

            // An element without a class attribute leaves serializer null and is skipped.
            if (clazzSerializer != null) {
                // The named class needs an accessible no-argument constructor.
                serializer = (JsonSerializer) Class.forName(clazzSerializer).newInstance();
                // A serializer implementing Configurable gets a Configuration built from its own
                // element. One implementing XmlConfigurable gets the raw element, and a class
                // implementing both receives both calls in that order.
                if (serializer instanceof Configurable) {
                    ((Configurable) serializer).setConfiguration(new SimpleConfigurationFactory().getConfiguration(em));
                }

                if (serializer instanceof XmlConfigurable) {
                    ((XmlConfigurable) serializer).setConfiguration(em);
                }
            }

            if (serializer != null) {
                // Because it goes into the same module after the built-ins, a type that already
                // has a built-in serializer above gets the custom one instead.
                if (clazzFor != null) {
                    module.addSerializer(Class.forName(clazzFor), serializer);
                } else {
                    // Without for, the module keys the serializer on its own handled type, so the
                    // serializer must report one; Jackson throws otherwise, and setConfiguration
                    // turns that into a ConfigurationException.
                    module.addSerializer(serializer);
                }
            }
        }
    }

    private ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // Picks up any Jackson modules found on the classpath through the service loader;
        // JavaTimeModule is then registered explicitly so java.time values are handled even if
        // discovery misses it.
        mapper.findAndRegisterModules();
        mapper.registerModule(new JavaTimeModule());
        // Objects with no serializable properties come out as empty JSON objects instead of
        // failing the whole event.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        final Hibernate5Module hibernate5Module = new Hibernate5Module();
        // Lazy Hibernate associations that are not yet loaded are not fetched during logging.
        hibernate5Module.configure(Hibernate5Module.Feature.FORCE_LAZY_LOADING, false);
        mapper.registerModule(hibernate5Module);
        return mapper;
    }



}
