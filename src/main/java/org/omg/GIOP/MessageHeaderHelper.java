/*
 * Reads and writes the GIOP message header in a fixed layout: four magic chars, the version
 * through VersionHelper, the flag and message type as single octets, and the message size as an
 * unsigned long. The type code declares magic as a four-char array. insert and extract reuse read
 * and write to carry a header inside an Any.
 */
package org.omg.GIOP;

/** Marshalling and type code support for {@link MessageHeader}.
*/
public final class MessageHeaderHelper
{
  public static void insert (org.omg.CORBA.Any a, org.omg.GIOP.MessageHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static org.omg.GIOP.MessageHeader extract (org.omg.CORBA.Any a)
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
      __typeCode = orb.create_struct_tc (org.omg.GIOP.MessageHeaderHelper.id (), "MessageHeader", new org.omg.CORBA.StructMember[]{
            new org.omg.CORBA.StructMember ("magic", orb.create_array_tc (4, orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_char)), null),
            new org.omg.CORBA.StructMember ("version", org.omg.GIOP.VersionHelper.type (), null),
            new org.omg.CORBA.StructMember ("flag", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet), null),
            new org.omg.CORBA.StructMember ("message_type", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_octet), null),
            new org.omg.CORBA.StructMember ("message_size", orb.get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null)
      });
    }
    return __typeCode;
  }

  public static String id ()
  {
    return "IDL:omg.org/GIOP/MessageHeader:1.0";
  }

  public static org.omg.GIOP.MessageHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    org.omg.GIOP.MessageHeader value = new org.omg.GIOP.MessageHeader ();
    // Magic always has exactly four chars, so read allocates that size and consumes four chars
    // whatever they contain.
    value.magic = new char[4];
    istream.read_char_array (value.magic, 0, 4);
    value.version = org.omg.GIOP.VersionHelper.read (istream);
    value.flag = istream.read_octet ();
    // message_type travels as a plain octet here, not as a MsgType enum, which MsgTypeHelper would
    // encode as an unsigned long.
    value.message_type = istream.read_octet ();
    // Sizes above Integer.MAX_VALUE appear as negative ints.
    value.message_size = istream.read_ulong ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, org.omg.GIOP.MessageHeader value)
  {
    // A magic array of any other length is refused with MARSHAL, keeping what is written
    // consistent with the four-char array type and with the four chars read expects.
    if (value.magic.length != 4)
      throw new org.omg.CORBA.MARSHAL ();
    ostream.write_char_array (value.magic, 0, value.magic.length);
    org.omg.GIOP.VersionHelper.write (ostream, value.version);
    ostream.write_octet (value.flag);
    ostream.write_octet (value.message_type);
    ostream.write_ulong (value.message_size);
  }

}
