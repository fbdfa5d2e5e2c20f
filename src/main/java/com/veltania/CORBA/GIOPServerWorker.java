/*
 * Reads GIOP 1.0 messages from one connection, answers Request and LocateRequest messages against
 * the BOA's objects, and writes big-endian replies back. A subclass calls receive() for the next
 * request, execute() to build its reply, then send(). receive() returns null, after asking the
 * starter to destroy the worker, once the transport fails, a header is malformed, or any message
 * other than a request or CancelRequest arrives. Replies begin with header(), whose size field is
 * 0, and send() fills that field in from the stream's length, so execute() can build a reply
 * before its size is known.
 */
package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.GIOP.LocateReplyHeader;
import org.omg.GIOP.LocateReplyHeaderHelper;
import org.omg.GIOP.LocateRequestHeader;
import org.omg.GIOP.LocateRequestHeaderHelper;
import org.omg.GIOP.LocateStatusType;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.GIOP.MsgType;
import org.omg.GIOP.ReplyHeader;
import org.omg.GIOP.ReplyHeaderHelper;
import org.omg.GIOP.ReplyStatusType;
import org.omg.GIOP.RequestHeader;
import org.omg.GIOP.RequestHeaderHelper;

/**
 *
 * <p>A server worker is responsible for receiving requests and
 * sending replies on a particular connection. The dispatch
 * is shared by all concurrency models
 *
 **/
abstract class GIOPServerWorker
{
    protected BOA boa_;
    protected GIOPServerStarter starter_;
    protected Transport transport_;

    GIOPServerWorker(BOA boa, GIOPServerStarter starter, Transport transport)
    {
        boa_ = boa;
        starter_ = starter;
        transport_ = transport;
    }

    //
    // Template methods
    //

    abstract void _destroy();

    //
    // Start a message of the given type, with size 0 (the client's
    // requests and MessageError too); send() patches its size
    //

    static OutputStream header(int type)
    {
        // The 12-octet header holds four magic octets, two version octets, the flags octet (0
        // means big-endian), the type octet and, at offset 8, the ulong size that send() patches.
        OutputStream out = new OutputStream(12);
        MessageHeaderHelper.write(out, new MessageHeader(
            new char[] { 'G', 'I', 'O', 'P' },
            new org.omg.GIOP.Version((byte)1, (byte)0), (byte)0, (byte)type,
            0));
        return out;
    }

    //
    // Receive the next Request or LocateRequest message. Returns
    // null once the connection is gone: the worker is destroyed
    // through its starter then
    //

    protected final Buffer receive()
    {
        try
        {
            while(true)
            {
                Buffer buf = new Buffer(12);
                transport_.receive(buf, true);
                byte[] data = buf.data();
                // Bit 0 of the flags octet gives the sender's byte order, which is needed to read
                // the size field.
                boolean littleEndian = (data[6] & 0x01) != 0;
                MessageHeader hdr = MessageHeaderHelper.read(
                    new InputStream(data, 12, 0, littleEndian));
                int type = hdr.message_type;
                // The upper size bound keeps 12 + message_size from overflowing an int in realloc
                // below. A bad magic, a negative size or an unknown type is answered with
                // MessageError and ends the connection.
                if(data[0] != 'G' || data[1] != 'I' || data[2] != 'O' ||
                   data[3] != 'P' || hdr.message_size < 0 ||
                   hdr.message_size > Integer.MAX_VALUE - 12 || type < 0 ||
                   type > MsgType._MessageError)
                {
                    send(header(MsgType._MessageError));
                    break;
                }
                // For example, a message_size of 100 grows the buffer to 112 octets before the
                // second receive.
                buf.realloc(12 + hdr.message_size);
                transport_.receive(buf, true);
                if(type == MsgType._Request ||
                   type == MsgType._LocateRequest)
                    return buf;
                // A CancelRequest is skipped, and the loop reads the next message.
                if(type != MsgType._CancelRequest)
                    break; // CloseConnection, MessageError or a reply
            }
        }
        catch(SystemException ex)
        {
        }
        // Every break and every transport SystemException end up here, so any path that does not
        // return a request removes the worker.
        starter_.destroyWorker(this);
        return null;
    }

    //
    // Dispatch a Request or LocateRequest message; returns the
    // reply to send, or null for a oneway request
    //

