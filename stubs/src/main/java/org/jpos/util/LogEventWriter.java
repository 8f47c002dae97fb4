// Stand-in for the host framework's type of the same name.
package org.jpos.util;

import java.io.PrintStream;

public interface LogEventWriter {
    void write(LogEvent ev);

    void setPrintStream(PrintStream printStream);

    void close();
}
