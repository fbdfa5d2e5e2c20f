/*
 * Checks that HexConverter turns octets into two lowercase hex digits each and back, also
 * accepting uppercase and a start offset, and returns null for odd lengths or non-hex characters.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;

public class HexConverterTest
{
    @Test
    public void octetsRoundTripThroughLowerCaseHex()
    {
        // The octets -128, -91 and -1 come out as 80, a5 and ff, so each octet is printed as
        // unsigned.
        byte[] octets = { 0, 1, 127, -128, -91, -1 };
        String hex = HexConverter.octetsToAscii(octets, octets.length);
        assertEquals("00017f80a5ff", hex);
        assertArrayEquals(octets, HexConverter.asciiToOctets(hex));
        assertArrayEquals(new byte[] { 127 }, HexConverter.asciiToOctets("7F"));
        // Offset 4 skips the "IOR:" prefix.
        assertArrayEquals(new byte[] { -91 }, HexConverter.asciiToOctets("IOR:A5", 4));
    }

    @Test
    public void oddCountOrNonHexGivesNull()
    {
        assertNull(HexConverter.asciiToOctets("7f0"));
        assertNull(HexConverter.asciiToOctets("zz"));
        assertNull(HexConverter.asciiToOctets("0g"));
    }
}
