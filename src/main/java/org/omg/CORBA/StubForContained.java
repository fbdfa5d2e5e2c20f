/*
 * Dynamic-invocation proxy for any remote Contained object in an interface repository. Each method
 * builds a new Request through ObjectImpl._request, sets the reply type where a result is expected
 * and appends in arguments. It then invokes the request, rethrows any exception left in the
 * request's environment, and extracts the result. Name, id and version are read and written
 * through _get_ and _set_ operations. No state besides the static ID array is shared, so calls can
 * be made in any order.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class StubForContained extends ObjectImpl implements Contained {
  /**
   * Only Contained and its base IRObject are listed, the most derived first.
   */
  static final String _ob_ids_[] = { "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };

  public String[] _ids()
  {
    return _ob_ids_;
  }

  public String absolute_name()
  {
    // The absolute name is a ScopedName, a string alias, so its typecode is the reply type and
    // extract_string reads it.
    Request r = _request("_get_absolute_name");
    r.set_return_type(org.omg.CORBA.ScopedNameHelper.type());
    r.invoke();
    // invoke records a remote failure in env() instead of throwing, so this check must come before
    // any read of return_value.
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
    // DefinitionKind is an IDL enum, decoded through its helper.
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
    // The new repository ID is the single in argument; no return type is set because _set_id
    // returns nothing.
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // id

  public void move(org.omg.CORBA.Container _new_container, String _new_name, String _new_version)
  {
    Request r = _request("move");
    // Arguments go in IDL parameter order (container, name, version), and the server reads them by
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
    // Identifier is a string alias, so the reply is read as a string.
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
    // VersionSpec is also a string alias, read back with extract_string.
    r.set_return_type(org.omg.CORBA.VersionSpecHelper.type());
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

    return r.return_value().extract_string();

  } // version

  public void version(String _field)
  {
    Request r = _request("_set_version");
    // The version string is the single argument of _set_version.
    r.add_in_arg().insert_string(_field);
    r.invoke();
    Exception _ex = r.env().exception();
    if (_ex != null) throw (org.omg.CORBA.SystemException)_ex;

  } // version


}
