/*
 * Marshals ProfileId, an alias of an unsigned long held in a Java int, so values above 2^31-1 come
 * back negative. type() builds an alias TypeCode over tk_ulong once and caches it. extract accepts
 * an Any only when its TypeCode equals that alias.
 */
package org.omg.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileIdHelper {

  private static TypeCode typeCode_;

  public static int extract(Any any) {
    if (any.type().equal(type())) return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static String id() {
    return "IDL:omg.org/IOP/ProfileId:1.0";
  }

  public static void insert(Any any, int value) {
    OutputStream out = any.create_output_stream();
    write(out, value);
    // Reloads the written ulong into the Any under the alias TypeCode, so extract will accept it.
    any.read_value(out.create_input_stream(), type());
  }

  public static int read(InputStream in) {
    return in.read_ulong();
  }

  public static TypeCode type() {
    if (typeCode_ == null) {
      ORB orb = ORB.init();
      typeCode_ = orb.create_alias_tc(id(), "ProfileId", orb.get_primitive_tc(TCKind.tk_ulong));
    }
    return typeCode_;
  }

  public static void write(OutputStream out, int value) {
    out.write_ulong(value);
  }

}
