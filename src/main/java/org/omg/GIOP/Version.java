package org.omg.GIOP;

/** The GIOP protocol version: major and minor version numbers.
*/
public final class Version
{
  public byte major = (byte)0;
  public byte minor = (byte)0;

  public Version ()
  {
  } // ctor

  public Version (byte _major, byte _minor)
  {
    major = _major;
    minor = _minor;
  } // ctor

} // class Version
