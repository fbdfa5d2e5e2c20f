/*
 * Dynamic-invocation proxy for a remote ConstantDef. Every method creates a Request for one
 * operation, declares the reply type, adds any in arguments and invokes it. It then rethrows an
 * exception recorded in the request's environment, or extracts the answer from the reply Any. The
 * Contained accessors and the describe, destroy and move operations sit beside the ConstantDef
 * attributes type, type_def and value. Attribute reads are sent as _get_ operations and writes as
 * _set_ operations. No data is cached between calls; the static ID array is the only shared state.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class StubForConstantDef extends ObjectImpl implements ConstantDef {
  /**
   * ConstantDef is a Contained but not an IDLType, so the IDLType ID is absent and type is
   * declared as a ConstantDef attribute.
   */
  static final String _ob_ids_[] = { "IDL:omg.org/CORBA/ConstantDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };

  public String[] _ids()
  {
    return _ob_ids_;
  }

  // implementations of Contained methods
  public String absolute_name()
  {
    Request r = _request("_get_absolute_name");
    r.set_return_type(org.omg.CORBA.ScopedNameHelper.type());
    r.invoke();
    // A failed invoke leaves its exception in env() rather than throwing, so without this check
    // the failure would go unnoticed and return_value would be read anyway.
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // absolute_name

  public Repository containing_repository()
  {
    Request r = _request("_get_containing_repository");
    r.set_return_type(org.omg.CORBA.RepositoryHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.RepositoryHelper.extract(r.return_value());

  } // containing_repository

  public org.omg.CORBA.DefinitionKind def_kind()
  {
    Request r = _request("_get_def_kind");
    r.set_return_type(org.omg.CORBA.DefinitionKindHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.DefinitionKindHelper.extract(r.return_value());

  } // def_kind

  public org.omg.CORBA.Container defined_in()
  {
    Request r = _request("_get_defined_in");
    // The containing scope comes back as an object reference that ContainerHelper decodes into a
    // Container.
    r.set_return_type(org.omg.CORBA.ContainerHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.ContainerHelper.extract(r.return_value());

  } // defined_in

  public org.omg.CORBA.ContainedPackage.Description describe()
  {
    Request r = _request("describe");
    r.set_return_type(org.omg.CORBA.ContainedPackage.DescriptionHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.ContainedPackage.DescriptionHelper.extract(r.return_value());

  } // describe

  public void destroy()
  {
    Request r = _request("destroy");
    // destroy declares no return type, so only the exception check follows invoke.
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // destroy

  public String id()
  {
    Request r = _request("_get_id");
    // RepositoryId is a string alias; its typecode fixes the reply type, while extract_string
    // reads the value.
    r.set_return_type(org.omg.CORBA.RepositoryIdHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // id

  public void id(String _field)
  {
    Request r = _request("_set_id");
    // A _set_ operation takes the new value as its single in argument and declares no return type.
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // id

  public void move(org.omg.CORBA.Container _new_container, String _new_name, String _new_version)
  {
    Request r = _request("move");
    // The container, name and version must be added in this order, which is the order of the IDL
    // parameters of move.
    org.omg.CORBA.ContainerHelper.insert(r.add_in_arg(), _new_container);
    r.add_in_arg().insert_string(_new_name);
    r.add_in_arg().insert_string(_new_version);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // move

  public String name()
  {
    Request r = _request("_get_name");
    r.set_return_type(org.omg.CORBA.IdentifierHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // name

  public void name(String _field)
  {
    Request r = _request("_set_name");
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // name

  public String version()
  {
    Request r = _request("_get_version");
    r.set_return_type(org.omg.CORBA.VersionSpecHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // version

  public void version(String _field)
  {
    Request r = _request("_set_version");
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // version

  // implementations of ConstantDef methods

  public TypeCode type()
  {
    Request r = _request("_get_type");
    // No helper exists for TypeCode, so the ORB's primitive tk_TypeCode is the reply type.
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_TypeCode));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_TypeCode();

  } // type

  public org.omg.CORBA.IDLType type_def()
  {
    Request r = _request("_get_type_def");
    r.set_return_type(org.omg.CORBA.IDLTypeHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.IDLTypeHelper.extract(r.return_value());

  } // type_def

  public void type_def(org.omg.CORBA.IDLType _field)
  {
    Request r = _request("_set_type_def");
    // The new definition travels as an IDLType object reference written by its helper.
    org.omg.CORBA.IDLTypeHelper.insert(r.add_in_arg(), _field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // type_def

  public Any value()
  {
    Request r = _request("_get_value");
    // value is an IDL any, so the reply type is the primitive tk_any typecode, and extract_any
    // lifts out the inner Any that holds the constant.
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_any));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_any();

  } // value

  public void value(Any _field)
  {
    Request r = _request("_set_value");
    // insert_any wraps the caller's Any, which carries the constant's own typecode, as the single
    // argument of _set_value.
    r.add_in_arg().insert_any(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // value

}
