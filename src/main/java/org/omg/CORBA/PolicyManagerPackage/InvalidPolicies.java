package org.omg.CORBA.PolicyManagerPackage;

/** Raised when policies are invalid; indices gives the positions of
    the offending policies.
*/
public final class InvalidPolicies extends org.omg.CORBA.UserException
{
  public short indices[] = null;

  public InvalidPolicies ()
  {
    super ("IDL:omg.org/CORBA/PolicyManager/InvalidPolicies:1.0");
  } // ctor

  public InvalidPolicies (short[] _indices)
  {
    super ("IDL:omg.org/CORBA/PolicyManager/InvalidPolicies:1.0");
    indices = _indices;
  } // ctor

  public InvalidPolicies (String $reason, short[] _indices)
  {
    super ("IDL:omg.org/CORBA/PolicyManager/InvalidPolicies:1.0" + "  " + $reason);
    indices = _indices;
  } // ctor

} // class InvalidPolicies
