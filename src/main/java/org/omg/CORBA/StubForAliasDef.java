/*
 * Client-side proxy that turns each AliasDef attribute and operation into a dynamic invocation on
 * a remote interface repository object. Every method builds a fresh Request through
 * ObjectImpl._request, declares the reply type and any in arguments, and invokes it synchronously.
 * It then rethrows an exception recorded in the request, or unpacks the result from the returned
 * Any. Attribute reads and writes travel as operations named with the _get_ and _set_ prefixes,
 * while describe, destroy and move go by their own names. Apart from the static list of repository
 * IDs nothing is kept between calls, so the methods can be called in any order.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class StubForAliasDef extends ObjectImpl implements AliasDef {
  /**
   * Repository IDs the stub reports, with the most derived interface first and its bases after;
   * both TypedefDef and IDLType appear because AliasDef inherits from each.
   */
  static final String _ob_ids_[] = { "IDL:omg.org/CORBA/AliasDef:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/IDLType:1.0" };

  public String[] _ids()
  {
    // Hands back the static array itself, not a copy.
    return _ob_ids_;
  }

  // implementations of Contained methods

  public String absolute_name()
  {
    // The reply type is declared before invoke so the ORB knows how to decode the reply;
    // ScopedName is a string alias in the repository IDL, so the value comes out with
    // extract_string.
    Request r = _request("_get_absolute_name");
    r.set_return_type(org.omg.CORBA.ScopedNameHelper.type());
    r.invoke();
    // invoke reports a remote failure through the request's environment instead of throwing, so
    // the stub checks for it and rethrows before touching the return value.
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
    r.set_return_type(org.omg.CORBA.ContainedPackage.DescriptionHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return org.omg.CORBA.ContainedPackage.DescriptionHelper.extract(r.return_value());

  } // describe

  public void destroy()
  {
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
    // A _set_ operation takes exactly one in argument, the new attribute value, and returns
    // nothing, so no return type is declared.
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // id

  public void move(org.omg.CORBA.Container _new_container, String _new_name, String _new_version)
  {
    Request r = _request("move");
    // Arguments are appended in the order of the IDL parameters: container, then name, then
    // version. Reordering these three lines would send the values to the wrong parameters.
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

  // implementations of IDLType methods

  public TypeCode type()
  {
    Request r = _request("_get_type");
    // TypeCode has no helper, so the reply type is the ORB's primitive TypeCode for tk_TypeCode,
    // and the result is read with extract_TypeCode.
    r.set_return_type(this._orb().get_primitive_tc(TCKind.tk_TypeCode));
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_TypeCode();

  } // type

  // implementations of AliasDef methods

  public org.omg.CORBA.IDLType original_type_def()
  {
    Request r = _request("_get_original_type_def");
    r.set_return_type(org.omg.CORBA.IDLTypeHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    // IDLTypeHelper.extract turns the object reference in the reply into an IDLType.
    return org.omg.CORBA.IDLTypeHelper.extract(r.return_value());

  } // original_type_def

  public void original_type_def(org.omg.CORBA.IDLType _field)
  {
    Request r = _request("_set_original_type_def");
    // Inserting through the helper tags the argument with the IDLType typecode, so it is sent as
    // an object reference of that interface.
    org.omg.CORBA.IDLTypeHelper.insert(r.add_in_arg(), _field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // original_type_def

}
