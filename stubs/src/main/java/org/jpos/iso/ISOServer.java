// Stand-in for the host framework's type of the same name: only its dump.
package org.jpos.iso;

import java.io.PrintStream;

import org.jpos.util.Loggeable;

public class ISOServer implements Loggeable {
    private final int port;

    public ISOServer(int port) {
        this.port = port;
    }

    @Override
    public void dump(PrintStream p, String indent) {
        p.println(indent + "<iso-server port=\"" + port + "\"/>");
    }
}
