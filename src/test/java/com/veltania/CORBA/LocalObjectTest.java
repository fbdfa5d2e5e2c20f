/*
 * Checks that a LocalObject subclass giving only its repository ids refuses remote-style
 * operations: _is_a and _request raise BAD_OPERATION, and _set_policy_override raises
 * NO_IMPLEMENT.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;

public class LocalObjectTest
{
    static class Local extends LocalObject
    {
        public String[] _ids()
        {
            return new String[] { "IDL:Local:1.0" };
        }
    }

    @Test
    public void localObjectRefusesRemoteOperations()
    {
        Local local = new Local();
        try
        {
            // The call must be refused even though the id matches this object's own _ids().
            local._is_a("IDL:Local:1.0");
            fail();
        }
        catch(org.omg.CORBA.BAD_OPERATION ex)
        {
        }
        try
        {
            local._request("op");
            fail();
        }
        catch(org.omg.CORBA.BAD_OPERATION ex)
        {
        }
        try
        {
            local._set_policy_override(null, null);
            fail();
        }
        catch(org.omg.CORBA.NO_IMPLEMENT ex)
        {
        }
    }
}
