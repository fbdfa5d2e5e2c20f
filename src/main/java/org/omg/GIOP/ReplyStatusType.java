package org.omg.GIOP;

/** This enumeration is defined for the reply status codes.
    The possible values are:
     NO_EXCEPTION: ( = 0 ) normal reply.
     USER_EXCEPTION: ( = 1 ) user specified exception.
     SYSTEM_EXCEPTION: ( = 2 ) system ( CORBA defined ) exception.
     LOCATION_FORWARD: ( = 3 ) the object is at another location.
*/
public final class ReplyStatusType
{
  private              int __value;
  private static int __size = 4;
  private static org.omg.GIOP.ReplyStatusType[] __array = new org.omg.GIOP.ReplyStatusType [__size];

  public static final int _NO_EXCEPTION = 0;
  public static final org.omg.GIOP.ReplyStatusType NO_EXCEPTION = new org.omg.GIOP.ReplyStatusType (_NO_EXCEPTION);
  public static final int _USER_EXCEPTION = 1;
  public static final org.omg.GIOP.ReplyStatusType USER_EXCEPTION = new org.omg.GIOP.ReplyStatusType (_USER_EXCEPTION);
  public static final int _SYSTEM_EXCEPTION = 2;
  public static final org.omg.GIOP.ReplyStatusType SYSTEM_EXCEPTION = new org.omg.GIOP.ReplyStatusType (_SYSTEM_EXCEPTION);
  public static final int _LOCATION_FORWARD = 3;
  public static final org.omg.GIOP.ReplyStatusType LOCATION_FORWARD = new org.omg.GIOP.ReplyStatusType (_LOCATION_FORWARD);

  public int value ()
  {
    return __value;
  }

  public static org.omg.GIOP.ReplyStatusType from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected ReplyStatusType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class ReplyStatusType