    protected final OutputStream execute(Buffer buf)
    {
        byte[] data = buf.data();
        // Reading starts after the header at offset 12, in the byte order the flags octet gives.
        InputStream in = new InputStream(data, buf.length(), 12,
                                         (data[6] & 0x01) != 0);
        // Octet 7 is the message type, and receive() lets only Request and LocateRequest through.
        if(data[7] == MsgType._LocateRequest)
        {
            LocateRequestHeader hdr = LocateRequestHeaderHelper.read(in);
            // A LocateReply is sent even for an unknown key, with status UNKNOWN_OBJECT.
            OutputStream out = header(MsgType._LocateReply);
            LocateReplyHeaderHelper.write(out, new LocateReplyHeader(
                hdr.request_id, boa_._OB_find(hdr.object_key) != null ?
                LocateStatusType.OBJECT_HERE :
                LocateStatusType.UNKNOWN_OBJECT));
            return out;
        }

        RequestHeader hdr = RequestHeaderHelper.read(in);
        Handler handler = new Handler(hdr.request_id);
        ObjectImpl servant = boa_._OB_find(hdr.object_key);
        try
        {
            // _non_existent is answered before the servant check, so a missing object gives true
            // rather than OBJECT_NOT_EXIST. _is_a checks its string argument against the servant's
            // _ids(). Any other operation goes to the servant's _invoke, which writes its reply
            // through handler.
            if(hdr.operation.equals("_non_existent"))
                handler.createReply().write_boolean(servant == null);
            else if(servant == null)
                throw new OBJECT_NOT_EXIST(0, CompletionStatus.COMPLETED_NO);
            else if(hdr.operation.equals("_is_a"))
                handler.createReply().write_boolean(java.util.Arrays.asList(
                    servant._ids()).contains(in.read_string()));
            else
                ((InvokeHandler)servant)._invoke(hdr.operation, in, handler);
        }
        catch(SystemException ex)
        {
            // start() makes a new out_, so this replaces any reply already begun. The repository
            // id comes from the class's simple name: OBJECT_NOT_EXIST gives
            // IDL:omg.org/CORBA/OBJECT_NOT_EXIST:1.0. The minor code and completion status follow
            // it.
            OutputStream out = handler.start(ReplyStatusType.SYSTEM_EXCEPTION);
            out.write_string("IDL:omg.org/CORBA/" +
                             ex.getClass().getSimpleName() + ":1.0");
            out.write_ulong(ex.minor);
            out.write_ulong(ex.completed.value());
        }
        // A oneway request yields null. out_ is also null when nothing created a reply.
        return hdr.response_expected ? handler.out_ : null;
    }

    //
    // Send a message, patching its size first. A failure
    // destroys the worker
    //

    protected final synchronized void send(OutputStream out)
    {
        // The method is synchronized on the worker, so replies from several dispatch threads on
        // one connection are written one at a time. A null reply sends nothing.
        if(out == null)
            return;
        // The size excludes the 12-octet header: a 40-octet stream gets size 28.
        out.patch(8, out.count_ - 12); // message_size
        Buffer buf = new Buffer();
        buf.data(out.buf_, out.count_);
        try
        {
            transport_.send(buf, true);
        }
        catch(SystemException ex)
        {
            // A send failure removes the worker through its starter, and the exception is not
            // passed on.
            starter_.destroyWorker(this);
        }
    }

    //
    // Starts the reply of a request
    //

    private static final class Handler implements ResponseHandler
    {
        /**
         * The request id that is copied into each reply header.
         */
        private int reqId_;
        /**
         * Null until start() runs; execute() reads it after dispatch.
         */
        OutputStream out_;

        Handler(int reqId)
        {
            reqId_ = reqId;
        }

        OutputStream start(ReplyStatusType status)
        {
            // Each call begins a fresh message with an empty service context list, dropping any
            // reply begun before it.
            out_ = header(MsgType._Reply);
            ReplyHeaderHelper.write(out_, new ReplyHeader(
                new org.omg.IOP.ServiceContext[0], reqId_, status));
            return out_;
        }

        public org.omg.CORBA.portable.OutputStream createReply()
        {
            return start(ReplyStatusType.NO_EXCEPTION);
        }

        /**
         * The servant writes the user exception itself after this header.
         */
        public org.omg.CORBA.portable.OutputStream createExceptionReply()
        {
            return start(ReplyStatusType.USER_EXCEPTION);
        }
    }
}
