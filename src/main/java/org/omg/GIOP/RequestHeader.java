package org.omg.GIOP;

/** The header of a GIOP request: service contexts, the request id,
    whether a reply is expected, the object key, the operation and
    the requesting principal.
*/
public final class RequestHeader
{
  public org.omg.IOP.ServiceContext service_context[] = null;
  public int request_id = (int)0;
  public boolean response_expected = false;
  public byte reserved[] = null;
  public byte object_key[] = null;
  public String operation = null;
  public org.omg.CORBA.Principal requesting_principal = null;

  public RequestHeader ()
  {
  } // ctor

  public RequestHeader (org.omg.IOP.ServiceContext[] _service_context, int _request_id, boolean _response_expected, byte[] _reserved, byte[] _object_key, String _operation, org.omg.CORBA.Principal _requesting_principal)
  {
    service_context = _service_context;
    request_id = _request_id;
    response_expected = _response_expected;
    reserved = _reserved;
    object_key = _object_key;
    operation = _operation;
    requesting_principal = _requesting_principal;
  } // ctor

} // class RequestHeader
