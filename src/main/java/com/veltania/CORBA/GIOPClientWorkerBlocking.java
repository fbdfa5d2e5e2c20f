package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

import org.omg.CORBA.SystemException;
import org.omg.GIOP.ReplyStatusTypeHolder;

/**
 *
 * <p>A local object supporting blocking usage of transport
 * and transport multiplexing concurrency model
 *
 * <p>A client worker is reponsible for sending and receiving
 * messages on a particular connection
 *
 **/
final class GIOPClientWorkerBlocking extends GIOPClientWorker
    {
    GIOPClientWorkerBlocking(GIOPClient client, Transport transport)
	{
	super(client, transport);
	}

    //
    // Template methods
    //

    void _destroy()
	{
	sendRemainingMessages();
	closeTransport();
	}
   
    //
    // Finalize
    //

    protected void finalize() throws Throwable
	{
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

    synchronized InputStream receiveTimeout(int reqId, 
                                            ReplyStatusTypeHolder rs,
                                            int timeout)
	{
	InputStream in = null;

	try
	    {
	    if(timeout >= 0)
		{
		long start = System.currentTimeMillis();
		
		while(true)
		    {
		    //
		    // First try to find the reply message. If we can't,
		    // then wait for the reply message and receive 
		    // incoming messages. If we find the reply message, 
		    // then return it
		    //
		    in = findReply(reqId, rs);
		    if(in != null)
			break;
			
		    //
		    // Setup the buffer for receiving the message
		    // header if the buffer has not been already
		    //
		    if(buf_ == null)
			setupBuffer();

		    //
		    // Nothing's available, so try extracting
		    // header, within the timeout
		    // 
		    if(buf_.pos() < 12)
		        {
			int pos = buf_.pos();
			transport_.receive_timeout(buf_, timeout - (int)(System.currentTimeMillis() - start));
			if(pos == buf_.pos())
			    return null; // Timeout
			
			if(buf_.is_full())
			    extractHeader();
		        }

		    //
		    // Try extracting message body, within the timeout
		    //
		    if(buf_.pos() >= 12)
		        {
			if(!buf_.is_full())
			    {
			    int pos = buf_.pos();
			    transport_.receive_timeout(buf_, timeout - (int)(System.currentTimeMillis() - start));
			    if(pos == buf_.pos())
				return null; // Timeout
			    }
			if(buf_.is_full())
			    execute();
		        }

		    //
		    // Check timeout
		    //
		    if((int)(System.currentTimeMillis() - start) >= timeout)
			return null; // Timeout
		    }
		}
	    else
		{
		while(true)
		    {
		    //
		    // First try to find the reply message. If we can't,
		    // then wait for the reply message and receive 
		    // incoming messages. If we find the reply message, 
		    // then return it
		    //
		    in = findReply(reqId, rs);
		    if(in != null)
			return in; // Reply was found
			
		    if(buf_ == null)
			setupBuffer();
			
		    //
		    // Block until the entire header is in the buffer,
		    // unless a timed receive has already read it
		    //
		    if(buf_.pos() < 12)
		        {
			transport_.receive(buf_, true);
			if(!buf_.is_full())
			    throw new InternalError();
		    
			extractHeader();
		        }
		    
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
		    // Unmarshal buffer's message. 
		    //
		    execute();
		    }
		}
	    }
	catch(SystemException ex)
	    {
	    client_.destroyWorker(this);
	    throw ex;
	    }
	if(in == null)
	    throw new InternalError();
	return in;
	}

    //
    // Non-blocking send. The worker remains responsible
    // for the underlying connection
    //

    synchronized void sendNonBlocking(OutputStream out)
	{
	//
	// Buffer data
	//
	Buffer buf = new Buffer();
	buf.data(out.buf_, out.count_);
	add(buf);

	try
	    {
	    //
	    // Send what's buffered
	    //
	    while(!outVec_.isEmpty())
		{
		buf = (Buffer)outVec_.firstElement();
		int pos = buf.pos();
		transport_.send(buf, false);
		if(pos == buf.pos())
		    return; // Would block
		if(buf.is_full())
		    outVec_.removeElementAt(0);
		}
	    }
	catch(SystemException ex)
	    {
	    client_.destroyWorker(this);
	    throw ex;
	    }
	}

    //
    // Send the specified stream, and return an InputStream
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
	//
	// Buffer data
	//
	Buffer buf = new Buffer();
	buf.data(out.buf_, out.count_);
	add(buf); 
	try
	    {
	    if(timeout >= 0)
		{
		long start = System.currentTimeMillis();
		
		int waittime = 0;
		
		while(true)
		    {
		    //
		    // First send all buffered messages. If the timeout
		    // is exceeded, then return null
		    //
		    if(outVec_.isEmpty())
			{
			if((timeout -= waittime) <= 0)
			    return null; // Timeout
			break;
		        }
		    
		    buf = (Buffer)outVec_.firstElement();
		
		    int pos = buf.pos();
		    transport_.send_timeout(buf, timeout);
		    if(pos == buf.pos())
			return null; // Timeout
		    
		    if(buf.is_full())
			outVec_.removeElementAt(0);
		    
		    //
		    // Check timeout
		    //
		    waittime = (int)(System.currentTimeMillis() - start);
		    if(waittime >= timeout)
		        return null; // Timeout
		    }
		}
	    else
		{
		//
		// Send everything
		//
		for(int i = 0; i < outVec_.size(); i++)
		    {
		    buf = (Buffer)outVec_.elementAt(i);
		    transport_.send(buf, true);
		    if(!buf.is_full())
			throw new InternalError();
		    }
		//
		// Remove everything
		//		
		outVec_.removeAllElements();
		}
	    }
	catch(SystemException ex)
	    {
	    client_.destroyWorker(this);
	    throw ex;
	    }

	//
	// Reuse buffer capacity
	//
	out.count_ = 0;

	return receiveTimeout(reqId, rs, timeout);
	}
    }
