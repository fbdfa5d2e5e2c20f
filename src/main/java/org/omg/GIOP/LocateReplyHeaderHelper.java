/*
 * Converts a GIOP locate reply header between its Java object and a CDR stream or an Any, and
 * supplies the struct type code that describes it. read and write use one field order: request_id
 * as an unsigned long, then the status through LocateStatusTypeHelper. insert and extract build on
 * read and write to move a header into and out of an Any. type() builds the type code on first use
 * and caches it.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link LocateReplyHeader}.
*/
public final class LocateReplyHeaderHelper
{
  /**
   * Marshals the header into a stream that the Any itself creates, then loads those bytes back
   * into the Any under this struct's type code.
   */
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.LocateReplyHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.LocateReplyHeader extract (org.omg.CORBA.Any a)
  {
    // Only an Any whose type code equals this struct's is decoded; any other content raises
    // BAD_OPERATION.
    if (a.type ().equal (type ()))
      return read (a.create_input_stream ());
    throw new org.omg.CORBA.BAD_OPERATION ();
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static org.omg.CORBA.TypeCode type ()
  {
    // Built on the first call using the singleton ORB, then returned from the cache on every later
    // call.
    if (__typeCode == null)
    {
      org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ();
      __typeCode = orb.create_struct_tc (org.omg.GIOP.LocateReplyHeaderHelper.id (), "LocateReplyHeader", new org.omg.CORBA.StructMember[]{
            new org.omg.CORBA.StructMember ("request_id", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null),
            new org.omg.CORBA.StructMember ("locate_status", org.omg.GIOP.LocateStatusTypeHelper.type (), null)
      });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/LocateReplyHeader:1.0";
  }

  public static org.omg.GIOP.LocateReplyHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.LocateReplyHeader value = new org.omg.GIOP.LocateReplyHeader ();
    // Must read fields in the same order that write emits them.
    value.request_id = istream.read_ulong ();
    value.locate_status = org.omg.GIOP.LocateStatusTypeHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.LocateReplyHeader value)
  {
    ostream.write_ulong (value.request_id);
    org.omg.GIOP.LocateStatusTypeHelper.write (ostream, value.locate_status);
  }

}
