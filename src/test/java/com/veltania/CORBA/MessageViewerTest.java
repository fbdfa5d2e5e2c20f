/*
 * Captures System.err and checks MessageViewer at trace level 2: level-2 traces print in brackets,
 * level-3 traces are dropped, and warnings and errors print with prefixes.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageViewerTest
{
    @Test
    public void tracesUpToTheSetLevelOnly()
    {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(buf, true));
        try
        {
            MessageViewer.setTraceLevel(2);
            MessageViewer.instance().trace(2, "shown");
            MessageViewer.instance().trace(3, "hidden");
            MessageViewer.instance().warning("w");
            MessageViewer.instance().error("e");
        }
        finally
        {
            // The trace level and System.err are process-wide, so both are restored even if a call
            // throws.
            MessageViewer.setTraceLevel(0);
            System.setErr(err);
        }
        String nl = System.lineSeparator();
        assertEquals("[shown]" + nl + "Warning: w" + nl + "Error: e" + nl, buf.toString());
    }
}
