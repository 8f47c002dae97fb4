// Stand-in for the host framework's type of the same name.
package org.jpos.util;

import java.io.PrintStream;

public interface Loggeable {
    void dump(PrintStream p, String indent);
}
