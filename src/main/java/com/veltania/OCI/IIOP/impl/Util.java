package com.veltania.OCI.IIOP.impl;

/**
 *
 * <p>Builds IIOP object references.
 *
 **/
public final class Util
{
    //
    // An IOR with one IIOP 1.0 profile. The type id is NUL-terminated;
    // the key's characters become the object key's octets.
    //

    public static org.omg.IOP.IOR createIOR(String host, int port, byte[] tid, String key)
    {
        byte[] objectKey = new byte[key.length()];
        for(int i = 0; i < objectKey.length; i++)
            objectKey[i] = (byte)key.charAt(i);

        com.veltania.CORBA.OutputStream out = new com.veltania.CORBA.OutputStream();
        out.write_boolean(false); // Big endian
        org.omg.IIOP.ProfileBodyHelper.write(out, new org.omg.IIOP.ProfileBody(
            new org.omg.IIOP.Version((byte)1, (byte)0), host, (short)port, objectKey));

        org.omg.IOP.TaggedProfile profile = new org.omg.IOP.TaggedProfile(
            org.omg.IOP.TAG_INTERNET_IOP.value, java.util.Arrays.copyOf(out.buf_, out.count_));
        return new org.omg.IOP.IOR(new String(tid, 0, tid.length - 1, java.nio.charset.StandardCharsets.ISO_8859_1),
                                   new org.omg.IOP.TaggedProfile[] { profile });
    }
}
