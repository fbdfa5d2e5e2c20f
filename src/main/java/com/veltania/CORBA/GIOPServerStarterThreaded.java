package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;
import com.veltania.OCI.Transport;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * <p>A local object supporting the threaded concurrency models:
 * a thread per connection, which for thread_per_request runs each
 * request on a thread of its own and for thread_pool on a fixed pool
 *
 **/
final class GIOPServerStarterThreaded extends GIOPServerStarter
{
    private static final int POOL_SIZE = 8;

    private ExecutorService pool_;
    private Executor executor_; // null: dispatch on the connection's thread

    GIOPServerStarterThreaded(BOA boa, Acceptor acceptor, boolean listen)
    {
        super(boa, acceptor, listen);
        switch(BOA.conc_model().value())
        {
        case ConcModel._thread_per_request:
            executor_ = r -> newThread(r).start();
            break;
        case ConcModel._thread_pool:
            pool_ = Executors.newFixedThreadPool(POOL_SIZE, r -> newThread(r));
            executor_ = pool_;
            break;
        }
    }

    private static Thread newThread(Runnable r)
    {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    //
    // Template methods
    //

    void _destroy()
    {
        acceptor_.close();
        destroyAllWorkers();
        if(pool_ != null)
            pool_.shutdown();
    }

    //
    // Accept a connection and start its worker on a thread
    // of its own
    //

    boolean startWorker()
    {
        Transport transport = acceptor_.accept(true);
        GIOPServerWorkerThreaded worker =
            new GIOPServerWorkerThreaded(boa_, this, transport, executor_);
        synchronized(workersMutex_)
        {
            workers_.addElement(worker);
        }
        newThread(worker).start();
        return true;
    }
}
