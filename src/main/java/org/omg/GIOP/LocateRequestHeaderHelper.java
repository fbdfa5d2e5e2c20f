/*
 * Converts a locate request header between its Java object and a CDR stream or an Any, in the
 * order request_id and then object_key. The key travels as a length-prefixed octet sequence. On
 * reading, read_octets fills it in growing chunks rather than in one allocation of the announced
 * size. insert, extract and the cached type() follow the same pattern as the other helpers.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link LocateRequestHeader}.
*/
public final class LocateRequestHeaderHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.LocateRequestHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.LocateRequestHeader extract (org.omg.CORBA.Any a)
  {
    if (a.type ().equal (type ()))
      return read (a.create_input_stream ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      __typeCode = orb.create_struct_tc (org.omg.GIOP.LocateRequestHeaderHelper.id (), "LocateRequestHeader", new org.omg.CORBA.StructMember[]{
            new org.omg.CORBA.StructMember ("request_id", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null),
            new org.omg.CORBA.StructMember ("object_key", orb.create_sequence_tc (0, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null)
      });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/LocateRequestHeader:1.0";
  }

  public static org.omg.GIOP.LocateRequestHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.LocateRequestHeader value = new org.omg.GIOP.LocateRequestHeader ();
    value.request_id = istream.read_ulong ();
    // The key length is an unsigned long held in a Java int, so lengths above Integer.MAX_VALUE
    // arrive negative; read_octets rejects those with MARSHAL.
    int _len0 = istream.read_ulong ();
    value.object_key = read_octets (istream, _len0);
    return value;
  }

  /**
   * Starts with a buffer of at most 4096 bytes and, each time it is full, doubles it (capped at
   * length) before reading the rest, so memory grows only as bytes are actually read. For length
   * 10000 the buffer goes 4096, 8192, 10000 over three reads. Length 0 returns an empty array
   * without reading.
   */
  private static byte[] read_octets (org.omg.CORBA.portable.InputStream istream, int length)
  {
    if (length < 0)
      throw new org.omg.CORBA.MARSHAL ();
    byte[] data = new byte[Math.min (length, 4096)];
    int filled = 0;
    while (filled < length)
    {
      if (filled == data.length)
        data = java.util.Arrays.copyOf (data, (int)Math.min (length, 2L * data.length));
      istream.read_octet_array (data, filled, data.length - filled);
      filled = data.length;
    }
    return data;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.LocateRequestHeader value)
  {
    ostream.write_ulong (value.request_id);
    // The length prefix goes first so that read knows how many key octets follow.
    ostream.write_ulong (value.object_key.length);
    ostream.write_octet_array (value.object_key, 0, value.object_key.length);
  }

}
