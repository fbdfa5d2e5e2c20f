package com.veltania.CORBA;

import com.veltania.OCI.Transport;

/**
 *
 * <p>A GIOP client: the connection to one server host and port
 *
 * <p>A GIOP client keeps one client worker, made on demand in the
 * concurrency model that ooc.orb.conc_model names
 *
 **/
final class GIOPClient
{
    private String host_;
    private int port_;
    private GIOPClientWorker worker_;

    GIOPClient(String host, int port)
    {
        host_ = host;
        port_ = port;
    }

    //
    // Return the worker, connecting first if there is none
    //

    synchronized GIOPClientWorker worker()
    {
        if(worker_ == null)
        {
            Transport transport = Transport.connect(host_, port_);
            if("threaded".equals(Properties.instance().getProperty(
                   "ooc.orb.conc_model")))
                worker_ = new GIOPClientWorkerThreaded(this, transport,
                    Thread.currentThread().getThreadGroup());
            else
                worker_ = new GIOPClientWorkerBlocking(this, transport);
        }
        return worker_;
    }

    //
    // Forget and destroy the worker; the next request connects
    // anew. The worker's threads call this holding the worker's
    // monitor, so _destroy() runs outside our own
    //

    void destroyWorker(GIOPClientWorker worker)
    {
        synchronized(this)
        {
            if(worker_ == worker)
                worker_ = null;
        }
        worker._destroy();
    }

    //
    // Destroy the worker, if there is one
    //

    void destroy()
    {
        GIOPClientWorker worker;
        synchronized(this)
        {
            worker = worker_;
        }
        if(worker != null)
            destroyWorker(worker);
    }
}
