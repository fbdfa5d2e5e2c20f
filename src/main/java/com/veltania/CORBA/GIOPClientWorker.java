package com.veltania.CORBA;

import com.veltania.OCI.Buffer;
import com.veltania.OCI.Transport;

import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;
import org.omg.GIOP.MessageHeader;
import org.omg.GIOP.MessageHeaderHelper;
import org.omg.GIOP.MsgType;
import org.omg.GIOP.ReplyHeader;
import org.omg.GIOP.ReplyHeaderHelper;
import org.omg.GIOP.ReplyStatusType;
import org.omg.GIOP.ReplyStatusTypeHolder;

/**
 *
 * <p>A client worker is responsible for sending and receiving
 * messages on a particular connection.
 *
 **/
abstract class GIOPClientWorker
{
    protected static int nextRequestId_ = 0;
    protected static Vector discReqIdVec_ = new Vector();

    protected GIOPClient client_;
    protected Transport transport_;
    protected Vector outVec_ = new Vector(); // Outgoing messages
    protected Buffer buf_; // Used for input
    protected MessageHeader hdr_;
    protected Vector replyVec_ = new Vector();

    GIOPClientWorker(GIOPClient client, Transport transport)
    {
        client_ = client;
        transport_ = transport;
    }

    //
    // Template methods
    //

    abstract void _destroy();

    //
    // Buffer the specified buffer
    //

    protected void add(Buffer buf)
    {
        outVec_.addElement(buf);
    }

    //
    // Add MessageError to output
    //

    protected final void addMessageError()
    {
        OutputStream out = GIOPServerWorker.header(MsgType._MessageError);
        Buffer buf = new Buffer();
        buf.data(out.buf_, out.count_);
        add(buf);
    }

    //
    // Check for the reply with the specified request ID
    //

    protected final boolean checkReply(int requestId)
    {
        for(int i = 0; i < replyVec_.size(); i++)
        {
            Reply reply = (Reply)replyVec_.elementAt(i);
            if(reply.reqId == requestId)
            {
                return true;
            }
        }
        return false;
    }

    //
    // Close the connection
    //

    protected final void closeTransport()
    {
        transport_.close(true);
    }

    //
    // Discard the specified request ID
    //

    static synchronized void discardRequest(int reqId)
    {
        discReqIdVec_.addElement(new Integer(reqId));
    }

    //
    // Unmarshal buffer's message
    //

