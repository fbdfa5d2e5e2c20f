package com.veltania.OCI;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

//
// Accepts connections on a server socket, bound at once to the
// given host and port (port 0: any free port)
//
public final class Acceptor
{
    private final String host_;
    private final ServerSocket socket_;

    public Acceptor(String host, int port)
    {
        host_ = host;
        try
        {
            socket_ = new ServerSocket();
            try
            {
                socket_.bind(new InetSocketAddress(host, port));
            }
            catch(IOException ex)
            {
                socket_.close();
                throw ex;
            }
        }
        catch(IOException ex)
        {
            throw Transport.failure(ex);
        }
    }

    //
    // The socket listens since it was bound
    //
    public void listen()
    {
    }

    //
    // Wait for a connection
    //
    public Transport accept(boolean block)
    {
        try
        {
            return new Transport(socket_.accept());
        }
        catch(IOException ex)
        {
            throw Transport.failure(ex);
        }
    }

    public void close()
    {
        try
        {
            socket_.close();
        }
        catch(IOException ex)
        {
        }
    }

    public String host()
    {
        return host_;
    }

    public int port()
    {
        return socket_.getLocalPort();
    }
}
