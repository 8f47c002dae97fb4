// Stand-in for the host framework's type of the same name: a list of info, warning and failure entries.
package org.jpos.rc;

import java.util.ArrayList;
import java.util.List;

public class Result {
    public enum Type { INFO, WARNING, FAILURE }

    public static class Entry {
        private final Type type;
        private final IRC irc;
        private final String source;
        private final String message;

        Entry(Type type, IRC irc, String source, String message) {
            this.type = type;
            this.irc = irc;
            this.source = source;
            this.message = message;
        }

        public Type getType() {
            return type;
        }

        public IRC getIrc() {
            return irc;
        }

        public String getSource() {
            return source;
        }

        public String getMessage() {
            return message;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public Result info(String source, String message) {
        entries.add(new Entry(Type.INFO, null, source, message));
        return this;
    }

    public Result warn(String source, String message) {
        entries.add(new Entry(Type.WARNING, null, source, message));
        return this;
    }

    public Result fail(IRC irc, String source, String message) {
        entries.add(new Entry(Type.FAILURE, irc, source, message));
        return this;
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
