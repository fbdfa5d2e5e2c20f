/*
 * Client proxy for a remote ArrayDef that maps each attribute and operation to one dynamic
 * Request. Each method sets the reply type, adds in arguments, invokes synchronously, rethrows any
 * recorded exception and extracts the result. Nothing is cached, so each accessor reflects the
 * remote state at the moment of the call.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class StubForArrayDef extends ObjectImpl implements ArrayDef {
  /**
   * Only three IDs are listed because ArrayDef is an IDLType and not a Contained, which is why the
   * stub has no name, id or move.
   */
  static final String _ob_ids_[] = { "IDL:omg.org/CORBA/ArrayDef:1.0", "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };

  public String[] _ids()
  {
    return _ob_ids_;
  }

  // implementations of IRObject methods

  public org.omg.CORBA.DefinitionKind def_kind()
  {
    Request r = _request("_get_def_kind");
    r.set_return_type(org.omg.CORBA.DefinitionKindHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.DefinitionKindHelper.extract(r.return_value());

  } // def_kind

  public void destroy()
  {
    Request r = _request("destroy");
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // destroy

  // implementations of IDLType methods

  public TypeCode type()
  {
    Request r = _request("_get_type");
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_TypeCode));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_TypeCode();

  } // type

  // implementations of ArrayDef methods

  public TypeCode element_type()
  {
    Request r = _request("_get_element_type");
    // element_type and element_type_def read separate remote attributes: the first yields a
    // TypeCode value, the second a reference to the defining IDL object.
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_TypeCode));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_TypeCode();

  } // element_type

  public org.omg.CORBA.IDLType element_type_def()
  {
    Request r = _request("_get_element_type_def");
    r.set_return_type(org.omg.CORBA.IDLTypeHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.IDLTypeHelper.extract(r.return_value());

  } // element_type_def

  public void element_type_def(org.omg.CORBA.IDLType _field)
  {
    Request r = _request("_set_element_type_def");
    org.omg.CORBA.IDLTypeHelper.insert(r.add_in_arg(), _field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // element_type_def

  public int length()
  {
    Request r = _request("_get_length");
    // IDL unsigned long maps to Java int, so a length above 2147483647 comes back negative; for
    // example, 4294967295 reads as -1.
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_ulong));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_ulong();

  } // length

  public void length(int _field)
  {
    Request r = _request("_set_length");
    // insert_ulong sends the int's bits as unsigned, so passing -1 asks for a length of
    // 4294967295.
    r.add_in_arg().insert_ulong(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // length

}
