/*
 * Marshals a sequence of tagged components as a ulong count followed by each element, encoded by
 * TaggedComponentHelper in array order. read rebuilds the array from the same layout. The TypeCode
 * is an alias over an unbounded sequence of the element TypeCode, built on first call.
 */
package org.omg.IOP;

import org.omg.CORBA.Any;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MultipleComponentProfileHelper {

  private static TypeCode typeCode_;

  public static TaggedComponent[] extract(Any any) {
    if (any.type().equal(type())) return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static String id() {
    return "IDL:omg.org/IOP/MultipleComponentProfile:1.0";
  }

  public static void insert(Any any, TaggedComponent[] value) {
    OutputStream out = any.create_output_stream();
    write(out, value);
    any.read_value(out.create_input_stream(), type());
  }

  public static TaggedComponent[] read(InputStream in) {
    int count = in.read_ulong();
    // A count of 2^31 or more reads as a negative int and is rejected with MARSHAL.
    if (count < 0) throw new MARSHAL();
    // Initial capacity is capped at 64, so a large declared count reserves nothing extra. The list
    // grows only as elements are actually decoded.
    List<TaggedComponent> value = new ArrayList<TaggedComponent>(Math.min(count, 64));
    for(int i = 0; i < count; ++i) value.add(TaggedComponentHelper.read(in));
    return value.toArray(new TaggedComponent[value.size()]);
  }

  public static TypeCode type() {
    if (typeCode_ == null) {
      ORB orb = ORB.init();
      // Bound 0 makes the sequence unbounded.
      typeCode_ = orb.create_alias_tc(id(), "MultipleComponentProfile", orb.create_sequence_tc(0, TaggedComponentHelper.type()));
    }
    return typeCode_;
  }

  public static void write(OutputStream out, TaggedComponent[] value) {
    int count = value.length;
    out.write_ulong(count);
    for(int i = 0; i < count; ++i) TaggedComponentHelper.write(out, value[i]);
  }

}
