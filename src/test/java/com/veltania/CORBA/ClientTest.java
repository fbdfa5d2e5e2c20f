/*
 * Runs dynamic echo requests through the ORB against a peer thread that plays a GIOP 1.0 server on
 * a loopback socket. The peer parses the raw requests and writes reply bytes built by hand. Every
 * test calls start, which initialises an ORB with a concurrency model and client timeout, opens
 * the listening socket, launches the peer script and returns a corbaloc reference to the key
 * "key". The test then drives requests and finishes with end, which joins the peer, closes its
 * sockets and rethrows whatever the script recorded in failure_. Tests that loop over MODELS pair
 * one start with one end per model.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import org.omg.GIOP.*;

//
// Requests against a scripted GIOP peer on the loopback address
//
public class ClientTest
{
    /**
     * A peer body; whatever it throws is kept in failure_, since an assertion failing on the peer
     * thread would not fail the test by itself.
     */
    interface Script
    {
        void run() throws Exception;
    }

    /**
     * The ooc.orb.conc_model values that the looping tests run under.
     */
    private static final String[] MODELS = { "blocking", "threaded" };
    private org.omg.CORBA.ORB orb_;
    private ServerSocket server_;
    /**
     * A Vector, because accept adds sockets on the peer thread while end iterates them on the test
     * thread.
     */
    private Vector<Socket> sockets_ = new Vector<Socket>();
    private Thread peer_;
    /**
     * Written by the peer thread and read in end after the join.
     */
    private volatile Throwable failure_;

    //
    // Start the peer script and return a reference to its object
    //
    private org.omg.CORBA.Object start(String model, String timeout, Script script) throws Exception
    {
        java.util.Properties props = new java.util.Properties();
        props.setProperty("ooc.orb.conc_model", model);
        props.setProperty("ooc.orb.client_timeout", timeout);
        orb_ = org.omg.CORBA.ORB.init(new String[0], props);
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port; the backlog is 5.
        server_ = new ServerSocket(0, 5, lo);
        // Cleared so that a failure left by an earlier model iteration is not rethrown.
        failure_ = null;
        peer_ = new Thread(() -> { try { script.run(); } catch(Throwable t) { failure_ = t; } });
        peer_.start();
        return orb_.string_to_object("corbaloc::" + lo.getHostAddress() + ":" + server_.getLocalPort() + "/key");
    }

    //
    // Wait for the peer script, close its sockets, rethrow its failure
    //
    private void end() throws Throwable
    {
        // The join comes first, so the peer's sockets stay open until its script has finished
        // writing.
        peer_.join();
        for(Socket s : sockets_)
            s.close();
        sockets_.clear();
        server_.close();
        // Rethrowing here turns a failed peer assertion into a failed test.
        if(failure_ != null)
            throw failure_;
    }

    //
    // The settings are process-wide: leave the defaults to later tests
    //
    @AfterClass
    public static void restoreDefaults()
    {
        // shutdownEndsClientThreadsAndMakesNoBOA sets ooc.boa.port to a peer port, so all three
        // values go back to their defaults.
        Properties.instance().setProperty("ooc.orb.conc_model", "blocking");
        Properties.instance().setProperty("ooc.orb.client_timeout", "0");
        Properties.instance().setProperty("ooc.boa.port", "0");
    }

    private Socket accept() throws Exception
    {
        Socket s = server_.accept();
        // A 5 s read timeout makes a missing request fail the script instead of hanging until the
        // test timeout.
        s.setSoTimeout(5000);
        sockets_.add(s);
        return s;
    }

    //
    // Read one request; the stream is left at its arguments
    //
    private static InputStream read(Socket s, RequestHeader[] hdr) throws Exception
    {
        java.io.DataInputStream d = new java.io.DataInputStream(s.getInputStream());
        byte[] buf = new byte[12];
        d.readFully(buf);
        assertEquals("GIOP", new String(buf, 0, 4, "ISO-8859-1"));
        // Bytes 8 to 11 of the 12-byte header hold the body size, read big-endian by ByteBuffer; a
        // size of 40 grows the buffer to 52.
        buf = Arrays.copyOf(buf, 12 + ByteBuffer.wrap(buf).getInt(8));
        d.readFully(buf, 12, buf.length - 12);
        // The whole message is buffered and decoding starts past the 12-byte header, so
        // RequestHeaderHelper reads the header first.
        InputStream in = new InputStream(buf, buf.length, 12, false);
        hdr[0] = RequestHeaderHelper.read(in);
        // Each request must carry the object key from the corbaloc that start built.
        assertEquals("key", new String(hdr[0].object_key, "ISO-8859-1"));
        return in;
    }

    //
    // A GIOP 1.0 message; a Reply has a ReplyHeader, then the body
    //
    private static byte[] message(int type, int id, ReplyStatusType status, Consumer<OutputStream> body)
    {
        OutputStream out = GIOPServerWorker.header(type);
        if(type == MsgType._Reply)
            ReplyHeaderHelper.write(out, new ReplyHeader(new org.omg.IOP.ServiceContext[0], id, status));
        if(body != null)
            body.accept(out);
        // The size field at offset 8 counts the bytes after the header: with 42 bytes written, 30
        // is patched in.
        out.patch(8, out.count_ - 12);
        return Arrays.copyOf(out.buf_, out.count_);
    }

    //
    // Answer an echo request: the string back, the inout long plus one
    //
    private static void echo(Socket s) throws Exception
    {
        RequestHeader[] h = new RequestHeader[1];
        InputStream in = read(s, h);
        assertEquals("echo", h[0].operation);
        assertTrue(h[0].response_expected);
        // The arguments come in the order that request adds them: the in string, then the inout
        // long.
        String str = in.read_string();
        int l = in.read_long();
        // The reply body is the result followed by the inout value, which is the order
        // Request.reply reads them back.
        s.getOutputStream().write(message(MsgType._Reply, h[0].request_id, ReplyStatusType.NO_EXCEPTION,
            out -> { out.write_string(str); out.write_long(l + 1); }));
    }

    private org.omg.CORBA.Request request(org.omg.CORBA.Object obj)
    {
        org.omg.CORBA.Request r = obj._request("echo");
        r.add_in_arg().insert_string("hi");
        r.add_inout_arg().insert_long(41);
        // assertEcho expects the string back as the result and 41 turned into 42.
        r.set_return_type(orb_.get_primitive_tc(TCKind.tk_string));
        return r;
    }

    private void assertEcho(org.omg.CORBA.Request r) throws Exception
    {
        assertNull(r.env().exception());
        assertEquals("hi", r.return_value().extract_string());
        // Item 1 is the inout argument, whose Any is overwritten from the reply.
        assertEquals(42, r.arguments().item(1).value().extract_long());
    }

    @Test(timeout = 20000)
    public void echoTwiceOnOneConnection() throws Throwable
    {
        for(String model : MODELS)
        {
            // The peer accepts only once and answers two echoes, so the second request must reuse
            // the first connection.
            org.omg.CORBA.Object obj = start(model, "0", () -> { Socket s = accept(); echo(s); echo(s); });
            for(int i = 0; i < 2; i++)
            {
                org.omg.CORBA.Request r = request(obj);
                r.invoke();
                assertEcho(r);
            }
            end();
        }
    }

    @Test(timeout = 10000)
    public void systemExceptionLandsInEnv() throws Throwable
    {
        org.omg.CORBA.Object obj = start("blocking", "0", () -> {
            Socket s = accept();
            RequestHeader[] h = new RequestHeader[1];
            read(s, h);
            // A system exception body is the repository id, the minor code 5 and the completion
            // status.
            s.getOutputStream().write(message(MsgType._Reply, h[0].request_id, ReplyStatusType.SYSTEM_EXCEPTION,
                out -> { out.write_string("IDL:omg.org/CORBA/BAD_PARAM:1.0"); out.write_ulong(5); out.write_ulong(CompletionStatus._COMPLETED_MAYBE); }));
            // Then a reply status beyond LOCATION_FORWARD
            read(s, h);
            byte[] reply = message(MsgType._Reply, h[0].request_id, ReplyStatusType.NO_EXCEPTION, null);
            // After the 12-byte header come the 4-byte empty service context count, the request id
            // at 16 and the status ulong at 20 to 23, so byte 23 set to 4 makes the status 4; the
            // client reports BAD_PARAM with minor 0.
            reply[23] = 4;
            s.getOutputStream().write(reply);
        });
        org.omg.CORBA.Request r = request(obj);
        r.invoke();
        BAD_PARAM ex = (BAD_PARAM)r.env().exception();
        assertEquals(5, ex.minor);
        assertEquals(CompletionStatus.COMPLETED_MAYBE, ex.completed);
        r = request(obj);
        r.invoke();
        assertEquals(0, ((BAD_PARAM)r.env().exception()).minor);
        end();
    }

    @Test(timeout = 30000)
    public void brokenPeerFailsAndNextRequestReconnects() throws Throwable
    {
        // A MessageError whose first magic byte is replaced with 'X'.
        byte[] badMagic = message(MsgType._MessageError, 0, null, null);
        badMagic[0] = 'X';
        byte[][] answers = { message(MsgType._MessageError, 0, null, null),
                             message(MsgType._CloseConnection, 0, null, null), badMagic };
        for(String model : MODELS)
            for(byte[] answer : answers)
            {
                org.omg.CORBA.Object obj = start(model, "0", () -> {
                    Socket s = accept();
                    read(s, new RequestHeader[1]);
                    s.getOutputStream().write(answer);
                    // The peer then waits on a fresh accept, so the next request has to open a new
                    // connection.
                    echo(accept());
                });
                org.omg.CORBA.Request r = request(obj);
                r.invoke();
                Exception ex = r.env().exception();
                // Either exception counts as a failure; the message shows whatever else arrived.
                assertTrue(String.valueOf(ex), ex instanceof COMM_FAILURE || ex instanceof TRANSIENT);
                r = request(obj);
                r.invoke();
                assertEcho(r);
                end();
            }
    }

    @Test(timeout = 15000)
    public void threadedClientClosesIdleConnection() throws Throwable
    {
        CountDownLatch closed = new CountDownLatch(1);
        // With the threaded model and a client timeout of "1", the idle connection is expected to
        // be closed by the client after the echo.
        org.omg.CORBA.Object obj = start("threaded", "1", () -> {
            Socket s = accept();
            echo(s);
            // read returns -1 only when the client closed the socket; the 5 s socket timeout would
            // throw instead.
            assertEquals(-1, s.getInputStream().read());
            closed.countDown();
            echo(accept());
        });
        org.omg.CORBA.Request r = request(obj);
        r.invoke();
        assertEcho(r);
        // Allows 2.5 s for the close; the second request then has to connect again.
        assertTrue(closed.await(2500, TimeUnit.MILLISECONDS));
        r = request(obj);
        r.invoke();
        assertEcho(r);
        end();
    }

    @Test(timeout = 10000)
    public void onewayExpectsNoResponse() throws Throwable
    {
        org.omg.CORBA.Object obj = start("blocking", "0", () -> {
            RequestHeader[] h = new RequestHeader[1];
            // The oneway still carries the in argument but does not ask for a reply, and the peer
            // sends none, so send_oneway must not wait.
            assertEquals("hi", read(accept(), h).read_string());
            assertFalse(h[0].response_expected);
        });
        org.omg.CORBA.Request r = request(obj);
        r.send_oneway();
        assertNull(r.env().exception());
        end();
    }

    @Test(timeout = 20000)
    public void deferredPollsThenGetsResponse() throws Throwable
    {
        for(String model : MODELS)
        {
            CountDownLatch polled = new CountDownLatch(1);
            // The peer answers only after the latch, so nothing can have arrived by the first
            // poll.
            org.omg.CORBA.Object obj = start(model, "0", () -> { Socket s = accept(); polled.await(); echo(s); });
            org.omg.CORBA.Request r = request(obj);
            r.send_deferred();
            assertFalse(r.poll_response());
            polled.countDown();
            // Polls until the reply is in; get_response then only unmarshals it.
            while(!r.poll_response())
                Thread.sleep(10);
            r.get_response();
            assertEcho(r);
            end();
        }
    }

    @Test(timeout = 10000)
    public void getResponseCompletesAReplyThatAPollReadInPart() throws Throwable
    {
        CountDownLatch polled = new CountDownLatch(1);
        org.omg.CORBA.Object obj = start("blocking", "0", () -> {
            Socket s = accept();
            RequestHeader[] h = new RequestHeader[1];
            read(s, h);
            byte[] reply = message(MsgType._Reply, h[0].request_id, ReplyStatusType.NO_EXCEPTION,
                out -> { out.write_string("hi"); out.write_long(42); });
            // Only 6 bytes are sent, part of the 12-byte header, so a poll can read a fragment but
            // cannot complete the reply.
            s.getOutputStream().write(reply, 0, 6);
            polled.await();
            s.getOutputStream().write(reply, 6, reply.length - 6);
        });
        org.omg.CORBA.Request r = request(obj);
        r.send_deferred();
        GIOPClientWorker w = ((ORB)orb_)
            ._OB_getClient(server_.getInetAddress().getHostAddress(), server_.getLocalPort()).worker();
        // The loop runs until the client worker's buffer holds bytes, meaning a poll has read the
        // fragment; each poll before that must still report no reply.
        while(w.buf_ == null || w.buf_.pos() == 0)
        {
            assertFalse(r.poll_response());
            Thread.sleep(10);
        }
        polled.countDown();
        // get_response has to go on from the partly filled buffer rather than start a new read.
        r.get_response();
        assertEcho(r);
        end();
    }

    @Test(timeout = 10000)
    public void shutdownEndsClientThreadsAndMakesNoBOA() throws Throwable
    {
        org.omg.CORBA.Object obj = start("threaded", "0", () -> echo(accept()));
        org.omg.CORBA.Request r = request(obj);
        r.invoke();
        assertEcho(r);
        GIOPClientWorkerThreaded w = (GIOPClientWorkerThreaded)((ORB)orb_)
            ._OB_getClient(server_.getInetAddress().getHostAddress(), server_.getLocalPort()).worker();
        // The worker's threads are captured before shutdown so the test can check that they end.
        Thread[] threads = { w.senderThread_, w.receiverThread_ };
        // A BOA would fail to bind the port the peer holds
        Properties.instance().setProperty("ooc.boa.port", String.valueOf(server_.getLocalPort()));
        orb_.shutdown(true);
        for(Thread t : threads)
        {
            // Each thread gets up to 2 s to finish and must be dead afterwards.
            t.join(2000);
            assertFalse(t.isAlive());
        }
        end();
    }
}
