package com.veltania.OCI;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.omg.CORBA.COMM_FAILURE;

//
// A connection over a socket. Every I/O failure and the end of
// the stream raise COMM_FAILURE
//
public final class Transport
{
    private final Socket socket_;
    private final java.io.InputStream in_;
    private final java.io.OutputStream out_;

    public Transport(Socket socket)
    {
        socket_ = socket;
        try
        {
            socket_.setTcpNoDelay(true);
            in_ = socket_.getInputStream();
            out_ = socket_.getOutputStream();
        }
        catch(IOException ex)
        {
            throw failure(ex);
        }
    }

    public static Transport connect(String host, int port)
    {
        try
        {
            return new Transport(new Socket(host, port));
        }
        catch(IOException ex)
        {
            throw failure(ex);
        }
    }

    static COMM_FAILURE failure(IOException ex)
    {
        COMM_FAILURE e = new COMM_FAILURE(ex.toString());
        e.initCause(ex);
        return e;
    }

    //
    // Write the rest of the buffer; the stream write always
    // writes all of it
    //
    public void send(Buffer buf, boolean block)
    {
        try
        {
            out_.write(buf.data(), buf.pos(), buf.rest());
            out_.flush();
            buf.advance(buf.rest());
        }
        catch(IOException ex)
        {
            throw failure(ex);
        }
    }

    public void send_timeout(Buffer buf, int ms)
    {
        send(buf, true);
    }

    //
    // Read once into the buffer, at most max bytes
    //
    private void read(Buffer buf, int max) throws IOException
    {
        int n = in_.read(buf.data(), buf.pos(), max);
        if(n < 0)
            throw new COMM_FAILURE("connection closed by peer");
        buf.advance(n);
    }

    //
    // Blocking: read until the buffer is full. Non-blocking: read
    // only what is available now
    //
    public void receive(Buffer buf, boolean block)
    {
        try
        {
            if(!block)
            {
                int n = Math.min(in_.available(), buf.rest());
                if(n > 0)
                    read(buf, n);
                return;
            }
            while(!buf.is_full())
                read(buf, buf.rest());
        }
        catch(IOException ex)
        {
            throw failure(ex);
        }
    }

    //
    // Read what arrives within ms milliseconds (0: what is
    // available now); on timeout the position is unchanged
    //
    public void receive_timeout(Buffer buf, int ms)
    {
        if(ms <= 0 || buf.is_full())
        {
            receive(buf, false);
            return;
        }
        try
        {
            socket_.setSoTimeout(ms);
            try
            {
                read(buf, buf.rest());
            }
            finally
            {
                socket_.setSoTimeout(0);
            }
        }
        catch(SocketTimeoutException ex)
        {
        }
        catch(IOException ex)
        {
            throw failure(ex);
        }
    }

    //
    // Make a thread blocked in receive fail
    //
    public void unblock_threads(boolean on)
    {
        if(on)
        {
            try
            {
                socket_.shutdownInput();
            }
            catch(IOException ex)
            {
            }
        }
    }

    public void close(boolean shutdown)
    {
        try
        {
            socket_.close();
        }
        catch(IOException ex)
        {
        }
    }
}
