/*
 * Converts a GIOP request header between its Java object and a CDR stream or an Any. The seven
 * fields go in one order: service contexts, request_id, response_expected, three reserved octets,
 * the length-prefixed object key, the operation string and the requesting principal. read and
 * write follow that order, and the type code describes it. The object key is read in growing
 * chunks through read_octets.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link RequestHeader}.
    The reserved field is a fixed array of three octets.
*/
public final class RequestHeaderHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.RequestHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.RequestHeader extract (org.omg.CORBA.Any a)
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
      __typeCode = orb.create_struct_tc (org.omg.GIOP.RequestHeaderHelper.id (), "RequestHeader", new org.omg.CORBA.StructMember[]{
            new org.omg.CORBA.StructMember ("service_context", org.omg.IOP.ServiceContextListHelper.type (), null),
            new org.omg.CORBA.StructMember ("request_id", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null),
            new org.omg.CORBA.StructMember ("response_expected", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean), null),
            new org.omg.CORBA.StructMember ("reserved", orb.create_array_tc (3, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null),
            new org.omg.CORBA.StructMember ("object_key", orb.create_sequence_tc (0, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet)), null),
            new org.omg.CORBA.StructMember ("operation", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_string), null),
            new org.omg.CORBA.StructMember ("requesting_principal", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_Principal), null)
      });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/RequestHeader:1.0";
  }

  public static org.omg.GIOP.RequestHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.RequestHeader value = new org.omg.GIOP.RequestHeader ();
    value.service_context = org.omg.IOP.ServiceContextListHelper.read (istream);
    value.request_id = istream.read_ulong ();
    value.response_expected = istream.read_boolean ();
    // The reserved field is a fixed array of three octets, so read allocates exactly three and
    // fills them.
    value.reserved = new byte[3];
    istream.read_octet_array (value.reserved, 0, 3);
    // The key length is an unsigned long held in an int; values above Integer.MAX_VALUE come
    // through negative and read_octets rejects them with MARSHAL.
    int _len0 = istream.read_ulong ();
    value.object_key = read_octets (istream, _len0);
    value.operation = istream.read_string ();
    value.requesting_principal = istream.read_Principal ();
    return value;
  }

  /**
   * Fills length octets into a buffer that starts at no more than 4096 bytes and doubles, capped
   * at length, whenever it is full. For length 5000 the buffer is 4096 bytes for the first read,
   * then grows to 5000 for the last 904. A length of 0 returns an empty array without touching the
   * stream.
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
      // Each pass reads exactly enough to fill the current buffer, which is why filled can simply
      // be set to data.length afterwards.
      istream.read_octet_array (data, filled, data.length - filled);
      filled = data.length;
    }
    return data;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.RequestHeader value)
  {
    org.omg.IOP.ServiceContextListHelper.write (ostream, value.service_context);
    ostream.write_ulong (value.request_id);
    ostream.write_boolean (value.response_expected);
    // The reserved array must hold exactly three octets or MARSHAL is thrown. By this point the
    // service contexts, request_id and response_expected have already been written to the stream.
    if (value.reserved.length != 3)
      throw new org.omg.CORBA.MARSHAL ();
    ostream.write_octet_array (value.reserved, 0, value.reserved.length);
    // The key length goes first so that read knows how many octets follow.
    ostream.write_ulong (value.object_key.length);
    ostream.write_octet_array (value.object_key, 0, value.object_key.length);
    ostream.write_string (value.operation);
    // The principal is written last, matching read_Principal at the end of read.
    ostream.write_Principal (value.requesting_principal);
  }

}
