package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;

import java.util.Vector;

/**
 *
 * <p>A local object providing support for different
 * concurrency models
 *
 * <p>A server is responsible for receiving and dispatching
 * requests over a particular connection
 *
 **/
abstract class GIOPServerStarter
{
    protected BOA boa_;
    protected Acceptor acceptor_;
    protected Vector workers_ = new Vector();
    protected Object workersMutex_ = new Object();

    GIOPServerStarter(BOA boa, Acceptor acceptor, boolean listen)
    {
        boa_ = boa;
        acceptor_ = acceptor;
        if(listen)
            acceptor_.listen();
    }

    //
    // Template methods
    //
    abstract void _destroy();

    //
    // Destroy all workers
    //

    void destroyAllWorkers()
    {
        Vector workers = null;

        synchronized(workersMutex_)
        {
            workers = workers_;
            workers_ = new Vector();
        }
        if(workers != null)
        {
            for(int i = 0; i < workers.size(); i++)
            {
                GIOPServerWorker worker = (GIOPServerWorker)workers.elementAt(i);
                worker._destroy();
            }
        }
    }

    //
    // Destroy the specified worker
    //

    void destroyWorker(GIOPServerWorker worker)
    {
        if(worker == null)
            throw new InternalError();

        GIOPServerWorker workerToDestroy = null;

        synchronized(workersMutex_)
        {
            int i;

            for(i = 0; i < workers_.size(); i++)
            {
                if(workers_.elementAt(i) == worker)
                {
                    workerToDestroy = (GIOPServerWorker)workers_.elementAt(i);
                    workers_.removeElementAt(i);
                    break;
                }
            }
        }

        if(workerToDestroy != null)
        {
            workerToDestroy._destroy();
        }
    }

    //
    // Finalize
    //

    protected void finalize() throws Throwable
    {
        if(workers_.size() != 0)
            throw new InternalError();
        super.finalize();
    }

    //
    // Start a new worker and throw it onto a thread or
    // process
    //

    boolean startWorker()
    {
        return false;
    }
}
