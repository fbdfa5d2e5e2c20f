/*
 * Emulates an enumeration of the seven GIOP message types. Each constant is one instance that
 * registers itself in a static table at the index of its numeric value. from_int can therefore map
 * a wire value back to that same object, and the constants compare by reference; value() gives the
 * number back.
 */
package org.omg.GIOP;

/** This enumeration is defined for the message types.
    The possible values are:
    Request ( = 0), Reply ( = 1),
    CancelRequest ( = 2), LocateRequest ( = 3),
    LocateReply ( = 4), CloseConnection ( = 5),
    MessageError ( = 6).
*/
public final class MsgType
{
  /**
   * The numeric value of this constant, which is also its index in __array.
   */
  private              int __value;
  private static int __size = 7;
  /**
   * Must be declared above the constants, because static initializers run in textual order and
   * each constant's constructor stores itself in this table.
   */
  private static org.omg.GIOP.MsgType[] __array = new org.omg.GIOP.MsgType [__size];

  public static final int _Request = 0;
  public static final org.omg.GIOP.MsgType Request = new org.omg.GIOP.MsgType (_Request);
  public static final int _Reply = 1;
  public static final org.omg.GIOP.MsgType Reply = new org.omg.GIOP.MsgType (_Reply);
  public static final int _CancelRequest = 2;
  public static final org.omg.GIOP.MsgType CancelRequest = new org.omg.GIOP.MsgType (_CancelRequest);
  public static final int _LocateRequest = 3;
  public static final org.omg.GIOP.MsgType LocateRequest = new org.omg.GIOP.MsgType (_LocateRequest);
  public static final int _LocateReply = 4;
  public static final org.omg.GIOP.MsgType LocateReply = new org.omg.GIOP.MsgType (_LocateReply);
  public static final int _CloseConnection = 5;
  public static final org.omg.GIOP.MsgType CloseConnection = new org.omg.GIOP.MsgType (_CloseConnection);
  public static final int _MessageError = 6;
  public static final org.omg.GIOP.MsgType MessageError = new org.omg.GIOP.MsgType (_MessageError);

  public int value ()
  {
    return __value;
  }

  public static org.omg.GIOP.MsgType from_int (int value)
  {
    // Accepts 0 to 6: for example, 4 returns LocateReply, while 7 or -1 throws BAD_PARAM.
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected MsgType (int value)
  {
    __value = value;
    // Each construction overwrites the table slot for its value, so a later instance with the same
    // value would replace the registered constant.
    __array[__value] = this;
  }
} // class MsgType
