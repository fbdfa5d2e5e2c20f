/*
 * Extends the singleton's TypeCode factory with object references, stringified IORs, one GIOP
 * client per host and port, and a BOA that serves objects. The clients and the BOA are created on
 * first use under the ORB's lock, and shutdown() later stops whichever of them exist.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_PARAM;

/**
 *
 * <p>The full ORB: object references and their strings, the
 * clients that send requests and the BOA that serves them.
 *
 **/
public class ORB extends ORBSingleton
{
    private static ORB defaultORB_;
    private java.util.Hashtable clients_ = new java.util.Hashtable();
    private BOA boa_;

    //
    // The ooc.* properties given to init become the ORB's settings
    //

    protected void set_parameters(String[] args, java.util.Properties props)
    {
        if(props != null)
        {
            // Only keys that start with ooc. are copied into the Properties instance, and the args
            // array is not read.
            java.util.Iterator keys = props.stringPropertyNames().iterator();
            while(keys.hasNext())
            {
                String key = (String)keys.next();
                if(key.startsWith("ooc."))
                    Properties.instance().setProperty(key, props.getProperty(key));
            }
        }
        // _OB_defaultORB() returns the ORB whose parameters were set last.
        defaultORB_ = this;
    }

    protected void set_parameters(java.applet.Applet app, java.util.Properties props)
    {
        set_parameters((String[])null, props);
    }

    //
    // The last ORB made by init
    //

    public static ORB _OB_defaultORB()
    {
        return defaultORB_;
    }

    public org.omg.CORBA.Object _OB_createObject(org.omg.IOP.IOR ior)
    {
        Reference obj = new Reference(ior.type_id);
        obj._set_delegate(new Delegate(this, ior));
        return obj;
    }

    //
    // One client per host and port
    //

    public synchronized GIOPClient _OB_getClient(String host, int port)
    {
        // A second call with the same host and port returns the client made by the first call.
        String key = host + ":" + port;
        GIOPClient client = (GIOPClient)clients_.get(key);
        if(client == null)
        {
            client = new GIOPClient(host, port);
            clients_.put(key, client);
        }
        return client;
    }

    public synchronized BOA _OB_boa()
    {
        if(boa_ == null)
            boa_ = new BOA(this);
        return boa_;
    }

    public void connect(org.omg.CORBA.Object obj)
    {
        _OB_boa().connect((org.omg.CORBA.portable.ObjectImpl)obj);
    }

    public void run()
    {
        _OB_boa().run();
    }

    //
    // Shut down the BOA, if one was made, and end the connections
    // of the clients
    //

    public void shutdown(boolean wait)
    {
        BOA boa;
        java.util.Vector clients;
        // The BOA and a copy of the clients are taken under the lock, and shutting them down
        // happens outside it.
        synchronized(this)
        {
            boa = boa_;
            clients = new java.util.Vector(clients_.values());
        }
        if(boa != null)
            boa.shutdown(wait);
        for(int i = 0; i < clients.size(); i++)
            ((GIOPClient)clients.elementAt(i)).destroy();
    }

    public String object_to_string(org.omg.CORBA.Object obj)
    {
        OutputStream out = new OutputStream();
        // The leading false is the encapsulation's byte-order flag and marks the IOR that follows
        // as big-endian.
        out.write_boolean(false);
        out.write_Object(obj);
        return "IOR:" + HexConverter.octetsToAscii(out.buf_, out.count_);
    }

    public org.omg.CORBA.Object string_to_object(String str)
    {
        if(str.startsWith("corbaloc:"))
            return INS.stringToObject(this, str);
        // Hex digits start after the four-character IOR: prefix. Any other prefix raises
        // BAD_PARAM, as does text for which asciiToOctets returns null.
        byte[] data = str.startsWith("IOR:") ? HexConverter.asciiToOctets(str, 4) : null;
        if(data == null)
            throw new BAD_PARAM();
        InputStream in = new InputStream(data);
        // This reads the byte-order flag that object_to_string writes first.
        in._OB_readEndian();
        org.omg.IOP.IOR ior = org.omg.IOP.IORHelper.read(in);
        // An empty type id with no profiles is the nil IOR that write_Object writes for null, so
        // it maps back to null.
        if(ior.type_id.length() == 0 && ior.profiles.length == 0)
            return null;
        return _OB_createObject(ior);
    }

    public org.omg.CORBA.NVList create_list(int count)
    {
        // The count is ignored, and the list starts empty.
        return new NVList();
    }

    public org.omg.CORBA.NamedValue create_named_value(String name, org.omg.CORBA.Any value, int flags)
    {
        return new NamedValue(name, value, flags);
    }

    public org.omg.CORBA.Environment create_environment()
    {
        return new Environment();
    }

    //
    // A reference to an object of the type the IOR names
    //

    static final class Reference extends org.omg.CORBA.portable.ObjectImpl
    {
        private String[] ids_;

        Reference(String id)
        {
            // _ids() reports only the type id taken from the IOR.
            ids_ = new String[] { id };
        }

        public String[] _ids()
        {
            return ids_;
        }
    }
}
