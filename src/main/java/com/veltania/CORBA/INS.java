/*
 * Builds object references from a host, port, type id and key, or by parsing a URL string.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

class INS
{
    protected static org.omg.CORBA.Object getInetObject(ORB orb,
							String host,
							int port,
							String repoid,
							String key)
    {
	byte[] tid = new byte[repoid.length() + 1];

	for (int i = 0; i < repoid.length(); i++) {
	    // Each character is copied as one byte, so anything above U+00FF is rejected.
	    if (repoid.charAt(i) > '\u00ff')
		throw new BAD_PARAM("", 1330446345,
				    CompletionStatus.COMPLETED_NO);
	    tid[i] = (byte) repoid.charAt(i);
	}
	// A trailing zero byte ends the type id, which is why the array is one longer.
	tid[repoid.length()] = (byte) 0;
	return orb._OB_createObject(com.veltania.OCI.IIOP.impl.Util.
				    createIOR(host, port, tid, key));
    }

    protected static org.omg.CORBA.Object stringToObject(ORB orb, String str)
    {
	CorbaURL url = new CorbaURL(str);

	return url.toObject(orb);
    }
}
