package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

import java.util.concurrent.Executor;

/**
 *
 * <p>A server worker with a thread of its own that receives the
 * requests of its connection; it dispatches them itself or, if
 * given an executor, on the executor's threads
 *
 **/
final class GIOPServerWorkerThreaded extends GIOPServerWorker
    implements Runnable
{
    private Executor executor_;

    GIOPServerWorkerThreaded(BOA boa, GIOPServerStarter starter,
                             Transport transport, Executor executor)
    {
        super(boa, starter, transport);
        executor_ = executor;
    }

    //
    // Template methods
    //

    void _destroy()
    {
        transport_.close(true);
    }

    //
    // Receive and dispatch until the connection is gone
    //

    public void run()
    {
        Buffer buf;
        while((buf = receive()) != null)
        {
            if(executor_ == null)
            {
                send(execute(buf));
            }
            else
            {
                final Buffer request = buf;
                executor_.execute(() -> send(execute(request)));
            }
        }
    }
}
