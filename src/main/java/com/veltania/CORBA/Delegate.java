package com.veltania.CORBA;

import org.omg.CORBA.NO_IMPLEMENT;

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
        for(int i = 0; i < ior.profiles.length; i++)
        {
            if(ior.profiles[i].tag == org.omg.IOP.TAG_INTERNET_IOP.value)
            {
                InputStream in = new InputStream(ior.profiles[i].profile_data);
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

    public ORB _OB_orb()
    {
        return orb_;
    }

    //
    // Invoke a request that returns a boolean
    //

    private boolean invokeBoolean(Request request)
    {
        request.set_return_type(orb_.get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        request.invoke();
        Exception ex = request.env().exception();
        if(ex != null)
            throw (org.omg.CORBA.SystemException)ex;
        return request.return_value().extract_boolean();
    }

    public boolean is_a(org.omg.CORBA.Object self, String id)
    {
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
        return self;
    }

    public void release(org.omg.CORBA.Object self)
    {
    }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self) { throw new NO_IMPLEMENT(); }
    public boolean is_equivalent(org.omg.CORBA.Object self, org.omg.CORBA.Object rhs) { throw new NO_IMPLEMENT(); }
    public int hash(org.omg.CORBA.Object self, int max) { throw new NO_IMPLEMENT(); }
}
