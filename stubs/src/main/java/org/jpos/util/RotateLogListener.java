// Stand-in for the host framework's type of the same name: a log listener that keeps the file named
// by its "file" property, hands each event to its writer and can move the file aside.
package org.jpos.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jpos.core.Configurable;
import org.jpos.core.Configuration;
import org.jpos.core.ConfigurationException;

/**
 * Abstract here; jPOS's RotateLogListener is a concrete listener.
 */
public abstract class RotateLogListener implements Configurable {
    protected PrintStream p;
    protected FileOutputStream f;
    protected String logName;
    private LogEventWriter writer;

    public synchronized void setWriter(LogEventWriter writer) {
        this.writer = writer;
        writer.setPrintStream(p);
    }

    public synchronized void setPrintStream(PrintStream p) {
        this.p = p;
        if (writer != null) {
            writer.setPrintStream(p);
        }
    }

    @Override
    public void setConfiguration(Configuration cfg) throws ConfigurationException {
        logName = cfg.get("file");
        try {
            openLogFile();
        } catch (IOException e) {
            throw new ConfigurationException("Can't open " + logName, e);
        }
    }

    public synchronized void logRotate() throws IOException {
        closeLogFile();
        // Keeps one older copy and overwrites .1; jPOS's RotateLogListener shifts numbered copies
        // up to its configured count.
        Files.move(Path.of(logName), Path.of(logName + ".1"), StandardCopyOption.REPLACE_EXISTING);
        openLogFile();
        logDebug("log rotated");
    }

    public synchronized void log(LogEvent ev) {
        writer.write(ev);
    }

    public synchronized void close() throws IOException {
        closeLogFile();
    }

    protected abstract void openLogFile() throws IOException;

    protected abstract void closeLogFile() throws IOException;

    protected abstract void logDebug(String msg);
}
