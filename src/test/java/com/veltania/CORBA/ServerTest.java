/*
 * Serves an Echo object from a real ORB under each BOA concurrency model and checks the results
 * over actual connections. Calls go through DII (call and echo), to an unknown key, to a failing
 * operation, through _is_a and _non_existent, as raw GIOP bytes on a socket, and finally through
 * shutdown. start() creates orb_, connects servant_ and runs the ORB on runner_. stop() shuts that
 * ORB down after each test, and restoreDefaults() resets the process-wide models at the end.
 * message() and read() frame raw messages by the 12-byte GIOP header, whose body size sits at
 * offset 8.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.Socket;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.GIOP.LocateReplyHeaderHelper;
import org.omg.GIOP.LocateStatusType;
import org.omg.GIOP.MsgType;

public class ServerTest
{
    //
    // echo returns its string (waiting at barrier_ if set),
    // fail throws BAD_PARAM
    //
    static final class Echo extends ObjectImpl implements InvokeHandler
    {
        /**
         * This is written by a server thread and read by the test thread; volatile makes the write
         * visible.
         */
        volatile String last_;
        /**
         * When set, each echo waits until a second echo reaches the barrier.
         */
        volatile CyclicBarrier barrier_;

        public String[] _ids()
        {
            return new String[] { "IDL:Echo:1.0", "IDL:Base:1.0" };
        }

        public org.omg.CORBA.portable.OutputStream _invoke(String op,
            org.omg.CORBA.portable.InputStream in, ResponseHandler rh)
        {
            // "fail" throws before reading its argument; the ORB must carry the BAD_PARAM and its
            // minor code 7 back to the caller.
            if(op.equals("fail"))
                throw new BAD_PARAM(7, CompletionStatus.COMPLETED_NO);
            String s = in.read_string();
            last_ = s;
            try
            {
                // If no partner arrives within 2 seconds, await times out and breaks the barrier.
                // The other waiter then gets BrokenBarrierException, and both become TRANSIENT.
                if(barrier_ != null)
                    barrier_.await(2, TimeUnit.SECONDS);
            }
            catch(Exception ex)
            {
                throw new TRANSIENT();
            }
            org.omg.CORBA.portable.OutputStream out = rh.createReply();
            out.write_string(s);
            return out;
        }
    }

    private ORB orb_;
    private Echo servant_;
    private Thread runner_;

    /**
     * Both concurrency models are passed as properties, and the result is cast to this library's
     * ORB for its internal methods.
     */
    private static ORB newORB(String boaModel, String orbModel)
    {
        java.util.Properties props = new java.util.Properties();
        props.setProperty("ooc.boa.conc_model", boaModel);
        props.setProperty("ooc.orb.conc_model", orbModel);
        return (ORB)org.omg.CORBA.ORB.init(new String[0], props);
    }

    //
    // Serve a new Echo; return a reference made from its IOR string
    //
    private org.omg.CORBA.Object start(String boaModel, String orbModel)
    {
        // Each call replaces orb_, so a loop that calls start repeatedly must shut down the
        // previous ORB itself; stop() only reaches the last one.
        orb_ = newORB(boaModel, orbModel);
        servant_ = new Echo();
        orb_.connect(servant_);
        runner_ = new Thread(orb_::run);
        runner_.start();
        // The client gets a reference rebuilt from the servant's IOR string rather than servant_
        // itself.
        return orb_.string_to_object(orb_.object_to_string(servant_));
    }

    private org.omg.IIOP.ProfileBody profile()
    {
        // The servant's own profile supplies the host, port and object key used by the raw-socket
        // tests.
        return ((Delegate)servant_._get_delegate())._OB_profile();
    }

    @After
    public void stop()
    {
        // orb_ is null if a test failed before calling start.
        if(orb_ != null)
            orb_.shutdown(true);
    }

    //
    // The settings are process-wide: leave the defaults to later tests
    //
    @AfterClass
    public static void restoreDefaults()
    {
        Properties.instance().setProperty("ooc.orb.conc_model", "blocking");
        Properties.instance().setProperty("ooc.boa.conc_model", "blocking");
    }

    private static org.omg.CORBA.Request call(org.omg.CORBA.Object obj,
                                              String op, String arg)
    {
        // Each call sends one string in-argument and expects a string return; exceptions are read
        // from req.env() rather than caught.
        org.omg.CORBA.Request req = obj._request(op);
        req.add_in_arg().insert_string(arg);
        req.set_return_type(
            org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
        req.invoke();
        return req;
    }

    private static String echo(org.omg.CORBA.Object obj, String arg)
    {
        org.omg.CORBA.Request req = call(obj, "echo", arg);
        assertNull(req.env().exception());
        return req.return_value().extract_string();
    }

    @Test(timeout = 60000)
    public void servesUnderEachModel() throws Exception
    {
        String[] models = { "blocking", "threaded", "thread_per_client",
                            "thread_per_request", "thread_pool" };
        for(String model : models)
        {
            for(String orbModel : new String[] { "blocking", "threaded" })
            {
                // Every BOA model is tried with both ORB models, each echo returning its own model
                // name.
                assertEquals(model, echo(start(model, orbModel), model));
                orb_.shutdown(true);
            }

            //
            // Two calls at once over one connection: each waits for
            // the other, so they meet only if each has its own thread
            //
            org.omg.CORBA.Object obj = start(model, "threaded");
            servant_.barrier_ = new CyclicBarrier(2);
            org.omg.CORBA.Request[] a = new org.omg.CORBA.Request[1];
            Thread t = new Thread(() -> a[0] = call(obj, "echo", "a"));
            t.start();
            org.omg.CORBA.Request b = call(obj, "echo", "b");
            t.join();
            // Only these two models are expected to run both calls at once. Under the others, the
            // first call's barrier times out after 2 seconds and the second hits the broken
            // barrier, so both requests end in TRANSIENT.
            boolean meet = model.equals("thread_per_request") ||
                           model.equals("thread_pool");
            for(org.omg.CORBA.Request req : new org.omg.CORBA.Request[] { a[0], b })
            {
                Exception ex = req.env().exception();
                // The model is the failure message, so a failing model is named.
                assertEquals(model, meet ? null : TRANSIENT.class,
                             ex == null ? null : ex.getClass());
            }
            orb_.shutdown(true);
        }
    }

    @Test(timeout = 20000)
    public void unknownKeyGivesObjectNotExist()
    {
        start("blocking", "blocking");
        // This reuses the live server's host and port with the key "nokey", which no servant has,
        // so the server must answer OBJECT_NOT_EXIST.
        org.omg.CORBA.Object obj = orb_._OB_createObject(
            com.veltania.OCI.IIOP.impl.Util.createIOR(profile().host,
                profile().port & 0xffff, "IDL:Echo:1.0\0".getBytes(), "nokey"));
        assertTrue(call(obj, "echo", "x").env().exception()
                   instanceof OBJECT_NOT_EXIST);
    }

    @Test(timeout = 20000)
    public void servantSystemExceptionGoesBack()
    {
        // Under thread_per_request the exception is raised on a worker thread and must still reach
        // the client with minor code 7.
        Exception ex = call(start("thread_per_request", "blocking"), "fail",
                            "x").env().exception();
        assertTrue(ex instanceof BAD_PARAM);
        assertEquals(7, ((BAD_PARAM)ex).minor);
    }

    @Test(timeout = 20000)
    public void isAAndNonExistentFromIds()
    {
        org.omg.CORBA.Object obj = start("blocking", "blocking");
        // The second id in _ids also counts, and a live servant is not reported as non-existent.
        assertTrue(obj._is_a("IDL:Base:1.0"));
        assertFalse(obj._is_a("IDL:Other:1.0"));
        assertFalse(obj._non_existent());
    }

    //
    // Raw GIOP: write a message, read one back
    //
    private static byte[] message(OutputStream out)
    {
        // The size at offset 8 counts only the bytes after the 12-byte header; for example, 52
        // written bytes give a size of 40.
        out.patch(8, out.count_ - 12);
        // Only count_ bytes are copied, because buf_ can be longer than what was written.
        return java.util.Arrays.copyOf(out.buf_, out.count_);
    }

    private static byte[] read(DataInputStream in) throws Exception
    {
        byte[] msg = new byte[12];
        in.readFully(msg);
        // The size is read big-endian (ByteBuffer's default), and the array grows to the header
        // plus that many body bytes before the rest is read.
        msg = java.util.Arrays.copyOf(msg,
            12 + java.nio.ByteBuffer.wrap(msg).getInt(8));
        in.readFully(msg, 12, msg.length - 12);
        return msg;
    }

    @Test(timeout = 20000)
    public void onewayGetsNoReplyAndLocateRequestGetsLocateReply()
        throws Exception
    {
        start("blocking", "blocking");
        try(Socket s = new Socket(profile().host, profile().port & 0xffff))
        {
            OutputStream out = GIOPServerWorker.header(MsgType._Request);
            // response_expected is false, so this request is oneway and must get no reply.
            org.omg.GIOP.RequestHeader req = new org.omg.GIOP.RequestHeader(
                new org.omg.IOP.ServiceContext[0], 1, false, new byte[3],
                profile().object_key, "echo", new Principal());
            org.omg.GIOP.RequestHeaderHelper.write(out, req);
            out.write_string("raw");
            s.getOutputStream().write(message(out));
            // Two LocateRequests with id 2 follow on the same connection, one for the servant's
            // key and one for "nokey".
            for(String key : new String[] { new String(req.object_key),
                                            "nokey" })
            {
                out = GIOPServerWorker.header(MsgType._LocateRequest);
                org.omg.GIOP.LocateRequestHeaderHelper.write(out,
                    new org.omg.GIOP.LocateRequestHeader(2, key.getBytes()));
                s.getOutputStream().write(message(out));
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            // Because the oneway yields no reply, the first two messages read back are the
            // LocateReplies, in order: OBJECT_HERE, then UNKNOWN_OBJECT. Byte 7 of each header is
            // its message type.
            for(int status : new int[] { LocateStatusType._OBJECT_HERE,
                                         LocateStatusType._UNKNOWN_OBJECT })
            {
                byte[] msg = read(in);
                assertEquals(MsgType._LocateReply, msg[7]);
                assertEquals(status, LocateReplyHeaderHelper.read(
                    new InputStream(msg, msg.length, 12, false))
                    .locate_status.value());
            }
            // The oneway was still dispatched, so last_ holds its argument.
            assertEquals("raw", servant_.last_);
        }
    }

    @Test(timeout = 20000)
    public void badMagicGetsMessageErrorAndClose() throws Exception
    {
        start("thread_per_client", "blocking");
        try(Socket s = new Socket(profile().host, profile().port & 0xffff))
        {
            // The 12-byte header does not begin with GIOP, so the server must answer with a
            // MessageError and then close the connection, which read() sees as -1.
            s.getOutputStream().write("GIOX\1\0\0\0\0\0\0\0".getBytes());
            DataInputStream in = new DataInputStream(s.getInputStream());
            assertEquals(MsgType._MessageError, read(in)[7]);
            assertEquals(-1, in.read());
        }
    }

    @Test(timeout = 20000)
    public void shutdownEndsRunAndFreesPort() throws Exception
    {
        assertEquals("x", echo(start("thread_pool", "blocking"), "x"));
        int port = profile().port & 0xffff;
        orb_.shutdown(true);
        // run() must return once shutdown completes, and the thread is given up to 5 seconds to
        // end.
        runner_.join(5000);
        assertFalse(runner_.isAlive());
        // Binding a new socket to the same port on loopback succeeds only if the ORB released it;
        // otherwise the constructor throws and the test fails.
        new java.net.ServerSocket(port, 1,
            java.net.InetAddress.getLoopbackAddress()).close();
    }
}
