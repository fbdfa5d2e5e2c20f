/*
 * Serves as the delegate behind each object reference. The constructor keeps the IOR and decodes
 * its first IIOP profile. Stubs call request() to start a GIOP 1.0 Request message, marshal their
 * arguments, and then call invoke(). invoke() reads the header back to find the request id and
 * response flag, sends the message through the client worker for the profile's host and port, and
 * decodes the reply with reply(). A LOCATION_FORWARD reply replaces ior_ and profile_, so every
 * later request goes to the new location.
 */
package com.veltania.CORBA;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.GIOP.MsgType;
import org.omg.GIOP.ReplyStatusType;
import org.omg.GIOP.ReplyStatusTypeHolder;
import org.omg.GIOP.RequestHeader;
import org.omg.GIOP.RequestHeaderHelper;

/**
 *
 * <p>The delegate of every object reference: it holds the IOR
 * and its IIOP profile, and sends requests through them.
 *
 **/
public final class Delegate extends org.omg.CORBA.portable.Delegate
{
    private ORB orb_;
    private org.omg.IOP.IOR ior_;
    private org.omg.IIOP.ProfileBody profile_;

    public Delegate(ORB orb, org.omg.IOP.IOR ior)
    {
        orb_ = orb;
        ior_ = ior;
        // Only the first TAG_INTERNET_IOP profile is used. If there is none, profile_ stays null
        // and the methods that read it throw NullPointerException.
        for(int i = 0; i < ior.profiles.length; i++)
        {
            if(ior.profiles[i].tag == org.omg.IOP.TAG_INTERNET_IOP.value)
            {
                InputStream in = new InputStream(ior.profiles[i].profile_data);
                // The profile data is an encapsulation whose first octet gives the byte order, so
                // it must be read before the body.
                in._OB_readEndian();
                profile_ = org.omg.IIOP.ProfileBodyHelper.read(in);
                break;
            }
        }
    }

    public org.omg.IOP.IOR _OB_IOR()
    {
        return ior_;
    }

    public org.omg.IIOP.ProfileBody _OB_profile()
    {
        return profile_;
    }

    //
    // Invoke a request that returns a boolean
    //

