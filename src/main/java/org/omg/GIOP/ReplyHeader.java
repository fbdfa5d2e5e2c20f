package org.omg.GIOP;

/** The header of a GIOP reply: service contexts, the id of the answered
    request and the reply status.
*/
public final class ReplyHeader
{
  public org.omg.IOP.ServiceContext service_context[] = null;
  public int request_id = (int)0;
  public org.omg.GIOP.ReplyStatusType reply_status = null;

  public ReplyHeader ()
  {
  } // ctor

  public ReplyHeader (org.omg.IOP.ServiceContext[] _service_context, int _request_id, org.omg.GIOP.ReplyStatusType _reply_status)
  {
    service_context = _service_context;
    request_id = _request_id;
    reply_status = _reply_status;
  } // ctor

} // class ReplyHeader
