/*
 * Checks that TypeCodes and Anys written by this package's OutputStream come back equal from the
 * input stream it creates. Every TypeCode, including a union with a default member and a recursive
 * struct, is written after one octet, so the padding inside its encoding is exercised. Any values
 * built with read_value are sent through write_any and read_any and compared. Two cases expect an
 * exception: MARSHAL for an indirection that points at itself, and BAD_OPERATION for extracting
 * the wrong type. One shared ORB builds all the TypeCodes and Anys.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnionMember;

public class TypeCodeAnyTest
{
    /**
     * ORB.init() with no arguments gives the singleton ORB, which here only builds TypeCodes and
     * Anys.
     */
    static final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

    static org.omg.CORBA.TypeCode prim(TCKind k)
    {
        return orb.get_primitive_tc(k);
    }

    static org.omg.CORBA.TypeCode roundTrip(org.omg.CORBA.TypeCode tc)
    {
        OutputStream out = new OutputStream();
        // This puts the TypeCode at offset 1, so its ulong kind and later aligned fields need
        // padding. The reader must consume the same octet before read_TypeCode to stay in step.
        out.write_octet((byte)1); // misalign
        out.write_TypeCode(tc);
        org.omg.CORBA.portable.InputStream in = out.create_input_stream();
        in.read_octet();
        return in.read_TypeCode();
    }

    @Test
    public void everyKindOfTypeCodeReadsBackEqual() throws Exception
    {
        org.omg.CORBA.TypeCode str = orb.create_struct_tc("IDL:S:1.0", "S", new StructMember[] {
            new StructMember("a", prim(TCKind.tk_long), null),
            new StructMember("b", orb.create_string_tc(0), null) });
        org.omg.CORBA.Any one = orb.create_any();
        one.insert_long(1);
        org.omg.CORBA.Any def = orb.create_any();
        def.insert_octet((byte)0);
        // Member y has the octet label 0, which marks the default member in a CORBA union, so
        // default_index must read back as 1.
        org.omg.CORBA.TypeCode union = orb.create_union_tc("IDL:U:1.0", "U", prim(TCKind.tk_long), new UnionMember[] {
            new UnionMember("x", one, prim(TCKind.tk_double), null),
            new UnionMember("y", def, str, null) });
        org.omg.CORBA.TypeCode[] tcs = {
            str, union,
            orb.create_enum_tc("IDL:E:1.0", "E", new String[] { "A", "B" }),
            orb.create_alias_tc("IDL:L:1.0", "L", prim(TCKind.tk_ulong)),
            orb.create_sequence_tc(5, prim(TCKind.tk_octet)),
            orb.create_array_tc(3, orb.create_wstring_tc(7)),
            orb.create_exception_tc("IDL:X:1.0", "X", new StructMember[] { new StructMember("m", prim(TCKind.tk_short), null) }),
            orb.create_interface_tc("IDL:I:1.0", "I"),
            prim(TCKind.tk_any), prim(TCKind.tk_TypeCode), prim(TCKind.tk_longlong) };
        // The assertion message carries the kind's integer value, so a failure names the TypeCode
        // that did not survive.
        for(int i = 0; i < tcs.length; i++)
        {
            org.omg.CORBA.TypeCode back = roundTrip(tcs[i]);
            assertTrue("kind " + tcs[i].kind().value(), back.equal(tcs[i]));
        }
        assertEquals(1, roundTrip(union).default_index());
        // A read-back TypeCode must not equal a different one, which shows that equal does not
        // simply return true.
        assertFalse(roundTrip(str).equal(union));
    }

    @Test
    public void recursiveStructReadsBackAndCarriesAValue() throws Exception
    {
        // struct Node { sequence<Node> kids; }
        org.omg.CORBA.TypeCode node = orb.create_struct_tc("IDL:Node:1.0", "Node", new StructMember[] {
            new StructMember("kids", orb.create_recursive_sequence_tc(0, 1), null) });
        // create_recursive_sequence_tc(0, 1) refers one level up, to the enclosing struct, so the
        // member's content type is node itself.
        assertSame(node, node.member_type(0).content_type());
        org.omg.CORBA.TypeCode back = roundTrip(node);
        assertTrue(back.equal(node));
        // After the round trip the recursion must again resolve to the same read-back object
        // rather than a copy, which confirms that the indirection was rebuilt.
        assertSame(back, back.member_type(0).content_type());

        // A node with one leaf child, through an Any
        OutputStream value = new OutputStream();
        // Encodes a sequence of length 1 whose only Node has no kids: ulong 1 for the outer
        // length, then ulong 0 for the inner one.
        value.write_ulong(1);
        value.write_ulong(0);
        org.omg.CORBA.Any any = orb.create_any();
        any.read_value(value.create_input_stream(), node);
        OutputStream out = new OutputStream();
        out.write_any(any);
        org.omg.CORBA.Any read = out.create_input_stream().read_any();
        assertTrue(read.equal(any));
    }

    @Test(timeout = 5000, expected = org.omg.CORBA.MARSHAL.class)
    public void indirectionOntoItselfRaisesMarshal()
    {
        OutputStream out = new OutputStream();
        // 0xffffffff as the kind is the CDR indirection marker. The offset field sits at position
        // 4, and -4 points back to position 0, the marker itself. A reader that followed it would
        // loop forever, so the timeout stops a hang from stalling the run.
        out.write_ulong(0xffffffff);
        out.write_long(-4);
        out.create_input_stream().read_TypeCode();
    }

    @Test
    public void readAnyGivesBackTheValue()
    {
        // An unbounded sequence of unbounded strings; bound 0 means unbounded for both.
        org.omg.CORBA.TypeCode seq = orb.create_sequence_tc(0, orb.create_string_tc(0));
        OutputStream value = new OutputStream();
        value.write_ulong(2);
        value.write_string("p");
        value.write_string("q");
        org.omg.CORBA.Any any = orb.create_any();
        any.read_value(value.create_input_stream(), seq);
        OutputStream out = new OutputStream();
        out.write_any(any);
        // The Any from read_any yields its value's own encoding, so it is read with the calls that
        // wrote it: length 2, then the two strings.
        org.omg.CORBA.portable.InputStream in = out.create_input_stream().read_any().create_input_stream();
        assertEquals(2, in.read_ulong());
        assertEquals("p", in.read_string());
        assertEquals("q", in.read_string());
    }

    @Test
    public void anyCarriesEveryPrimitiveStringTypeCodeAndAny()
    {
        org.omg.CORBA.Any a = orb.create_any();
        a.insert_short((short)-1); assertEquals(-1, a.extract_short());
        a.insert_ushort((short)2); assertEquals(2, a.extract_ushort());
        a.insert_long(-3); assertEquals(-3, a.extract_long());
        a.insert_ulong(4); assertEquals(4, a.extract_ulong());
        a.insert_longlong(-5); assertEquals(-5, a.extract_longlong());
        a.insert_ulonglong(6); assertEquals(6, a.extract_ulonglong());
        a.insert_float(7.5f); assertEquals(7.5f, a.extract_float(), 0);
        a.insert_double(8.5); assertEquals(8.5, a.extract_double(), 0);
        a.insert_boolean(true); assertTrue(a.extract_boolean());
        a.insert_char('c'); assertEquals('c', a.extract_char());
        a.insert_wchar('\u20ac'); assertEquals('\u20ac', a.extract_wchar());
        a.insert_octet((byte)9); assertEquals(9, a.extract_octet());
        a.insert_wstring("w"); assertEquals("w", a.extract_wstring());
        a.insert_TypeCode(prim(TCKind.tk_float)); assertTrue(a.extract_TypeCode().equal(prim(TCKind.tk_float)));
        org.omg.CORBA.Any inner = orb.create_any();
        inner.insert_string("s");
        a.insert_any(inner);
        assertEquals("s", a.extract_any().extract_string());
        // After insert_any the outer Any's type is tk_any, not the inner Any's string type.
        assertEquals(TCKind.tk_any, a.type().kind());
    }

    @Test
    public void extractStringAcceptsAnAliasOfString()
    {
        org.omg.CORBA.Any a = orb.create_any();
        // Aliases string under the CORBA Identifier repository id, so extract_string must look
        // through the alias to its string content.
        a.type(orb.create_alias_tc("IDL:omg.org/CORBA/Identifier:1.0", "Identifier", orb.create_string_tc(0)));
        OutputStream out = new OutputStream();
        out.write_string("name");
        // read_value takes the TypeCode and the value together; here it is passed the same alias
        // that was just set.
        a.read_value(out.create_input_stream(), a.type());
        assertEquals("name", a.extract_string());
    }

    @Test(expected = org.omg.CORBA.BAD_OPERATION.class)
    public void extractOfTheWrongTypeRaisesBadOperation()
    {
        org.omg.CORBA.Any a = orb.create_any();
        a.insert_string("s");
        // The Any holds a string, so extracting a long must throw BAD_OPERATION.
        a.extract_long();
    }
}
