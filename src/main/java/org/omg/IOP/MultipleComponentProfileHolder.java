/*
 * Wraps a tagged-component array as a Streamable, handing reading, writing and TypeCode lookup to
 * MultipleComponentProfileHelper.
 */
package org.omg.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MultipleComponentProfileHolder implements Streamable {

  public TaggedComponent[] value;

  public MultipleComponentProfileHolder() {
  }

  public MultipleComponentProfileHolder(TaggedComponent[] value) {
    this.value = value;
  }

  /**
   * Replaces value with a newly decoded array instead of filling the current one.
   */
  public void _read(InputStream in) {
    value = MultipleComponentProfileHelper.read(in);
  }

  public TypeCode _type() {
    return MultipleComponentProfileHelper.type();
  }

  public void _write(OutputStream out) {
    MultipleComponentProfileHelper.write(out, value);
  }

}
