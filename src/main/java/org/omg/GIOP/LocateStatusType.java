package org.omg.GIOP;

/** This enumeration is defined for the locate status codes.
    The possible values are:
     UNKNOWN_OBJECT: ( = 0 ) object implementation is unknown.
     OBJECT_HERE: ( = 1 ) object is implemented here.
     OBJECT_FORWARD: ( = 2 ) object is implemented in some other place.
*/
public final class LocateStatusType
{
  private              int __value;
  private static int __size = 3;
  private static org.omg.GIOP.LocateStatusType[] __array = new org.omg.GIOP.LocateStatusType [__size];

  public static final int _UNKNOWN_OBJECT = 0;
  public static final org.omg.GIOP.LocateStatusType UNKNOWN_OBJECT = new org.omg.GIOP.LocateStatusType (_UNKNOWN_OBJECT);
  public static final int _OBJECT_HERE = 1;
  public static final org.omg.GIOP.LocateStatusType OBJECT_HERE = new org.omg.GIOP.LocateStatusType (_OBJECT_HERE);
  public static final int _OBJECT_FORWARD = 2;
  public static final org.omg.GIOP.LocateStatusType OBJECT_FORWARD = new org.omg.GIOP.LocateStatusType (_OBJECT_FORWARD);

  public int value ()
  {
    return __value;
  }

  public static org.omg.GIOP.LocateStatusType from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected LocateStatusType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
} // class LocateStatusType
