package org.omg.CORBA.PolicyManagerPackage;

/** Raised when policies are invalid; indices gives the positions of
    the offending policies.
*/
public final class InvalidPolicies extends org.omg.CORBA.UserException
{
  public short indices[] = null;
} // class InvalidPolicies
