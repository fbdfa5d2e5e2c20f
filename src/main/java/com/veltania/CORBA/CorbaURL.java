/*
 * Parses a corbaloc URL into host, port and unescaped key when constructed, throwing BAD_PARAM for
 * any malformed part. toObject() then builds a reference through INS with an empty type id.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_PARAM;

/**
 *
 * <p>A corbaloc URL: <tt>corbaloc:[iiop]:[version@]host[:port]/key</tt>.
 * The key may hold %xx escapes.
 *
 **/
final class CorbaURL
{
    private String host_;
    /**
     * The port used when the URL gives none.
     */
    private int port_ = 2809;
    private String key_;

    CorbaURL(String url)
    {
        // The first '/' ends the address, so the key may contain '/' but the address may not.
        int slash = url.indexOf('/');
        if(!url.startsWith("corbaloc:") || slash < 0)
            throw new BAD_PARAM();
        // 9 is the length of "corbaloc:".
        String addr = url.substring(9, slash);
        if(addr.startsWith("iiop:"))
            addr = addr.substring(5);
        else if(addr.startsWith(":"))
            addr = addr.substring(1);
        else
            throw new BAD_PARAM();
        // Drops any version@ prefix. With no '@', indexOf gives -1 and substring(0) keeps the
        // whole address.
        addr = addr.substring(addr.indexOf('@') + 1);
        // For "1.2@host:2000" the address is "host:2000", giving host "host" and port 2000.
        int colon = addr.lastIndexOf(':');
        host_ = colon < 0 ? addr : addr.substring(0, colon);
        try
        {
            if(colon >= 0)
                port_ = Integer.parseInt(addr.substring(colon + 1));
        }
        catch(NumberFormatException ex)
        {
            throw new BAD_PARAM();
        }
        // An empty host, or a port outside 0..65535, is rejected.
        if(host_.length() == 0 || port_ < 0 || port_ > 0xffff)
            throw new BAD_PARAM();

        //
        // Unescape the key
        //
        String key = url.substring(slash + 1);
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < key.length(); i++)
        {
            char c = key.charAt(i);
            if(c == '%')
            {
                // A '%' needs two more characters. With fewer, or if the converter returns null,
                // the URL raises BAD_PARAM.
                byte[] octet = i + 3 <= key.length() ? HexConverter.asciiToOctets(key.substring(i + 1, i + 3)) : null;
                if(octet == null)
                    throw new BAD_PARAM();
                // The octet becomes a char from 0 to 255, and i skips the two hex digits.
                c = (char)(octet[0] & 0xff);
                i += 2;
            }
            buf.append(c);
        }
        key_ = buf.toString();
    }

    org.omg.CORBA.Object toObject(ORB orb)
    {
        return INS.getInetObject(orb, host_, port_, "", key_);
    }
}
