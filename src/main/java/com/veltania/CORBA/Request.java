package com.veltania.CORBA;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.GIOP.ReplyStatusTypeHolder;

/**
 *
 * <p>A dynamic request, sent as a GIOP 1.0 Request through the
 * worker of the target's GIOP client
 *
 * <p>Failures do not propagate: they land in env()
 *
 **/
public final class Request extends org.omg.CORBA.Request
{
    private Delegate delegate_;
    private org.omg.CORBA.Object target_;
    private String op_;
    private org.omg.CORBA.NVList args_;
    private org.omg.CORBA.NamedValue result_;
    private Environment env_ = new Environment();
    private GIOPClientWorker worker_; // Worker of the last send
    private int reqId_;
    private InputStream in_; // The reply, once it arrived
    private ReplyStatusTypeHolder status_ = new ReplyStatusTypeHolder();

    Request(Delegate d, org.omg.CORBA.Object target, String op)
    {
        this(d, target, op, new NVList(), new NamedValue("", new Any(), 0));
    }

    Request(Delegate d, org.omg.CORBA.Object target, String op,
            org.omg.CORBA.NVList args, org.omg.CORBA.NamedValue result)
    {
        delegate_ = d;
        target_ = target;
        op_ = op;
        args_ = args;
        result_ = result;
    }

    public org.omg.CORBA.Object target()
    {
        return target_;
    }

    public String operation()
    {
        return op_;
    }

    public org.omg.CORBA.NVList arguments()
    {
        return args_;
    }

    public org.omg.CORBA.NamedValue result()
    {
        return result_;
    }

    public org.omg.CORBA.Environment env()
    {
        return env_;
    }

    public org.omg.CORBA.ExceptionList exceptions() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.ContextList contexts() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.Context ctx() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public void ctx(org.omg.CORBA.Context ctx) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.Any add_in_arg()
    {
        return args_.add_value("", new Any(), ARG_IN.value).value();
    }

    public org.omg.CORBA.Any add_named_in_arg(String name) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.Any add_inout_arg()
    {
        return args_.add_value("", new Any(), ARG_INOUT.value).value();
    }

    public org.omg.CORBA.Any add_named_inout_arg(String name) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.Any add_out_arg()
    {
        return args_.add_value("", new Any(), ARG_OUT.value).value();
    }

    public org.omg.CORBA.Any add_named_out_arg(String name) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public void set_return_type(org.omg.CORBA.TypeCode tc)
    {
        result_.value().type(tc);
    }

    public org.omg.CORBA.Any return_value()
    {
        return result_.value();
    }

    public void invoke()
    {
        send(true, true);
        reply();
    }

    public void send_oneway()
    {
        send(false, false);
    }

    public void send_deferred()
    {
        send(true, false);
    }

    public boolean poll_response()
    {
        return receive(0);
    }

    public void get_response()
    {
        receive(-1);
        reply();
    }

    //
    // Marshal the request for the current delegate's server and
    // hand it to the worker: with wait, block for the reply,
    // otherwise send without blocking
    //

    private void send(boolean responseExpected, boolean wait)
    {
        env_.clear();
        in_ = null;
        try
        {
            worker_ = delegate_.worker();
            reqId_ = GIOPClientWorker.getRequestId();
            OutputStream out = delegate_.start(reqId_, responseExpected, op_);
            arguments(out, null);
            in_ = Delegate.send(worker_, reqId_, out, status_, wait);
        }
        catch(SystemException ex)
        {
            env_.exception(ex);
        }
    }

    //
    // Wait up to timeout ms (negative: no limit) for the reply of
    // the deferred request; true once it arrived or failed
    //

    private boolean receive(int timeout)
    {
        try
        {
            if(in_ == null && env_.exception() == null)
                in_ = worker_.receiveTimeout(reqId_, status_, timeout);
        }
        catch(SystemException ex)
        {
            env_.exception(ex);
        }
        return in_ != null || env_.exception() != null;
    }

    //
    // Write the in and inout values to out, or read the out and
    // inout values from in
    //

    private void arguments(OutputStream out, InputStream in)
    {
        try
        {
            for(int i = 0; i < args_.count(); i++)
            {
                org.omg.CORBA.NamedValue nv = args_.item(i);
                org.omg.CORBA.Any any = nv.value();
                if(out != null && (nv.flags() & ARG_IN.value) != 0)
                    any.write_value(out);
                if(in != null && (nv.flags() & ARG_OUT.value) != 0)
                    any.read_value(in, any.type());
            }
        }
        catch(Bounds ex)
        {
            throw new InternalError();
        }
    }

    //
    // Unmarshal the reply, if there is one: the result and out
    // values, or the exception into env(). A forwarded request
    // is sent again to the new location
    //

    private void reply()
    {
        if(in_ == null)
            return;
        try
        {
            InputStream in = delegate_.reply(in_, status_.value);
            org.omg.CORBA.Any any = result_.value();
            any.read_value(in, any.type());
            arguments(null, in);
        }
        catch(ApplicationException ex)
        {
            env_.exception(new UnknownUserException());
        }
        catch(RemarshalException ex)
        {
            invoke();
        }
        catch(SystemException ex)
        {
            env_.exception(ex);
        }
    }
}
