/*
 * Converts between byte arrays and hex text with two characters per byte. Decoding accepts upper-
 * or lower-case digits and returns null on bad input, while encoding writes lower-case digits from
 * a lookup table.
 */
package com.veltania.CORBA;

/***
 * Class that converts between octets and their ASCII hex equivalent.
 */
public final class HexConverter
{
    private static final char[] hexDigits
	= new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		       'a', 'b', 'c', 'd', 'e', 'f' };

    public static byte[] asciiToOctets(String ascii)
    {
	return asciiToOctets(ascii, 0);
    }

    public static byte[] asciiToOctets(String ascii, int offset)
    {
	int length = ascii.length() - offset;

	// An odd number of characters after the offset cannot form whole bytes, so null is returned.
	if ((length & 0x01) != 0)
	    return null;
  
	int octetCount = length >> 1;
	byte[] buffer = new byte[octetCount];
	int index = offset;
  
	for (int i = 0; i < octetCount; i++) {
	    char toConvert = ascii.charAt(index++);
	    int upperNibble;
      
	    if (toConvert >= '0' && toConvert <= '9')
		upperNibble = toConvert - '0';
	    else if (toConvert >= 'a' && toConvert <= 'f')
		upperNibble = toConvert - 'a' + 10;
	    else if (toConvert >= 'A' && toConvert <= 'F')
		upperNibble = toConvert - 'A' + 10;
	    else
		return null;

	    toConvert = ascii.charAt(index++);
	    int lowerNibble;
      
	    if (toConvert >= '0' && toConvert <= '9')
		lowerNibble = toConvert - '0';
	    else if (toConvert >= 'a' && toConvert <= 'f')
		lowerNibble = toConvert - 'a' + 10;
	    else if (toConvert >= 'A' && toConvert <= 'F')
		lowerNibble = toConvert - 'A' + 10;
	    else
		return null;

	    // For example, "1F" gives an upper nibble of 1 and a lower nibble of 15, so 1*16+15 = 31.
	    buffer[i] = (byte) (upperNibble * 16 + lowerNibble);
	}

	return buffer;
    }

    public static String octetsToAscii(byte[] octets, int len)
    {
	return new String(octetsToAsciiBytes(octets, len));
    }

    public static byte[] octetsToAsciiBytes(byte[] octets, int len)
    {
	// len may encode just a prefix of the array, but never more than its length.
	if (len > octets.length)
	    throw new InternalError();

	byte[] buffer = new byte[len * 2];
	int index = 0;

	for (int i = 0; i < len; i++) {
	    byte octet = octets[i];
	    // The mask removes sign-extension bits from negative bytes: 0xAB shifts to a negative int,
	    // masking leaves 10, and 'a' is written.
	    buffer[index++] = (byte) hexDigits[octet >> 4 & 0x0f];
	    buffer[index++] = (byte) hexDigits[octet & 0x0f];
	}

	return buffer;
    }
}
