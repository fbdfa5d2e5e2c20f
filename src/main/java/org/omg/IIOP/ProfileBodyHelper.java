/*
 * Marshals an IIOP ProfileBody in a fixed order: a nested IIOP Version, the host string, an
 * unsigned-short port, then the object key as a ulong length followed by raw octets. read decodes
 * the key into a buffer that grows as bytes arrive, so a large declared length does not allocate
 * its full size up front. type() builds its struct TypeCode from the IIOP VersionHelper's TypeCode
 * plus primitive and sequence codes, and caches it after the first call.
 */
package org.omg.IIOP;

import org.omg.CORBA.Any;
import java.util.Arrays;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyHelper {

  private static TypeCode typeCode_;

  public static ProfileBody extract(Any any) {
    if (any.type().equal(type())) return read(any.create_input_stream());
    throw new BAD_OPERATION();
  }

  public static String id() {
    return "IDL:omg.org/IIOP/ProfileBody:1.0";
  }

  public static void insert(Any any, ProfileBody value) {
    OutputStream out = any.create_output_stream();
    write(out, value);
    any.read_value(out.create_input_stream(), type());
  }

  public static ProfileBody read(InputStream in) {
    ProfileBody value = new ProfileBody();
    value.iiop_version = VersionHelper.read(in);
    value.host = in.read_string();
    value.port = in.read_ushort();
    // read_ulong returns a Java int, so a declared length of 2^31 or more arrives negative and is
    // rejected with MARSHAL.
    int length = in.read_ulong();
    if (length < 0) throw new MARSHAL();
    value.object_key = readOctets(in, length);
    return value;
  }

  private static byte[] readOctets(InputStream in, int length) {
    // Capacity starts at the smaller of length and 4096, so a length of 0 returns an empty array
    // without reading anything.
    byte[] result = new byte[Math.min(length, 4096)];
    int count = 0;
    while (count < length) {
      // A full buffer doubles, capped at length. For length 10000 the sizes go 4096, 8192, 10000,
      // and each pass fills the unread tail: 4096, then 4096, then 1808 bytes.
      if (count == result.length) result = Arrays.copyOf(result, (int) Math.min(length, 2L * count));
      int n = result.length - count;
      in.read_octet_array(result, count, n);
      count += n;
    }
    return result;
  }

  public static TypeCode type() {
    if (typeCode_ == null) {
      ORB orb = ORB.init();
      StructMember[] fields = new StructMember[4];
      fields[0] = new StructMember();
      fields[0].name = "iiop_version";
      fields[0].type = VersionHelper.type();
      fields[1] = new StructMember();
      fields[1].name = "host";
      fields[1].type = orb.get_primitive_tc(TCKind.tk_string);
      fields[2] = new StructMember();
      fields[2].name = "port";
      fields[2].type = orb.get_primitive_tc(TCKind.tk_ushort);
      fields[3] = new StructMember();
      fields[3].name = "object_key";
      // Bound 0 makes the octet sequence unbounded.
      fields[3].type = orb.create_sequence_tc(
        0, orb.get_primitive_tc(TCKind.tk_octet)
      );
      typeCode_ = orb.create_struct_tc(id(), "ProfileBody", fields);
    }
    return typeCode_;
  }

  public static void write(OutputStream out, ProfileBody value) {
    VersionHelper.write(out, value.iiop_version);
    out.write_string(value.host);
    out.write_ushort(value.port);
    int length = value.object_key.length;
    out.write_ulong(length);
    out.write_octet_array(value.object_key, 0, length);
  }

}
