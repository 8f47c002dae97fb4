/*
 * Rotating log listener whose own debug messages are written as one-line JSON objects; the log
 * file is reopened in append mode, and any stream it still holds is closed first.
 */
package org.jpos.util;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class JsonRotateLogListener extends RotateLogListener
{

    protected synchronized void logDebug
            (String msg)
    {
        // quoteAsString escapes quotes and control characters so the message stays a valid JSON
        // string value.
        p.printf("{\"date\": \"%s\",\"msg\": \"%s\"}%n", new Date().toString(), new String(JsonStringEncoder.getInstance().quoteAsString(msg)));
    }

    protected synchronized void openLogFile() throws IOException
    {
        if (f != null)
        {
            f.close();
        }

        // Append mode keeps earlier content when the same file is reopened.
        f = new FileOutputStream(logName, true);
        this.setPrintStream(new PrintStream(f));
    }

    protected synchronized void closeLogFile() throws IOException
    {
        if (f != null)
        {
            f.close();
        }
        f = null;
    }
}
