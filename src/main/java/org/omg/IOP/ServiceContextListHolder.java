/*
 * Wraps a ServiceContext array as a Streamable, handing reading, writing and TypeCode lookup to
 * ServiceContextListHelper.
 */
package org.omg.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServiceContextListHolder implements Streamable {

  public ServiceContext[] value;

  public ServiceContextListHolder() {
  }

  public ServiceContextListHolder(ServiceContext[] value) {
    this.value = value;
  }

  /**
   * Replaces value with a newly decoded array instead of filling the current one.
   */
  public void _read(InputStream in) {
    value = ServiceContextListHelper.read(in);
  }

  public TypeCode _type() {
    return ServiceContextListHelper.type();
  }

  public void _write(OutputStream out) {
    ServiceContextListHelper.write(out, value);
  }

}
