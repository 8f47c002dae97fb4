/*
 * Builds the writer from the writer child of the root element and the listener from the root's own
 * property children, then sends three events through the listener to the configured file. A
 * channel event and an incoming 0200 message go to the first file, which logRotate then moves
 * aside, and a transaction context that holds the same message goes to the fresh file before
 * close.
 */
package org.jpos.logging.json;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jpos.core.Configuration;
import org.jpos.iso.BaseChannel;
import org.jpos.iso.ISOAmount;
import org.jpos.iso.ISOMsg;
import org.jpos.q2.SimpleConfigurationFactory;
import org.jpos.transaction.Context;
import org.jpos.util.JsonRotateLogListener;
import org.jpos.util.LogEvent;

/**
 * Does the host's part and no more: configures the writer and the listener from the XML file named
 * on the command line, logs a few events, rotates the log once and closes it.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // args[0] must name a readable XML file; with no argument this line throws
        // ArrayIndexOutOfBoundsException before anything is logged.
        Element config = new SAXBuilder().build(new File(args[0])).getRootElement();
        JsonLogEventWriter writer = new JsonLogEventWriter();
        writer.setConfiguration(config.getChild("writer"));
        JsonRotateLogListener listener = new JsonRotateLogListener();
        listener.setWriter(writer);
        // Property children are read from the root itself, not from a listener child, so the file
        // property must sit directly under the root.
        Configuration listenerConfig = new SimpleConfigurationFactory().getConfiguration(config);
        listener.setConfiguration(listenerConfig);

        // The lambda implements ISOPackager's one method, getDescription, so this packager
        // describes itself as "example packager".
        BaseChannel channel = new BaseChannel("localhost", 8000, () -> "example packager");
        channel.setRealm("example-channel");
        listener.log(new LogEvent(channel, "connect"));

        ISOMsg nested = new ISOMsg();
        nested.set(1, "nested");
        ISOMsg msg = new ISOMsg();
        msg.setMTI("0200");
        msg.set(3, "000000");
        msg.set(4, new ISOAmount(840, new BigDecimal("12.50")));
        msg.set(48, nested);
        msg.setDirection(ISOMsg.INCOMING);
        msg.setPackager(channel.getPackager());
        LogEvent received = new LogEvent(channel, "receive");
        received.addMessage(msg);
        listener.log(received);

        // Everything logged so far moves to the .1 file, so only the commit event below lands in
        // the file named by the file property.
        listener.logRotate();

        Context ctx = new Context();
        ctx.getMap().put("ID", UUID.randomUUID());
        ctx.getMap().put("REQUEST", msg);
        listener.log(new LogEvent(ctx, "commit"));
        listener.close();
        System.out.println("Logged to " + listenerConfig.get("file") + " and, before the rotation, its .1 file");
    }
}
