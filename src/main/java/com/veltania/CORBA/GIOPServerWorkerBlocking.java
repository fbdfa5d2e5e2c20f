package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

/**
 *
 * <p>A server worker for the blocking concurrency model: the
 * starter's thread receives a request, then sends its reply
 *
 **/
final class GIOPServerWorkerBlocking extends GIOPServerWorker
{
    private OutputStream reply_;

    GIOPServerWorkerBlocking(BOA boa, GIOPServerStarter starter,
                             Transport transport)
    {
        super(boa, starter, transport);
    }

    //
    // Template methods
    //

    void _destroy()
    {
        transport_.close(true);
    }

    //
    // Receive and dispatch the next request
    //

    void getRequest()
    {
        Buffer buf = receive();
        reply_ = buf == null ? null : execute(buf);
    }

    //
    // Send the reply of the last request, if any
    //

    void sendReply()
    {
        OutputStream reply = reply_;
        reply_ = null;
        send(reply);
    }
}
