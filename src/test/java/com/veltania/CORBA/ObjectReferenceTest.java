/*
 * Checks how the ORB turns references into strings and back. An IOR from Util.createIOR survives
 * object_to_string and string_to_object even with uppercase hex, and corbaloc URLs yield an IIOP
 * profile with their host, port and key. Malformed strings raise BAD_PARAM, and references and
 * Principals are also tested through CDR streams. profile() reaches the IIOP profile through the
 * reference's Delegate.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectReferenceTest
{
    static final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[0], null);

    /**
     * The cast requires a reference whose delegate is this library's Delegate; any other delegate
     * throws ClassCastException.
     */
    static org.omg.IIOP.ProfileBody profile(org.omg.CORBA.Object obj)
    {
        return ((Delegate)((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate())._OB_profile();
    }

    @Test
    public void referenceTurnsIntoAnIorStringAndBack()
    {
        assertTrue(orb instanceof ORB);
        org.omg.CORBA.Object obj = ((ORB)orb)._OB_createObject(
            com.veltania.OCI.IIOP.impl.Util.createIOR("host.example", 4567, "IDL:T:1.0\0".getBytes(), "k1"));
        String str = orb.object_to_string(obj);
        assertTrue(str.startsWith("IOR:"));
        // Uppercasing the hex after "IOR:" must give an equivalent reference, whose printed string
        // equals the original lowercase one.
        org.omg.CORBA.Object back = orb.string_to_object("IOR:" + str.substring(4).toUpperCase());
        assertEquals(str, orb.object_to_string(back));
        assertEquals("host.example", profile(back).host);
        assertEquals(4567, profile(back).port & 0xffff);
        assertTrue(back._is_a("IDL:T:1.0"));
    }

    @Test
    public void readObjectAndPrincipal()
    {
        OutputStream out = new OutputStream();
        // A null reference must be written and read back as null, without disturbing the reads
        // that follow.
        out.write_Object(null);
        out.write_Object(orb.string_to_object("corbaloc::h:1/k"));
        Principal p = new Principal();
        p.name(new byte[] { 1, 2 });
        out.write_Principal(p);
        InputStream in = (InputStream)out.create_input_stream();
        assertNull(in.read_Object());
        assertEquals("h", profile(in.read_Object()).host);
        assertArrayEquals(new byte[] { 1, 2 }, in.read_Principal().name());
    }

    @Test
    public void corbalocGivesTheProfileOfItsHostPortAndKey()
    {
        org.omg.CORBA.Object obj = orb.string_to_object("corbaloc::somehost:1234/key");
        assertEquals("somehost", profile(obj).host);
        assertEquals(1234, profile(obj).port);
        assertArrayEquals("key".getBytes(), profile(obj).object_key);
        // With no port given, the default 2809 is used, and %2f in the key decodes to '/'.
        org.omg.IIOP.ProfileBody p = profile(orb.string_to_object("corbaloc:iiop:1.0@other/a%2fb"));
        assertEquals(2809, p.port);
        assertArrayEquals("a/b".getBytes(), p.object_key);
    }

    @Test
    public void malformedStringsRaiseBadParam()
    {
        // Each string must fail as a whole with BAD_PARAM; the string itself is the failure
        // message, so a case that parses is named.
        String[] bad = { "corbaloc:bogus", "corbaloc::h:x/k", "corbaloc:rir:/k", "corbaloc::h/%zz", "IOR:0", "bogus" };
        for(int i = 0; i < bad.length; i++)
        {
            try
            {
                orb.string_to_object(bad[i]);
                fail(bad[i]);
            }
            catch(org.omg.CORBA.BAD_PARAM ex)
            {
            }
        }
    }

    @Test
    public void equivalentReferencesShareHostPortAndKey()
    {
        org.omg.CORBA.Object a = orb.string_to_object("corbaloc::h:1/k");
        org.omg.CORBA.Object b = orb.string_to_object("corbaloc::h:1/k");
        org.omg.CORBA.Object c = orb.string_to_object("corbaloc::h:1/k2");
        assertTrue(a._is_equivalent(b));
        assertFalse(a._is_equivalent(c));
        // Equivalent references must hash equally for any bound.
        assertEquals(a._hash(1000), b._hash(1000));
        assertNotEquals(a._hash(Integer.MAX_VALUE), c._hash(Integer.MAX_VALUE));
        // The bound is inclusive, so _hash(3) must fall within 0 to 3.
        for(org.omg.CORBA.Object obj : new org.omg.CORBA.Object[] { a, c })
            assertTrue(obj._hash(3) >= 0 && obj._hash(3) <= 3);
    }
}