    private boolean invokeBoolean(Request request)
    {
        request.set_return_type(orb_.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        request.invoke();
        Exception ex = request.env().exception();
        // Any exception recorded in the request's environment is cast to SystemException and
        // rethrown.
        if(ex != null)
            throw (SystemException)ex;
        return request.return_value().extract_boolean();
    }

    public boolean is_a(org.omg.CORBA.Object self, String id)
    {
        // A match with the IOR's own type id is answered locally; any other id goes to the server
        // as _is_a.
        if(id.equals(ior_.type_id))
            return true;
        Request request = new Request(this, self, "_is_a");
        request.add_in_arg().insert_string(id);
        return invokeBoolean(request);
    }

    public boolean non_existent(org.omg.CORBA.Object self)
    {
        return invokeBoolean(new Request(this, self, "_non_existent"));
    }

    public org.omg.CORBA.Request request(org.omg.CORBA.Object self, String operation)
    {
        return new Request(this, self, operation);
    }

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object self,
                                                org.omg.CORBA.Context ctx,
                                                String operation,
                                                org.omg.CORBA.NVList args,
                                                org.omg.CORBA.NamedValue result)
    {
        return new Request(this, self, operation, args, result);
    }

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object self,
                                                org.omg.CORBA.Context ctx,
                                                String operation,
                                                org.omg.CORBA.NVList args,
                                                org.omg.CORBA.NamedValue result,
                                                org.omg.CORBA.ExceptionList exclist,
                                                org.omg.CORBA.ContextList ctxlist)
    {
        return new Request(this, self, operation, args, result);
    }

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object self)
    {
        return orb_;
    }

    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object self)
    {
        // No reference counting is done: duplicate returns the same object and release does
        // nothing.
        return self;
    }

    public void release(org.omg.CORBA.Object self)
    {
    }

    //
    // Equivalent references name the same IIOP host, port and key
    //

    public boolean is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object rhs)
    {
        if(!(rhs instanceof org.omg.CORBA.portable.ObjectImpl))
            return false;
        Object d = ((org.omg.CORBA.portable.ObjectImpl)rhs)._get_delegate();
        if(!(d instanceof Delegate))
            return false;
        org.omg.IIOP.ProfileBody p = ((Delegate)d).profile_;
        // Only the IIOP profile is compared, so references with different type ids but the same
        // host, port and key are equivalent.
        return p.host.equals(profile_.host) && p.port == profile_.port &&
            java.util.Arrays.equals(p.object_key, profile_.object_key);
    }

    public int hash(org.omg.CORBA.Object self, int max)
    {
        int h = (profile_.host.hashCode() * 31 + profile_.port) * 31 +
            java.util.Arrays.hashCode(profile_.object_key);
        // h and max are treated as unsigned 32-bit values, so the result lies in 0..max. For
        // example, h = -1 becomes 4294967295, and with max = 9 that gives 4294967295 % 10 = 5.
        return (int)((h & 0xffffffffL) % ((max & 0xffffffffL) + 1));
    }

    //
    // The worker of the GIOP client for the current profile
    //

    GIOPClientWorker worker()
    {
        // The IIOP port is unsigned but held in a short, so it is masked. A stored -1 becomes port
        // 65535.
        return orb_._OB_getClient(profile_.host, profile_.port & 0xffff).worker();
    }

    //
    // Start a GIOP 1.0 Request message for the current profile
    //

    OutputStream start(int reqId, boolean responseExpected, String op)
    {
        OutputStream out = GIOPServerWorker.header(MsgType._Request);
        // The header carries no service contexts, three reserved bytes, the profile's object key,
        // the operation and an empty Principal.
        RequestHeaderHelper.write(out, new RequestHeader(
            new org.omg.IOP.ServiceContext[0], reqId, responseExpected,
            new byte[3], profile_.object_key, op, new Principal()));
        return out;
    }

    //
    // Complete the message and send it: with wait, block for the
    // reply, otherwise send without blocking and return null
    //

    static InputStream send(GIOPClientWorker worker, int reqId, OutputStream out,
                            ReplyStatusTypeHolder status, boolean wait)
    {
        // message_size sits at offset 8 and counts the bytes after the 12-byte GIOP header, so a
        // 100-byte message gets 88. It must be patched after all arguments have been marshalled.
        out.patch(8, out.count_ - 12); // message_size
        if(!wait)
        {
            worker.sendNonBlocking(out);
            return null;
        }
        return worker.sendReceiveTimeout(reqId, out, status, -1);
    }

    //
    // The reply body, if the status is NO_EXCEPTION. A user exception
    // raises ApplicationException, a system exception itself, and a
    // forward makes this delegate use the new location and raises
    // RemarshalException
    //

    InputStream reply(InputStream in, ReplyStatusType status)
        throws ApplicationException, RemarshalException
    {
        switch(status.value())
        {
        case ReplyStatusType._USER_EXCEPTION:
        {
            // The stream is rewound to before the repository id, because the stubs' helpers read
            // the exception starting from its id.
            int pos = in.pos_;
            String id = in.read_string();
            in.pos_ = pos;
            throw new ApplicationException(id, in);
        }

        case ReplyStatusType._SYSTEM_EXCEPTION:
        {
            String id = in.read_string();
            int minor = in.read_ulong();
            org.omg.CORBA.CompletionStatus completed =
                org.omg.CORBA.CompletionStatus.from_int(in.read_ulong());
            SystemException ex;
            try
            {
                // "IDL:omg.org/CORBA/BAD_PARAM:1.0" names BAD_PARAM
                String name = id.substring(id.lastIndexOf('/') + 1,
                                           id.lastIndexOf(':'));
                ex = Class.forName("org.omg.CORBA." + name)
                    .asSubclass(SystemException.class)
                    .getConstructor(String.class, int.class,
                                    org.omg.CORBA.CompletionStatus.class)
                    .newInstance("", minor, completed);
            }
            catch(Exception e)
            {
                ex = new UNKNOWN("", minor, completed);
            }
            throw ex;
        }

        case ReplyStatusType._LOCATION_FORWARD:
        {
            // The forwarded reference's IOR is kept for good. RemarshalException makes the stub
            // marshal the request again, and the new request is sent to the new profile.
            Delegate d = (Delegate)((org.omg.CORBA.portable.ObjectImpl)
                in.read_Object())._get_delegate();
            ior_ = d.ior_;
            profile_ = d.profile_;
            throw new RemarshalException();
        }
        }
        // Every other status returns the stream positioned at the start of the reply body.
        return in;
    }

    //
    // The portable stubs' requests
    //

    public org.omg.CORBA.portable.OutputStream request(org.omg.CORBA.Object self,
                                                       String operation,
                                                       boolean responseExpected)
    {
        // The request id chosen here is written into the header; invoke() reads it back from
        // there.
        return start(GIOPClientWorker.getRequestId(), responseExpected, operation);
    }

    public org.omg.CORBA.portable.InputStream invoke(org.omg.CORBA.Object self,
                                                     org.omg.CORBA.portable.OutputStream os)
        throws ApplicationException, RemarshalException
    {
        OutputStream out = (OutputStream)os;
        // The header is decoded from offset 12 of the message itself, so os must be a stream made
        // by request(). That is what lets invoke() keep no other state.
        RequestHeader h = RequestHeaderHelper.read(
            new InputStream(out.buf_, out.count_, 12, false));
        ReplyStatusTypeHolder status = new ReplyStatusTypeHolder();
        InputStream in = send(worker(), h.request_id, out, status,
                              h.response_expected);
        // When no response is expected, the message is sent without blocking and null is returned
        // without reading any reply.
        return in == null ? null : reply(in, status.value);
    }

    public void releaseReply(org.omg.CORBA.Object self, org.omg.CORBA.portable.InputStream in)
    {
    }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self) { throw new NO_IMPLEMENT(); }
}
