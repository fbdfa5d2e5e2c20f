/*
 * Exercises the generated GIOP, IIOP and IOP helpers by inserting each value into an Any and
 * extracting it, or by writing it to an OutputStream and reading it back from the input stream
 * that stream creates, then checking selected fields. One ORB supplies every Any through any().
 * Each extract is also called on an Any of another type and must raise BAD_OPERATION. The sequence
 * readers are fed a length of -1 and must raise MARSHAL. negative() builds those streams, writing
 * just enough leading fields that the next read is the sequence length.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;
import org.omg.GIOP.*;

public class HelperTest
{
    /**
     * One ORB is shared by all tests here; it is used only to create Any values.
     */
    static final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

    static org.omg.CORBA.Any any()
    {
        return orb.create_any();
    }

    /**
     * The test passes only when the extraction throws BAD_OPERATION. A normal return reaches
     * fail(), whose AssertionError is not caught here, and any other exception propagates, so both
     * fail the test.
     */
    static void assertWrongTypeRefused(Runnable extract)
    {
        try
        {
            extract.run();
            fail();
        }
        catch(org.omg.CORBA.BAD_OPERATION ex)
        {
        }
    }

    @Test
    public void giopHeadersGoThroughStreamsAndAnys()
    {
        // The same Any is reused for every insert below, so each extract checks only the value
        // inserted just before it.
        org.omg.CORBA.Any a = any();
        Version v = new Version((byte)1, (byte)2);
        VersionHelper.insert(a, v);
        assertTrue(a.type().equal(VersionHelper.type()));
        assertEquals(2, VersionHelper.extract(a).minor);

        // Only message_size is checked after the round trip; the version object v is shared with
        // the Version check above.
        MessageHeader mh = new MessageHeader(new char[] { 'G', 'I', 'O', 'P' }, v, (byte)1, (byte)MsgType._Reply, 77);
        MessageHeaderHelper.insert(a, mh);
        assertEquals(77, MessageHeaderHelper.extract(a).message_size);

        // The arguments cover a one-element service context list, request id 9, a response
        // expected, three reserved octets, object key {4, 2}, operation "op" and an empty
        // Principal, so nested sequences, strings and octet arrays are all marshalled.
        RequestHeader rq = new RequestHeader(new org.omg.IOP.ServiceContext[] { new org.omg.IOP.ServiceContext(5, new byte[] { 1 }) },
                                             9, true, new byte[3], new byte[] { 4, 2 }, "op", new Principal());
        // This round trip goes through CDR streams rather than an Any: write fills out, and
        // create_input_stream reads the same bytes back in order.
        OutputStream out = new OutputStream();
        RequestHeaderHelper.write(out, rq);
        RequestHeader rq2 = RequestHeaderHelper.read(out.create_input_stream());
        assertEquals("op", rq2.operation);
        assertArrayEquals(new byte[] { 4, 2 }, rq2.object_key);
        assertEquals(5, rq2.service_context[0].context_id);
        RequestHeaderHelper.insert(a, rq);
        assertEquals(9, RequestHeaderHelper.extract(a).request_id);

        // Enum results are compared with assertSame, so each helper must hand back the enum's
        // shared constant rather than a new instance.
        ReplyHeaderHelper.insert(a, new ReplyHeader(new org.omg.IOP.ServiceContext[0], 3, ReplyStatusType.LOCATION_FORWARD));
        assertSame(ReplyStatusType.LOCATION_FORWARD, ReplyHeaderHelper.extract(a).reply_status);
        LocateRequestHeaderHelper.insert(a, new LocateRequestHeader(4, new byte[] { 7 }));
        assertEquals(7, LocateRequestHeaderHelper.extract(a).object_key[0]);
        LocateReplyHeaderHelper.insert(a, new LocateReplyHeader(5, LocateStatusType.OBJECT_FORWARD));
        assertSame(LocateStatusType.OBJECT_FORWARD, LocateReplyHeaderHelper.extract(a).locate_status);
        MsgTypeHelper.insert(a, MsgType.CloseConnection);
        assertSame(MsgType.CloseConnection, MsgTypeHelper.extract(a));
        LocateStatusTypeHelper.insert(a, LocateStatusType.UNKNOWN_OBJECT);
        assertSame(LocateStatusType.UNKNOWN_OBJECT, LocateStatusTypeHelper.extract(a));
        ReplyStatusTypeHelper.insert(a, ReplyStatusType.USER_EXCEPTION);
        // Reading through a Holder from the Any's own input stream must give the same constant,
        // and the Holder's type must equal the helper's type.
        ReplyStatusTypeHolder h = new ReplyStatusTypeHolder();
        h._read(a.create_input_stream());
        assertSame(ReplyStatusType.USER_EXCEPTION, h.value);
        assertTrue(h._type().equal(ReplyStatusTypeHelper.type()));

        // This Any holds a string, so each helper's type code differs from it and every extract
        // below must refuse it.
        final org.omg.CORBA.Any s = any();
        s.insert_string("x");
        assertWrongTypeRefused(() -> VersionHelper.extract(s));
        assertWrongTypeRefused(() -> MessageHeaderHelper.extract(s));
        assertWrongTypeRefused(() -> RequestHeaderHelper.extract(s));
        assertWrongTypeRefused(() -> ReplyHeaderHelper.extract(s));
        assertWrongTypeRefused(() -> LocateRequestHeaderHelper.extract(s));
        assertWrongTypeRefused(() -> LocateReplyHeaderHelper.extract(s));
        assertWrongTypeRefused(() -> MsgTypeHelper.extract(s));
        assertWrongTypeRefused(() -> ReplyStatusTypeHelper.extract(s));
        assertWrongTypeRefused(() -> LocateStatusTypeHelper.extract(s));
    }

    @Test
    public void iiopProfilesAndIopListsGoThroughStreamsAndAnys()
    {
        org.omg.CORBA.Any a = any();
        // The port (short)0xffff is -1 as a Java short, so the check masks it to 65535; the
        // 5000-byte key tests a long octet sequence.
        org.omg.IIOP.ProfileBody pb = new org.omg.IIOP.ProfileBody(new org.omg.IIOP.Version((byte)1, (byte)0), "h", (short)0xffff, new byte[5000]);
        org.omg.IIOP.ProfileBodyHelper.insert(a, pb);
        org.omg.IIOP.ProfileBody pb2 = org.omg.IIOP.ProfileBodyHelper.extract(a);
        assertEquals("h", pb2.host);
        assertEquals(0xffff, pb2.port & 0xffff);
        assertEquals(5000, pb2.object_key.length);
        org.omg.IIOP.VersionHelper.insert(a, new org.omg.IIOP.Version((byte)1, (byte)1));
        assertEquals(1, org.omg.IIOP.VersionHelper.extract(a).minor);

        // The Holder writes itself to a stream and then reads back in place, replacing value with
        // a freshly read array.
        org.omg.IOP.ServiceContextListHolder sc = new org.omg.IOP.ServiceContextListHolder(
            new org.omg.IOP.ServiceContext[] { new org.omg.IOP.ServiceContext(1, new byte[] { 2 }) });
        OutputStream out = new OutputStream();
        sc._write(out);
        sc._read(out.create_input_stream());
        assertEquals(2, sc.value[0].context_data[0]);
        assertTrue(sc._type().equal(org.omg.IOP.ServiceContextListHelper.type()));
        org.omg.IOP.ServiceContextListHelper.insert(a, sc.value);
        assertEquals(1, org.omg.IOP.ServiceContextListHelper.extract(a).length);

        org.omg.IOP.MultipleComponentProfileHolder mc = new org.omg.IOP.MultipleComponentProfileHolder(
            new org.omg.IOP.TaggedComponent[] { new org.omg.IOP.TaggedComponent(3, new byte[0]) });
        org.omg.IOP.MultipleComponentProfileHelper.insert(a, mc.value);
        // _read consumes the Any's stream directly, so the Holder's value is rebuilt from what
        // MultipleComponentProfileHelper.insert marshalled.
        mc._read(a.create_input_stream());
        assertEquals(3, mc.value[0].tag);

        // ServiceId -1 must survive unchanged, because the unsigned wire value is carried in a
        // Java int.
        org.omg.IOP.ServiceIdHelper.insert(a, -1);
        assertEquals(-1, org.omg.IOP.ServiceIdHelper.extract(a));
        org.omg.IOP.ComponentIdHelper.insert(a, 6);
        assertEquals(6, org.omg.IOP.ComponentIdHelper.extract(a));
        org.omg.IOP.ProfileIdHelper.insert(a, 7);
        assertEquals(7, org.omg.IOP.ProfileIdHelper.extract(a));
        // The Any holds a plain ulong. The ProfileId, ServiceId and ComponentId helpers also work
        // with ints, yet they must refuse it, so their type codes must not match tk_ulong.
        final org.omg.CORBA.Any u = any();
        u.insert_ulong(7);
        assertWrongTypeRefused(() -> org.omg.IOP.ProfileIdHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IOP.ServiceIdHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IOP.ComponentIdHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IIOP.ProfileBodyHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IIOP.VersionHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IOP.ServiceContextListHelper.extract(u));
        assertWrongTypeRefused(() -> org.omg.IOP.MultipleComponentProfileHelper.extract(u));
    }

    @Test
    public void negativeLengthFromTheWireRaisesMarshal()
    {
        // Each reader gets a stream from negative() with exactly the fields it reads before its
        // first sequence length: 2 for a profile body, 1 for a locate request id, and 0 for the
        // two lists, which start with their own length.
        Runnable[] reads = {
            () -> org.omg.IIOP.ProfileBodyHelper.read(negative(2)),
            () -> org.omg.IOP.ServiceContextListHelper.read(negative(0)),
            () -> org.omg.IOP.MultipleComponentProfileHelper.read(negative(0)),
            () -> LocateRequestHeaderHelper.read(negative(1)),
        };
        // The index goes into the failure message so a failing reader can be identified.
        for(int i = 0; i < reads.length; i++)
        {
            try
            {
                reads[i].run();
                fail("read " + i);
            }
            catch(org.omg.CORBA.MARSHAL ex)
            {
            }
        }
    }

    //
    // A stream whose next sequence length is -1 (after a profile's
    // version, host and port, or a request id, when asked)
    //

    static org.omg.CORBA.portable.InputStream negative(int prefix)
    {
        OutputStream out = new OutputStream();
        // Prefix 2 writes IIOP version 1.0 as two octets, host "h" and port 1, which are the
        // fields that precede object_key in a ProfileBody.
        if(prefix == 2)
        {
            out.write_octet((byte)1);
            out.write_octet((byte)0);
            out.write_string("h");
            out.write_ushort((short)1);
        }
        if(prefix == 1)
            out.write_ulong(0); // A request id
        // Written as a ulong, -1 is 0xffffffff; read back into a Java int it is negative, which
        // the readers must reject with MARSHAL.
        out.write_ulong(-1);
        return out.create_input_stream();
    }
}
