package org.omg.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Streamable wrapper. _read replaces value with the decoded enum member, and _write sends value as
 * it stands.
 */
public final class ReplyStatusTypeHolder implements Streamable {

  public ReplyStatusType value;

  public ReplyStatusTypeHolder() {
  }

  public ReplyStatusTypeHolder(ReplyStatusType value) {
    this.value = value;
  }

  public void _read(InputStream in) {
    value = ReplyStatusTypeHelper.read(in);
  }

  public TypeCode _type() {
    return ReplyStatusTypeHelper.type();
  }

  public void _write(OutputStream out) {
    ReplyStatusTypeHelper.write(out, value);
  }

}
