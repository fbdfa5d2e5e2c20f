/*
 * A process-wide diagnostic sink: error, warning and trace all format their text and route it
 * through message, which prints it to standard error.
 */
package com.veltania.CORBA;

public
class MessageViewer
{
    public void
    error(String message)
    {
	message("Error: " + message);
    }

    public static int
    getTraceLevel()
    {
	return traceLevel_;
    }

    public static MessageViewer
    instance()
    {
	if (messageViewer_ == null)
	{
	    messageViewer_ = new MessageViewer();
	}
	return messageViewer_;
    }

    public void
    message(String message)
    {
	System.err.println(message);
    }

    public static void
    setTraceLevel(int level)
    {
	traceLevel_ = level;
    }

    public void
    trace(int level, String message)
    {
	// Example: with traceLevel_ at 2, trace(2, "x") prints "[x]" and trace(3, "x") prints nothing.
	if (traceLevel_ >= level)
	{
	    message("[" + message + "]");
	}
    }

    public void
    warning(String message)
    {
	message("Warning: " + message);
    }

    //
    // Instance variables
    //

    static MessageViewer messageViewer_ = null;
    /**
     * The default of 0 suppresses every trace call whose level is above 0.
     */
    static int traceLevel_ = 0;
}
