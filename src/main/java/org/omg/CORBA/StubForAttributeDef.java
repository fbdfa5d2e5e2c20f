/*
 * Proxy for a remote AttributeDef in an interface repository, built on dynamic invocation. Each
 * Contained accessor, each AttributeDef accessor, and the describe, destroy and move operations
 * creates its own Request and names the operation. It then declares the expected reply type,
 * supplies in arguments and invokes. Finally it rethrows any exception found in the request's
 * environment, or unpacks the answer from the reply Any. Attribute access uses the _get_ and _set_
 * operation names. The static ID array is the only shared state, so calls need no particular
 * order, and each one blocks for one remote round trip.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class StubForAttributeDef extends ObjectImpl implements AttributeDef {
  /**
   * IDs run from most derived to base. AttributeDef is a Contained but not an IDLType, so the type
   * method below is declared by AttributeDef itself rather than inherited from IDLType.
   */
  static final String _ob_ids_[] = { "IDL:omg.org/CORBA/AttributeDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };

  public String[] _ids()
  {
    return _ob_ids_;
  }

  // implementations of Contained methods
  public String absolute_name()
  {
    // The ScopedNameHelper typecode describes a string alias, so the reply holds a string and
    // extract_string reads it; the declared type tells the ORB how to decode the reply.
    Request r = _request("_get_absolute_name");
    r.set_return_type(org.omg.CORBA.ScopedNameHelper.type());
    r.invoke();
    // A failure is placed in the environment rather than thrown by invoke, so this check has to
    // come before reading return_value.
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
    r.set_return_type(org.omg.CORBA.ContainerHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.ContainerHelper.extract(r.return_value());

  } // defined_in

  public org.omg.CORBA.ContainedPackage.Description describe()
  {
    Request r = _request("describe");
    // describe returns a Description struct, and DescriptionHelper both declares it as the reply
    // type and decodes it from the returned Any.
    r.set_return_type(org.omg.CORBA.ContainedPackage.DescriptionHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.ContainedPackage.DescriptionHelper.extract(r.return_value());

  } // describe

  public void destroy()
  {
    // destroy has no result, so no return type is set and the only outcome to check is an
    // exception.
    Request r = _request("destroy");
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // destroy

  public String id()
  {
    Request r = _request("_get_id");
    r.set_return_type(org.omg.CORBA.RepositoryIdHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // id

  public void id(String _field)
  {
    Request r = _request("_set_id");
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // id

  public void move(org.omg.CORBA.Container _new_container, String _new_name, String _new_version)
  {
    Request r = _request("move");
    // The three in arguments are appended in IDL parameter order, and the server matches them by
    // position.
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

  // implementations of AttributeDef methods

  public TypeCode type()
  {
    Request r = _request("_get_type");
    // The type attribute is a TypeCode, so its reply type comes from the ORB's primitive TypeCode
    // instead of a helper.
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
    // The new IDLType reference is written through its helper so it carries the IDLType typecode.
    org.omg.CORBA.IDLTypeHelper.insert(r.add_in_arg(), _field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // type_def

  public AttributeMode mode()
  {
    Request r = _request("_get_mode");
    // AttributeMode is an IDL enum; AttributeModeHelper both declares it as the reply type and
    // reads the value back.
    r.set_return_type(org.omg.CORBA.AttributeModeHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.AttributeModeHelper.extract(r.return_value());

  } // mode

  public void mode(AttributeMode _field)
  {
    Request r = _request("_set_mode");
    // The mode value goes through its helper so the enum is sent with its own typecode.
    org.omg.CORBA.AttributeModeHelper.insert(r.add_in_arg(), _field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // mode

}
