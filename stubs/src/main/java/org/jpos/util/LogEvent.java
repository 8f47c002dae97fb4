// Stand-in for the host framework's type of the same name: a source, a tag and messages,
// whose toString is the event's XML dump.
package org.jpos.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LogEvent {
    private final Object source;
    private final String tag;
    private final List<Object> messages = new ArrayList<>();

    /**
     * Accepts any object as source, where jPOS's LogEvent constructor takes a LogSource.
     */
    public LogEvent(Object source, String tag) {
        this.source = source;
        this.tag = tag;
    }

    public void addMessage(Object message) {
        messages.add(message);
    }

    public Object getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(out, true, StandardCharsets.UTF_8);
        p.println("<log tag=\"" + tag + "\">");
        for (Object message : messages) {
            if (message instanceof Loggeable) {
                ((Loggeable) message).dump(p, "  ");
            } else {
                p.println("  " + message);
            }
        }
        p.print("</log>");
        return out.toString(StandardCharsets.UTF_8);
    }
}
