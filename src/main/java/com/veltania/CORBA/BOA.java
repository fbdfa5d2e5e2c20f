package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.portable.ObjectImpl;

/**
 *
 * <p>The object adapter: it keeps the servants by object key
 * and serves them through a GIOP server on one acceptor
 *
 **/
public final class BOA
{
    private static final String[] models_ =
    {
        "blocking", "threaded", "thread_per_client", "thread_per_request",
        "thread_pool"
    };

    private ORB orb_;
    private Acceptor acceptor_;
    private Server server_;
    private Hashtable servants_ = new Hashtable(); // Servants by key
    private int nextKey_;
    private volatile boolean shutdown_;
    private boolean running_;
    private Thread runThread_;

    BOA(ORB orb)
    {
        orb_ = orb;
        Properties props = Properties.instance();
        String host = props.getProperty("ooc.boa.host");
        String port = props.getProperty("ooc.boa.port");
        if(host == null)
            host = java.net.InetAddress.getLoopbackAddress().getHostAddress();
        acceptor_ = new Acceptor(host, port == null ? 0 :
                                 Integer.parseInt(port));
        server_ = new GIOPServer(this, acceptor_);
    }

    //
    // The concurrency model set by ooc.boa.conc_model
    //

    public static ConcModel conc_model()
    {
        String model = Properties.instance().getProperty("ooc.boa.conc_model");
        if(model == null)
            return ConcModel.blocking;
        for(int i = 0; i < models_.length; i++)
            if(models_[i].equals(model))
                return ConcModel.from_int(i);
        throw new BAD_PARAM("ooc.boa.conc_model: " + model);
    }

    //
    // Give the servant an object key and a reference to itself
    //

    public void connect(ObjectImpl servant)
    {
        String key;
        synchronized(this)
        {
            key = "obj" + nextKey_++;
        }
        ObjectImpl ref = (ObjectImpl)INS.getInetObject(orb_, acceptor_.host(),
                                                       acceptor_.port(),
                                                       servant._ids()[0], key);
        servant._set_delegate(ref._get_delegate());
        servants_.put(key, servant);
    }

    //
    // The servant with the given object key, or null
    //

    ObjectImpl _OB_find(byte[] key)
    {
        return (ObjectImpl)servants_.get(
            new String(key, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    //
    // Serve until shutdown
    //

    public void run()
    {
        synchronized(this)
        {
            running_ = true;
            runThread_ = Thread.currentThread();
        }
        try
        {
            while(!shutdown_)
            {
                try
                {
                    server_.run();
                }
                catch(COMM_FAILURE ex)
                {
                    if(!shutdown_)
                        throw ex;
                }
            }
        }
        finally
        {
            destroyServer(); // A starter made after shutdown
            synchronized(this)
            {
                running_ = false;
                notifyAll();
            }
        }
    }

    //
    // End run(), destroy the server, its acceptor and workers;
    // if wait, wait for run() to return (unless called by it)
    //

    public void shutdown(boolean wait)
    {
        shutdown_ = true;
        destroyServer();
        synchronized(this)
        {
            while(wait && running_ && Thread.currentThread() != runThread_)
            {
                try
                {
                    wait();
                }
                catch(InterruptedException ex)
                {
                    return;
                }
            }
        }
    }

    private synchronized void destroyServer()
    {
        server_._destroy();
        acceptor_.close(); // Also if run() never started
    }
}
