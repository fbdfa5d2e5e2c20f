/*
 * Converts an IIOP Version struct, major then minor octet, to and from streams and Any values.
 * ProfileBodyHelper reuses its read, write and type for the iiop_version field. The layout matches
 * the GIOP Version, but the TypeCode carries this module's own repository id.
 */
package org.omg.IIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VersionHelper {

  /**
   * Null until the first type() call, then shared by every caller, including
   * ProfileBodyHelper.type().
   */
  private static TypeCode typeCode_;

  public static Version extract(Any any) {
    // An Any with any other TypeCode is refused with BAD_OPERATION before decoding.
    if (any.type().equal(type())) return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static String id() {
    return "IDL:omg.org/IIOP/Version:1.0";
  }

  public static void insert(Any any, Version value) {
    OutputStream out = any.create_output_stream();
    write(out, value);
    any.read_value(out.create_input_stream(), type());
  }

  public static Version read(InputStream in) {
    Version value = new Version();
    value.major = in.read_octet();
    value.minor = in.read_octet();
    return value;
  }

  public static TypeCode type() {
    if (typeCode_ == null) {
      ORB orb = ORB.init();
      StructMember[] fields = new StructMember[2];
      fields[0] = new StructMember();
      fields[0].name = "major";
      fields[0].type = orb.get_primitive_tc(TCKind.tk_octet);
      fields[1] = new StructMember();
      fields[1].name = "minor";
      fields[1].type = orb.get_primitive_tc(TCKind.tk_octet);
      typeCode_ = orb.create_struct_tc(id(), "Version", fields);
    }
    return typeCode_;
  }

  public static void write(OutputStream out, Version value) {
    out.write_octet(value.major);
    out.write_octet(value.minor);
  }

}
