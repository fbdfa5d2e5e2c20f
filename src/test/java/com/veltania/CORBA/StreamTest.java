package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;

public class StreamTest
{
    static InputStream in(OutputStream out)
    {
        return (InputStream)out.create_input_stream();
    }

    @Test
    public void everyPrimitiveArrayAndStringReadsBack()
    {
        OutputStream out = new OutputStream(4);
        out.write_octet((byte)-3);
        out.write_double(2.5);
        out.write_boolean(true);
        out.write_short((short)-2);
        out.write_char('x');
        out.write_long(-7);
        out.write_wchar('\u20ac');
        out.write_longlong(Long.MIN_VALUE + 5);
        out.write_ushort((short)0xfffe);
        out.write_float(1.25f);
        out.write_ulong(0xfffffff0);
        out.write_ulonglong(-9L);
        out.write_string("");
        out.write_string("abc");
        out.write_wstring("w\u20acz");
        out.write_octet((byte)1);
        out.write_long_array(new int[] { 1, -2 }, 0, 2);
        out.write_double_array(new double[] { -1.5 }, 0, 1);
        out.write_short_array(new short[] { 3 }, 0, 1);
        out.write_longlong_array(new long[] { 4 }, 0, 1);
        out.write_float_array(new float[] { 0.5f }, 0, 1);
        out.write_wchar_array(new char[] { 'q' }, 0, 1);
        out.write_boolean_array(new boolean[] { true, false }, 0, 2);
        out.write_char_array(new char[] { 'h' }, 0, 1);
        out.write_octet_array(new byte[] { 9, 8 }, 0, 2);

        InputStream in = in(out);
        assertEquals(-3, in.read_octet());
        assertEquals(2.5, in.read_double(), 0);
        assertEquals(16, in.pos_); // aligned to 8 after one octet
        assertTrue(in.read_boolean());
        assertEquals(-2, in.read_short());
        assertEquals('x', in.read_char());
        assertEquals(-7, in.read_long());
        assertEquals('\u20ac', in.read_wchar());
        assertEquals(Long.MIN_VALUE + 5, in.read_longlong());
        assertEquals((short)0xfffe, in.read_ushort());
        assertEquals(1.25f, in.read_float(), 0);
        assertEquals(0xfffffff0, in.read_ulong());
        assertEquals(-9L, in.read_ulonglong());
        assertEquals("", in.read_string());
        assertEquals("abc", in.read_string());
        assertEquals("w\u20acz", in.read_wstring());
        assertEquals(1, in.read_octet());
        int[] l = new int[2];
        in.read_long_array(l, 0, 2);
        assertArrayEquals(new int[] { 1, -2 }, l);
        double[] d = new double[1];
        in.read_double_array(d, 0, 1);
        assertEquals(-1.5, d[0], 0);
        short[] s = new short[1];
        in.read_short_array(s, 0, 1);
        assertEquals(3, s[0]);
        long[] ll = new long[1];
        in.read_longlong_array(ll, 0, 1);
        assertEquals(4, ll[0]);
        float[] f = new float[1];
        in.read_float_array(f, 0, 1);
        assertEquals(0.5f, f[0], 0);
        char[] c = new char[1];
        in.read_wchar_array(c, 0, 1);
        assertEquals('q', c[0]);
        boolean[] b = new boolean[2];
        in.read_boolean_array(b, 0, 2);
        assertTrue(b[0] && !b[1]);
        in.read_char_array(c, 0, 1);
        assertEquals('h', c[0]);
        byte[] o = new byte[2];
        in.read_octet_array(o, 0, 2);
        assertArrayEquals(new byte[] { 9, 8 }, o);
        assertEquals(out.count_, in.pos_);
    }

    @Test
    public void littleEndianDataReadsWithSwap()
    {
        byte[] data = { 1, 0, 0x34, 0x12, 0x78, 0x56, 0x34, 0x12,
                        2, 0, 0, 0, 'a', 0, 0, 0,
                        2, 0, 0, 0, 0x41, 0, 0, 0,
                        8, 7, 6, 5, 4, 3, 2, 1 };
        InputStream in = new InputStream(data);
        in._OB_readEndian();
        assertEquals(0x1234, in.read_short());
        assertEquals(0x12345678, in.read_long());
        assertEquals("a", in.read_string());
        assertEquals("A", in.read_wstring());
        assertEquals(0x0102030405060708L, in.read_longlong());
    }

    @Test(expected = org.omg.CORBA.MARSHAL.class)
    public void embeddedNulInStringRaisesMarshal()
    {
        OutputStream out = new OutputStream();
        out.write_string("a\u0000b");
        in(out).read_string();
    }

    @Test(expected = org.omg.CORBA.MARSHAL.class)
    public void embeddedNulInWideStringRaisesMarshal()
    {
        OutputStream out = new OutputStream();
        out.write_wstring("a\u0000b");
        in(out).read_wstring();
    }
}