    protected final void execute()
    {
        boolean littleEndian = (hdr_.flag & 0x01) != 0; // Little endian encoding?
        InputStream in = new InputStream(buf_.data(), buf_.length(),
                                         12,
                                         littleEndian);
        buf_ = null;
        //
        // Check for message type
        //
        if(hdr_.message_type < MsgType._Request ||
           hdr_.message_type > MsgType._MessageError)
        {
            addMessageError();
            throw new COMM_FAILURE("", 1330577426,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        MsgType messageType = MsgType.from_int(hdr_.message_type);
        switch (messageType.value())
        {
        case MsgType._Request:
        case MsgType._LocateRequest:
        {
            //
            // Invalid since we're a client
            //
            addMessageError();
            throw new COMM_FAILURE("", 1330577427,
                                   CompletionStatus.COMPLETED_MAYBE);
        }

        case MsgType._Reply:
        {
            ReplyHeader replyHdr = ReplyHeaderHelper.read(in);
            int i;
            boolean found = false;
            for(i = 0; i < discReqIdVec_.size(); i++)
            {
                Integer id = (Integer)discReqIdVec_.elementAt(i);
                if(id.intValue() == replyHdr.request_id)
                {
                    found = true;
                    discReqIdVec_.removeElementAt(i);
                    break;
                }
            }
            if(!found)
            {
                replyVec_.addElement(new Reply(replyHdr.request_id, in,
                                               replyHdr.reply_status));
            }
            break;
        }

        case MsgType._CancelRequest:
        {
            //
            // Invalid since we don't implement request
            // queueing
            //
            addMessageError();
            throw new COMM_FAILURE("", 1330577427,
                                   CompletionStatus.COMPLETED_MAYBE);
        }

        case MsgType._LocateReply:
        {
            addMessageError();
            throw new COMM_FAILURE("", 1330577427,
                                   CompletionStatus.COMPLETED_MAYBE);
        }

        case MsgType._CloseConnection:
        {
            throw new TRANSIENT();
        }

        case MsgType._MessageError:
        {
            addMessageError();
            throw new COMM_FAILURE("", 1330577429,
                                   CompletionStatus.COMPLETED_MAYBE);
        }

        default:
        {
            //
            // Can't occur since message type has been
            // verified already
            //
            throw new InternalError();
        }
        } // End switch
    }

    //
    // Extract message header from the buffer
    //

    protected final void extractHeader()
    {
        //
        // Check for magic number
        //
        byte[] data = buf_.data();
        if(data[0] != 'G' || data[1] != 'I' || data[2] != 'O' ||
           data[3] != 'P')
        {
            addMessageError();
            throw new COMM_FAILURE("", 1330577425,
                                   CompletionStatus.COMPLETED_MAYBE);
        }

        //
        // Unmarshal the message header
        //
        {
            InputStream is = new InputStream(data,
                                             12,
                                             0, false);
            hdr_ = MessageHeaderHelper.read(is);
            if(is.pos_ != 12)
                throw new InternalError();
        }

        //
        // Unmarshal the message header. If the endianness of
        // the message header is not big endian, we must unmarshal
        // again
        //
        {
            boolean littleEndian = (hdr_.flag & 0x01) != 0;
            if(littleEndian)
            {
                InputStream is2 = new InputStream(data,
                                                  12,
                                                  0, littleEndian);
                hdr_ = MessageHeaderHelper.read(is2);
                if(is2.pos_ != 12)
                    throw new InternalError();
            }
        }

        //
        // Reallocate buffer for message body
        //
        // realloc() will preserve the current contents of
        // the buffer
        //
        if(hdr_.message_size < 0 ||
           hdr_.message_size > Integer.MAX_VALUE - 12)
        {
            addMessageError();
            throw new COMM_FAILURE("", 1330577425,
                                   CompletionStatus.COMPLETED_MAYBE);
        }
        buf_.realloc(12 + hdr_.message_size);
    }

    //
    // Finalize
    //

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    //
    // Search for a reply with the specified request ID
    //

    protected final InputStream findReply(int requestId,
                                          ReplyStatusTypeHolder status)
    {
        for(int i = 0; i < replyVec_.size(); i++)
        {
            Reply reply = (Reply)replyVec_.elementAt(i);
            if(reply.reqId == requestId)
            {
                status.value = reply.status;
                replyVec_.removeElementAt(i);
                return reply.in;
            }
        }
        return null;
    }

    //
    // Return the next unique request ID
    //

    static synchronized int getRequestId()
    {
        return nextRequestId_++;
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

    abstract InputStream receiveTimeout(int requestId,
                                        ReplyStatusTypeHolder rs,
                                        int timeout);

    //
    // Non-blocking send. The worker remains responsible
    // for the underlying connection
    //

    abstract void sendNonBlocking(OutputStream out);

    //
    // Send the specified stream, and return an InputStream
    // containing the reply message for the specified request
    // ID. The worker retains the connection for future use.
    // If the timeout is zero, the message is returned immediately
    // if available, otherwise null is returned; if the timeout is
    // negative, this call is blocking. If <tt>timeout</tt> is
    // non-negative, it is a timeout in milliseconds
    //

    abstract InputStream sendReceiveTimeout(int requestId,
                                            OutputStream out,
                                            ReplyStatusTypeHolder rs,
                                            int timeout);

    //
    // Send remaining messages
    //

    protected final void sendRemainingMessages()
    {
        for(int i = 0; i < outVec_.size(); i++)
        {
            Buffer buf = (Buffer)outVec_.elementAt(i);
            while(!buf.is_full())
            {
                int oldPos = buf.pos();
                try
                {
                    transport_.send(buf, false);
                }
                catch(SystemException ex)
                {
                }
                if(buf.pos() == oldPos)
                {
                    i = outVec_.size();
                    break;
                }
            }
        }
    }

    //
    // Prepare the input buffer for receiving the message header
    //

    protected final void setupBuffer()
    {
        buf_ = new Buffer(12);
    }

    //
    // Obtain the transport
    //

    final Transport transport()
    {
        return transport_;
    }

    protected static final class Reply
    {
        int reqId;
        InputStream in;
        ReplyStatusType status;

        Reply(int reqId, InputStream in, ReplyStatusType status)
        {
            this.reqId = reqId;
            this.in = in;
            this.status = status;
        }
    }
}
