/*
 * Lazily builds one starter on the first run(), a blocking starter for the blocking concurrency
 * model and a threaded starter for the four threaded models, then asks it to start a worker. The
 * starter receives enabled_ as its listen flag, so disable() must come before the first run(). A
 * disabled server still builds its starter but never starts a worker, so run() returns false.
 */
package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;

/**
 *
 * <p>A GIOP specific implementation of
 * com.veltania.CORBA.Server
 *
 * <p>A GIOP specific server is responsible for receiving and
 * dispatching requests over a particular connection
 *
 **/
final class GIOPServer extends Server
{
    private BOA boa_;
    private Acceptor acceptor_;
    private GIOPServerStarter starter_;
    private boolean enabled_ = true;

    GIOPServer(BOA boa, Acceptor acceptor)
    {
        boa_ = boa;
        acceptor_ = acceptor;
    }
    
    //
    // Template methods
    //

    void _destroy()
    {
        if(starter_ != null)
        {
            starter_._destroy();
            starter_ = null; // Break cycle
        }
    }

    Acceptor acceptor()
    {
        return acceptor_;
    }

    void disable()
    {
        // Disabling after the starter exists is rejected, because the starter has already been
        // told whether to listen.
        if(starter_ != null)
            throw new InternalError();
        enabled_ = false;
    }

    //
    // Finalize
    //

    protected void finalize() throws Throwable
    {
        // _destroy() must run before finalization.
        if(starter_ != null)
            throw new InternalError();
        super.finalize();
    }

    //
    // Run the server
    //

    boolean run()
    {
        boolean dispatched = false;

        switch(BOA.conc_model().value())
        {
        case ConcModel._blocking:
        {
            // The starter is built once and reused, so later runs only call startWorker().
            if(starter_ == null)
                starter_ = new GIOPServerStarterBlocking(boa_, acceptor_, 
                                                         enabled_);
            break;
        }
        case ConcModel._threaded:
        case ConcModel._thread_per_client:
        case ConcModel._thread_per_request:
        case ConcModel._thread_pool:
        {
            if(starter_ == null)
                starter_ = new GIOPServerStarterThreaded(boa_, acceptor_,
                                                         enabled_);
            break;
        }
        default:
        {
            //
            // Can't occur for now since we support all defined
            // concurrency models
            //
            throw new InternalError();
        }
        }
        if(enabled_)
        {
            // A blocking starter accepts one connection here and serves its requests until the
            // worker is gone.
            dispatched = starter_.startWorker();
        }

        return dispatched;
    }
}
