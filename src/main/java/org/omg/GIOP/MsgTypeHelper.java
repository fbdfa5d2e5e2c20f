/*
 * Marshals MsgType values as the unsigned long of their numeric value and maps them back to the
 * shared constants through MsgType.from_int. insert and extract carry a message type inside an
 * Any, guarded by a type code comparison.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link MsgType}.
*/
public final class MsgTypeHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.MsgType that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.MsgType extract (org.omg.CORBA.Any a)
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
      // Names are listed in value order, so position 4 is LocateReply, matching
      // MsgType._LocateReply.
      __typeCode = orb.create_enum_tc (org.omg.GIOP.MsgTypeHelper.id (), "MsgType", new String[] { "Request", "Reply", "CancelRequest", "LocateRequest", "LocateReply", "CloseConnection", "MessageError"} );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/MsgType:1.0";
  }

  public static org.omg.GIOP.MsgType read (org.omg.CORBA.portable.InputStream istream)
  {
    // A wire value outside 0 to 6 makes from_int throw BAD_PARAM.
    return org.omg.GIOP.MsgType.from_int (istream.read_ulong ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.MsgType value)
  {
    ostream.write_ulong (value.value ());
  }

}
