/*
 * Encodes values as big-endian CDR into a growing byte array, aligning each primitive to its size
 * as measured from offset 0. Every write first calls reserve(), which pads and grows the array,
 * then stores its octets at count_. patch() rewrites four octets in place, which lets a GIOP
 * message size or a TypeCode encapsulation length be filled in after the content that follows it.
 * TypeCodes are written recursively, with a stack of open TypeCode positions that recursive
 * sequences point back to.
 */
package com.veltania.CORBA;

import org.omg.CORBA.TCKind;

/**
 *
 * <p>Writes big-endian CDR. Alignment counts from the start of
 * the buffer, as <tt>InputStream</tt> reads it.
 *
 **/
public final class OutputStream
    extends org.omg.CORBA.portable.OutputStream
{
    /**
     * GIOPServerWorker.send and ORB.object_to_string read these directly. Only the first count_
     * octets are data.
     */
    public byte[] buf_;
    public int count_;

    public
    OutputStream()
    {
        this(64);
    }

    public
    OutputStream(int size)
    {
        // A size of zero or less falls back to 64 octets.
        buf_ = new byte[size > 0 ? size : 64];
    }

    //
    // Make room for n more octets after aligning to a boundary
    //

    private void
    reserve(int align, int n)
    {
        // pad is the distance to the next multiple of align: with count_ 5 and align 4 it is 3, so
        // the value starts at 8. The array at least doubles, or grows straight to the needed size
        // if that is larger. Padding octets keep the zeros of a new or copied array.
        int pad = (align - count_ % align) % align;
        if(count_ + pad + n > buf_.length)
            buf_ = java.util.Arrays.copyOf(buf_, Math.max(2 * buf_.length, count_ + pad + n));
        count_ += pad;
    }

    //
    // Write an int at the specified position (the length of an
    // encapsulation, a GIOP message's size)
    //

    void
    patch(int pos, int value)
    {
        // patch moves neither count_ nor the array's size, so pos + 4 must already fit in buf_.
        buf_[pos] = (byte)(value >>> 24);
        buf_[pos + 1] = (byte)(value >>> 16);
        buf_[pos + 2] = (byte)(value >>> 8);
        buf_[pos + 3] = (byte)value;
    }

    public org.omg.CORBA.portable.InputStream
    create_input_stream()
    {
        // The input stream reads a copy of the written octets, big-endian from offset 0, so later
        // writes don't change it.
        return new InputStream(java.util.Arrays.copyOf(buf_, count_), count_, 0, false);
    }

    public void
    write_boolean(boolean value)
    {
        write_octet(value ? (byte)1 : (byte)0);
    }

    public void
    write_char(char value)
    {
        // Only the low 8 bits of the char are written.
        write_octet((byte)value);
    }

    public void
    write_wchar(char value)
    {
        // A wchar is two big-endian octets, aligned to 2.
        write_short((short)value);
    }

    public void
    write_octet(byte value)
    {
        reserve(1, 1);
        buf_[count_++] = value;
    }

    public void
    write_short(short value)
    {
        reserve(2, 2);
        buf_[count_++] = (byte)(value >>> 8);
        buf_[count_++] = (byte)value;
    }

    public void
    write_ushort(short value)
    {
        write_short(value);
    }

    public void
    write_long(int value)
    {
        reserve(4, 4);
        // reserve aligns count_ first, so patch writes at the aligned position.
        patch(count_, value);
        count_ += 4;
    }

    public void
    write_ulong(int value)
    {
        write_long(value);
    }

    public void
    write_longlong(long value)
    {
        reserve(8, 8);
        // The high word goes first: 0x0000000100000002 becomes 00 00 00 01 00 00 00 02.
        patch(count_, (int)(value >>> 32));
        patch(count_ + 4, (int)value);
        count_ += 8;
    }

    public void
    write_ulonglong(long value)
    {
        write_longlong(value);
    }

    public void
    write_float(float value)
    {
        write_long(Float.floatToIntBits(value));
    }

    public void
    write_double(double value)
    {
        write_longlong(Double.doubleToLongBits(value));
    }

    public void
    write_string(String value)
    {
        // The length includes the terminating NUL: "ab" is written as ulong 3, then 'a', 'b' and
        // 0.
        write_ulong(value.length() + 1);
        for(int i = 0; i < value.length(); i++)
            write_char(value.charAt(i));
        write_octet((byte)0);
    }

    public void
    write_wstring(String value)
    {
        // Same layout as write_string, with two-octet characters and a two-octet terminator.
        write_ulong(value.length() + 1);
        write_wchar_array(value.toCharArray(), 0, value.length());
        write_wchar((char)0);
    }

    public void
    write_boolean_array(boolean[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_boolean(value[i]);
    }

    public void
    write_char_array(char[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_char(value[i]);
    }

    public void
    write_wchar_array(char[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_wchar(value[i]);
    }

    public void
    write_octet_array(byte[] value, int offset, int length)
    {
        // Octets need no alignment, so a single reserve covers the whole slice.
        reserve(1, length);
        System.arraycopy(value, offset, buf_, count_, length);
        count_ += length;
    }

    public void
    write_short_array(short[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_short(value[i]);
    }

    public void
    write_ushort_array(short[] value, int offset, int length)
    {
        write_short_array(value, offset, length);
    }

    public void
    write_long_array(int[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_long(value[i]);
    }

    public void
    write_ulong_array(int[] value, int offset, int length)
    {
        write_long_array(value, offset, length);
    }

    public void
    write_longlong_array(long[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_longlong(value[i]);
    }

    public void
    write_ulonglong_array(long[] value, int offset, int length)
    {
        write_longlong_array(value, offset, length);
    }

    public void
    write_float_array(float[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_float(value[i]);
    }

    public void
    write_double_array(double[] value, int offset, int length)
    {
        for(int i = offset; i < offset + length; i++)
            write_double(value[i]);
    }

    public void
    write_Object(org.omg.CORBA.Object value)
    {
        if(value == null)
        {
            // A null reference becomes the nil IOR: an empty type id and no profiles.
            org.omg.IOP.IORHelper.write(this, new org.omg.IOP.IOR("", new org.omg.IOP.TaggedProfile[0]));
            return;
        }
        // A non-null reference must carry this package's Delegate, whose IOR is written.
        Delegate delegate = (Delegate)((org.omg.CORBA.portable.ObjectImpl)value)._get_delegate();
        org.omg.IOP.IORHelper.write(this, delegate._OB_IOR());
    }

    public void
    write_Principal(org.omg.CORBA.Principal value)
    {
        byte[] name = value.name();
        // A Principal is written as its octet count followed by the octets.
        write_ulong(name.length);
        write_octet_array(name, 0, name.length);
    }

    public void
    write_any(org.omg.CORBA.Any value)
    {
        // The TypeCode comes first, so a reader knows how to decode the value that follows.
        write_TypeCode(value.type());
        value.write_value(this);
    }

    public void
    write_TypeCode(org.omg.CORBA.TypeCode value)
    {
        // Each top-level TypeCode starts with an empty stack of open positions.
        writeTypeCodeRec((TypeCode)value, new java.util.Vector());
    }

    //
    // Write a TypeCode. <tt>open</tt> holds the position of each
    // enclosing TypeCode, to which a recursive sequence writes an
    // indirection.
    //

    private void
    writeTypeCodeRec(TypeCode tc, java.util.Vector open)
    {
        write_ulong(tc.kind_);
        // count_ - 4 is the aligned start of the kind just written, which is where an indirection
        // from a nested recursive sequence points.
        open.addElement(new Integer(count_ - 4));

        // lenPos stays -1 for kinds without an encapsulation, so they get no length patch at the
        // end.
        int lenPos = -1;
        switch(tc.kind_)
        {
        case TCKind._tk_string:
        case TCKind._tk_wstring:
            write_ulong(tc.length_);
            break;

        case TCKind._tk_objref:
        case TCKind._tk_struct:
        case TCKind._tk_except:
        case TCKind._tk_union:
        case TCKind._tk_enum:
        case TCKind._tk_alias:
        case TCKind._tk_sequence:
        case TCKind._tk_array:
        {
            //
            // An encapsulation: its length, then its byte order
            //
            write_ulong(0);
            // The placeholder's position, which is patched once the encapsulation's content is
            // written.
            lenPos = count_ - 4;
            write_boolean(false);
            // Sequences and arrays carry no repository id or name.
            if(tc.kind_ != TCKind._tk_sequence && tc.kind_ != TCKind._tk_array)
            {
                write_string(tc.id_);
                write_string(tc.name_);
            }
            break;
        }
        }

        switch(tc.kind_)
        {
        case TCKind._tk_struct:
        case TCKind._tk_except:
        case TCKind._tk_enum:
        {
            write_ulong(tc.memberNames_.length);
            for(int i = 0; i < tc.memberNames_.length; i++)
            {
                write_string(tc.memberNames_[i]);
                // When memberTypes_ is null, as create_enum_tc leaves it, only the names are
                // written.
                if(tc.memberTypes_ != null)
                    writeTypeCodeRec((TypeCode)tc.memberTypes_[i], open);
            }
            break;
        }

        case TCKind._tk_union:
        {
            TypeCode disc = (TypeCode)tc.discriminatorType_;
            writeTypeCodeRec(disc, open);
            // The default index precedes the members, and each non-default label writes its own
            // value.
            write_long(tc.defaultIndex_);
            write_ulong(tc.memberNames_.length);
            for(int i = 0; i < tc.memberNames_.length; i++)
            {
                if(i != tc.defaultIndex_)
                    tc.labels_[i].write_value(this);
                else
                {
                    //
                    // The default member's label is a zero of the
                    // discriminator's type
                    //
                    switch(disc._OB_getOrigType().kind_)
                    {
                    // The zero's width follows the discriminator: 2 octets for shorts, 8 for long
                    // longs, 1 for boolean and char, and 4 otherwise.
                    case TCKind._tk_short:
                    case TCKind._tk_ushort:
                        write_short((short)0);
                        break;
                    case TCKind._tk_longlong:
                    case TCKind._tk_ulonglong:
                        write_longlong(0);
                        break;
                    case TCKind._tk_boolean:
                    case TCKind._tk_char:
                        write_octet((byte)0);
                        break;
                    default:
                        write_long(0);
                    }
                }
                write_string(tc.memberNames_[i]);
                writeTypeCodeRec((TypeCode)tc.memberTypes_[i], open);
            }
            break;
        }

        case TCKind._tk_alias:
            writeTypeCodeRec((TypeCode)tc.contentType_, open);
            break;

        case TCKind._tk_sequence:
        case TCKind._tk_array:
        {
            if(tc.recOffset_ > 0)
            {
                // The top of the stack is this sequence itself, so an offset of 1 picks the
                // TypeCode directly enclosing it.
                int target = ((Integer)open.elementAt(open.size() - 1 - tc.recOffset_)).intValue();
                // The marker 0xffffffff is followed by a negative offset from the offset field's
                // own position back to the target: a target at 40 and an offset field at 96 give
                // -56. count_ is already aligned to 4 here, so write_long adds no padding, and
                // count_ is where the offset lands.
                write_ulong(0xffffffff);
                write_long(target - count_);
            }
            else
                writeTypeCodeRec((TypeCode)tc.contentType_, open);
            // The bound or array length follows the element type in both branches.
            write_ulong(tc.length_);
            break;
        }
        }

        // The length counts everything after the length field: lenPos 8 and count_ 40 give 28.
        if(lenPos >= 0)
            patch(lenPos, count_ - lenPos - 4);
        // Popping this TypeCode's position keeps later sibling TypeCodes from treating it as an
        // enclosing one.
        open.removeElementAt(open.size() - 1);
    }
}
