package org.omg.GIOP;

/** The header of a GIOP locate request: the request id and the key
    of the object to be located.
*/
public final class LocateRequestHeader
{
  public int request_id = (int)0;
  public byte object_key[] = null;

  public LocateRequestHeader ()
  {
  } // ctor

  public LocateRequestHeader (int _request_id, byte[] _object_key)
  {
    request_id = _request_id;
    object_key = _object_key;
  } // ctor

} // class LocateRequestHeader
