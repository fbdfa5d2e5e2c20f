package com.veltania.CORBA;

/**
 *
 * <p>The environment of a dynamic request: the exception it
 * raised, if any
 *
 **/
public final class Environment extends org.omg.CORBA.Environment
{
    private Exception exception_;

    Environment()
    {
    }

    public Exception exception()
    {
        return exception_;
    }

    public void exception(Exception exception)
    {
        exception_ = exception;
    }

    public void clear()
    {
        exception_ = null;
    }
}
