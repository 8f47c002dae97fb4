// Stand-in for the host framework's type of the same name: only its dump.
package org.jpos.transaction;

import java.io.PrintStream;

import org.jpos.util.Loggeable;

public class PausedTransaction implements Loggeable {
    private final long id;

    public PausedTransaction(long id) {
        this.id = id;
    }

    @Override
    public void dump(PrintStream p, String indent) {
        p.println(indent + "<paused-transaction id=\"" + id + "\"/>");
    }
}
