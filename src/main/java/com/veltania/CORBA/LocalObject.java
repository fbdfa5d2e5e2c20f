/*
 * An abstract base for locally implemented objects that satisfies org.omg.CORBA.Object while
 * refusing every operation, since these objects have no remote reference, delegate or ORB request
 * machinery behind them. Each shown operation throws BAD_OPERATION, except _set_policy_override,
 * which throws NO_IMPLEMENT. Almost all are final, so subclasses cannot re-enable them.
 */
package com.veltania.CORBA;

public
abstract class LocalObject
    implements org.omg.CORBA.Object
{
    /**
     * Dynamic invocation requests cannot be built for a local object.
     */
    public final org.omg.CORBA.Request
    _create_request(org.omg.CORBA.Context ctx,
		    String operation,
		    org.omg.CORBA.NVList arg_list,
		    org.omg.CORBA.NamedValue result)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Request
    _create_request(org.omg.CORBA.Context ctx,
		    String operation,
		    org.omg.CORBA.NVList arg_list,
		    org.omg.CORBA.NamedValue result,
		    org.omg.CORBA.ExceptionList exceptions,
		    org.omg.CORBA.ContextList contexts)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Reference-counting operations such as _duplicate and _release are refused rather than
     * silently ignored.
     */
    public final org.omg.CORBA.Object
    _duplicate()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.portable.Delegate
    _get_delegate()
    {
	// There is no delegate, so _get_delegate and _set_delegate both fail.
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.DomainManager[]
    _get_domain_managers()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Policy
    _get_effective_policy_override(int policy_type)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.ImplementationDef
    _get_implementation()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.InterfaceDef
    _get_interface()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Object
    _get_interface_def()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Policy
    _get_policy(int policy_type)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Policy[]
    _get_policy_overrides(int[] ts)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Identity operations like _hash, _is_a and _is_equivalent fail; callers must compare local
     * objects by Java means.
     */
    public final int
    _hash(int maximum)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    /**
     * Unlike the other members, _ids is not final, so a subclass can override it to report the
     * repository ids it supports.
     */
    public String[]
    _ids()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final boolean
    _is_a(String id)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final boolean
    _is_equivalent(org.omg.CORBA.Object that)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final boolean
    _non_existent()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final void
    _release()
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final org.omg.CORBA.Request
    _request(String operation)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    public final void
    _set_delegate(org.omg.CORBA.portable.Delegate delegate)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
    
    public final org.omg.CORBA.Object
    _set_policy_override(org.omg.CORBA.Policy[] policies,
			 org.omg.CORBA.SetOverrideType set_add)
    {
	// This is the only member that reports NO_IMPLEMENT instead of BAD_OPERATION.
	throw new org.omg.CORBA.NO_IMPLEMENT();
    }

    public final org.omg.CORBA.Object
    _set_policy_overrides(org.omg.CORBA.Policy[] policies,
			  org.omg.CORBA.SetOverrideType set_add)
	throws org.omg.CORBA.PolicyManagerPackage.InvalidPolicies
    {
	// The declared InvalidPolicies is never raised; BAD_OPERATION is thrown instead.
	throw new org.omg.CORBA.BAD_OPERATION();
    }

    public final boolean
    _validate_policies(org.omg.CORBA.Policy[] policies)
    {
	throw new org.omg.CORBA.BAD_OPERATION();
    }
}
