package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

import org.omg.CORBA.SystemException;
import org.omg.GIOP.ReplyStatusTypeHolder;

/**
 *
 * <p>A local object that supports the thread message model
 * concurrency model
 *
 * <p>A client worker is reponsible for sending and receiving
 * messages on a particular connection
 *
 **/
final class GIOPClientWorkerThreaded extends GIOPClientWorker
    {
    private boolean destroy_;
    private SystemException exception_;
    private long connectionTimeout_;
    private long timestamp_;
    Thread senderThread_;
    Thread receiverThread_;

    GIOPClientWorkerThreaded(GIOPClient client, Transport transport,
                             ThreadGroup threadGroup)
	{
	super(client, transport);

        //
        // Read the connection timeout property
        //
        String connectionTimeout = Properties.instance().getProperty(
            "ooc.orb.client_timeout");
        if(connectionTimeout != null)
        {
            connectionTimeout_ = Long.parseLong(connectionTimeout);
            updateTimestamp();
        }
        else
        {
            connectionTimeout_ = 0;
            timestamp_ = 0;
        }

	//
	// Create the sender thread
	//
	senderThread_ = new SenderThread(this, threadGroup);
	senderThread_.start();

	//
	// Create the receiver thread
	//
	receiverThread_ = new ReceiverThread(this, threadGroup);
	receiverThread_.start();
	}
    
    //
    // Template methods
    //

    synchronized void _destroy()
	{
	if(destroy_)
	    return;

	if(senderThread_ == null || senderThread_.equals(Thread.currentThread()))
	    {
	    //
	    // Incase the sender thread doesn't exist,
	    // or _destroy() was called in the context of
	    // the sender thread, we make sure that we
	    // send all remaining messages
	    //
	    sendRemainingMessages();
	    }

	destroy_ = true;
	notifyAll();

	if(senderThread_ != null && !senderThread_.equals(Thread.currentThread()))
	    {
	    while(senderThread_ != null)
		{
		try
		    {
		    wait();
		    }
		catch(InterruptedException ex)
		    {
		    }
		}
	    }
	
	//
	// Now, unblock the receiver thread on
	// the file descriptor if it's not
	// this thread
	//
	transport_.unblock_threads(true);

	if(receiverThread_ != null && !receiverThread_.equals(Thread.currentThread()))
	    {
	    while(receiverThread_ != null)
		{
		try
		    {
		    wait();
		    }
		catch(InterruptedException ex)
		    {
		    }
		}
	    }
	
	closeTransport();
	}

    //
    // Buffer the outgoing message
    //
    
    protected synchronized void add(Buffer buf)
	{
	if(!destroy_)
	    {
            updateTimestamp();
	    super.add(buf);
	    if(outVec_.size() == 1)
		notifyAll();
	    }	
	}
    
    //
    // Finalize
    //

    protected void finalize() throws Throwable
	{
	if(!destroy_)
	    throw new InternalError();

	super.finalize();
	}

    //
    // Receive an outgoing message and return an InputStream
    // containing the reply message for the specified request
    // ID. The worker retains the connection for future use. 
    // If the timeout is zero, the message is returned immediately 
    // if available, otherwise null is returned; if the timeout is
    // negative, this call is blocking. If <tt>timeout</tt> is 
    // non-negative, it is a timeout in milliseconds
    //

    InputStream receiveTimeout(int reqId, ReplyStatusTypeHolder rs,
                               int timeout)
	{
	if(timeout == 0)
	    {
	    //
	    // If a timeout of zero was specified then give
	    // other threads a chance to receive
	    //
	    Thread.yield();
	    }

	synchronized(this)
	    {
	    InputStream in = null;

	    if(timeout < 0)
		{
		while(exception_ == null && (in = findReply(reqId, rs)) == null)
		    {
		    try
			{
			wait();
			}
		    catch(InterruptedException ex)
			{
			}
		    }
		}
	    else if(timeout == 0)
		{
		//
		// Get the reply only if it is already available.
		// Otherwise, return null
		//
		in = findReply(reqId, rs);
		if(in == null)
		    return null;
		}
	    else if(timeout > 0)
		{
		long start = System.currentTimeMillis();
		while(exception_ == null && (in = findReply(reqId, rs)) == null)
		    {
		    try
			{
			wait(Math.max(1, timeout - (int)(System.currentTimeMillis() - start)));
			}
		    catch(InterruptedException ex)
			{
			}

		    if((int)(System.currentTimeMillis() - start) >= timeout)
			return null;
		    }
		}

	    if(exception_ != null)
		{
		client_.destroyWorker(this);
		throw exception_;
		}
	    
	    if(in == null)
		throw new InternalError();
	    
	    return in;
	    }
	}

    //
    // Receiver thread
    //
    
    public void receiverRun()
	{
	while(!destroy_)
	    {
	    try
		{
		if(buf_ != null)
		    throw new InternalError();
		
		setupBuffer();
		
		//
		// Block until the entire header is in the buffer
		//
                transport_.receive(buf_, true);
		if(!buf_.is_full())
		    throw new InternalError();
		
		if(destroy_)
		    return;
		
		extractHeader();
		
		//
		// Block until the entire message body is in the buffer
		//
		if(!buf_.is_full())
		    {
		    transport_.receive(buf_, true);
		    if(!buf_.is_full()) 
			throw new InternalError();
		    }
		
		//
		// Unmarshal buffer's message
		//
		synchronized(this)
		    {
		    if(destroy_)
			return;
		    
                    updateTimestamp();
		    execute();
		    notifyAll();
		    }
		}
	    catch(SystemException ex)
		{
		synchronized(this)
		    {
		    //
		    // Notify sender thread about the
		    // exception
		    //
		    if(exception_ == null)
			exception_ = ex;
		    notifyAll();
		    
		    //
		    // This will cause _destroy() to wait
		    // until the sender thread finishes
		    //
		    _destroy();
		    }
		return;
		}
	    }
	}
    
    //
    // Return the next buffer to send
    //

    protected synchronized Buffer remove()
	{
        for(;;)
        {
            if(destroy_ || outVec_.size() != 0)
                break;
            try
            {
                if(connectionTimeout_ > 0)
                    wait(connectionTimeout_ * 1000);
                else
                    wait();
            }
            catch(InterruptedException ex)
            {
            }
            if(!destroy_ && outVec_.size() == 0 && connectionTimeout_ > 0 &&
               System.currentTimeMillis() / 1000 >= timestamp_ + connectionTimeout_)
            {
                client_.destroyWorker(this);
            }
        }

	if(destroy_)
	    return null;

	if(outVec_.size() == 0)
	    throw new InternalError();

	Buffer buf = (Buffer)outVec_.firstElement();
	outVec_.removeElementAt(0);

	return buf;
	}

    //
    // Non-blocking send. The worker remains responsible
    // for the underlying connection
    //

    synchronized void sendNonBlocking(OutputStream out)
	{
	if(exception_ != null)
	    {
	    client_.destroyWorker(this);
	    throw exception_;
	    }

	Buffer buf = new Buffer();
	buf.data(out.buf_, out.count_);
	add(buf); 
	}

    //
    // Send the specified stream and return an InputStream
    // containing the reply message for the specified request
    // ID. The worker retains the connection for future use.
    // If the timeout is zero, the message is returned immediately 
    // if available, otherwise null is returned; if the timeout is
    // negative, this call is blocking. If <tt>timeout</tt> is 
    // non-negative, it is a timeout in milliseconds
    //

    synchronized InputStream sendReceiveTimeout(int reqId, 
                                                OutputStream out,
                                                ReplyStatusTypeHolder rs,
                                                int timeout)
	{
	if(exception_ != null)
	    {
	    client_.destroyWorker(this);
	    throw exception_;
	    }

	Buffer buf = new Buffer();
	//
	// Buffer the specified message
	//
	buf.data(out.buf_, out.count_);
	add(buf); 
	
	//
	// Reuse buffer capacity
	//
	out.count_ = 0;

	return receiveTimeout(reqId, rs, timeout);
	}
    
    //
    // Sender thread
    //
    
    public void senderRun()
	{
	while(!destroy_)
	    {
	    try
		{
		Buffer buf = remove();
		if(buf != null)
		    {
		    transport_.send(buf, true);
		    if(!buf.is_full())
			throw new InternalError();
		    }
		else
		    break;
		}
	    catch(SystemException ex)
		{
		synchronized(this)
		    {
		    //
		    // Notify waiting threads about the
		    // exception
		    //
		    if(exception_ == null)
			exception_ = ex;
		    notifyAll();
		    
		    //
		    // This will cause _destroy() to wait
		    // until the receiver thread finishes
		    //
		    _destroy();
		    }
		return;
		}
	    }
	
	//
	// Send remaining messages
	//
	sendRemainingMessages();
	}

    private static final class SenderThread extends Thread
	{
	private final GIOPClientWorkerThreaded worker;
	
	SenderThread(GIOPClientWorkerThreaded worker, ThreadGroup threadGroup)
	    {
	    super(threadGroup, "ORBACUS:Client:SenderThread");
	    this.worker = worker;
	    }
	
	public void run()
	    {
	    worker.senderRun();

            synchronized(worker)
                {
                worker.senderThread_ = null;
                worker.notifyAll();
                }
	    }
	}

    private static final class ReceiverThread extends Thread
	{
	private final GIOPClientWorkerThreaded worker;
	
	ReceiverThread(GIOPClientWorkerThreaded worker, ThreadGroup threadGroup)
	    {
	    super(threadGroup, "ORBACUS:Client:ReceiverThread");
	    this.worker = worker;
	    }
	
	public void run()
	    {
	    worker.receiverRun();
            
            synchronized(worker)
                {
                worker.receiverThread_ = null;
                worker.notifyAll();
                }
	    }
	}

    //
    // Record the time of the last activity, in seconds,
    // if a connection timeout is set
    //
    protected synchronized void updateTimestamp()
	{
        if(connectionTimeout_ > 0)
            timestamp_ = System.currentTimeMillis() / 1000;
        }
    }
