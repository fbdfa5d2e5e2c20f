/*
 * Converts a GIOP reply header between its Java object and a CDR stream or an Any. The wire order
 * is the service context list through ServiceContextListHelper, then request_id as an unsigned
 * long, then the reply status through ReplyStatusTypeHelper. The struct type code built by type()
 * lists the members in that same order. insert and extract reuse read and write for Any values.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link ReplyHeader}.
*/
public final class ReplyHeaderHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.ReplyHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.ReplyHeader extract (org.omg.CORBA.Any a)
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
      // The member order here must match the order that read and write use, since it describes the
      // same layout.
      __typeCode = orb.create_struct_tc (org.omg.GIOP.ReplyHeaderHelper.id (), "ReplyHeader", new org.omg.CORBA.StructMember[]{
            new org.omg.CORBA.StructMember ("service_context", org.omg.IOP.ServiceContextListHelper.type (), null),
            new org.omg.CORBA.StructMember ("request_id", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null),
            new org.omg.CORBA.StructMember ("reply_status", org.omg.GIOP.ReplyStatusTypeHelper.type (), null)
      });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/ReplyHeader:1.0";
  }

  public static org.omg.GIOP.ReplyHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.ReplyHeader value = new org.omg.GIOP.ReplyHeader ();
    // Service contexts come first on the wire, so reading has to start with them before
    // request_id.
    value.service_context = org.omg.IOP.ServiceContextListHelper.read (istream);
    value.request_id = istream.read_ulong ();
    // A status outside 0 to 3 makes ReplyStatusType.from_int throw BAD_PARAM.
    value.reply_status = org.omg.GIOP.ReplyStatusTypeHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.ReplyHeader value)
  {
    org.omg.IOP.ServiceContextListHelper.write (ostream, value.service_context);
    ostream.write_ulong (value.request_id);
    org.omg.GIOP.ReplyStatusTypeHelper.write (ostream, value.reply_status);
  }

}
