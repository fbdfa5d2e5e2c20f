package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;
import com.veltania.OCI.Transport;

import org.omg.CORBA.NO_PERMISSION;

/**
 *
 * <p>A local object supporting blocking essentially-
 * blocking concurrency model
 *
 * <p>A server is responsible for receiving and dispatching
 * requests over a particular connection
 *
 **/
final class GIOPServerStarterBlocking extends GIOPServerStarter
{
    GIOPServerStarterBlocking(BOA boa, Acceptor acceptor, boolean listen)
    {
        super(boa, acceptor, listen);
    }

    //
    // Template methods
    //

    void _destroy()
    {
        acceptor_.close();
        destroyAllWorkers();
    }

    //
    // Finalize
    //

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    //
    // Start a new worker and run it in the current
    // thread or process
    //

    boolean startWorker()
    {
        try
        {
            Transport transport = acceptor_.accept(true); 
            if(transport == null)
                throw new InternalError();

            //
            // Creating the worker here will ensure that
            // the worker lifetime is equal to the lifetime
            // of the connection
            //
            GIOPServerWorkerBlocking worker = 
                    new GIOPServerWorkerBlocking(boa_, this, transport);

            workers_.addElement(worker);
        
            //
            // While its still the first worker running
            //
            while(workers_.size() != 0)
            {
                if(workers_.size() != 1)
                    throw new InternalError();

                worker.getRequest();

                //
                // Since could have been destroyed in a deferred
                // method, check again
                //
                if(workers_.size() == 0)
                    break;

                if(workers_.size() != 1)
                    throw new InternalError();

                worker.sendReply();
            }
        }
        catch(NO_PERMISSION ex)
        {
        }

        return true;
    }
}
