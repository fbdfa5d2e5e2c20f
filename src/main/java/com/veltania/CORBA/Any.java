/*
 * Holds one value as CDR bytes together with its TypeCode. Each insert_X marshals into a fresh
 * stream, and set() keeps that stream's buffer and count. Each extract_X first checks the kind
 * through in(), then reads from create_input_stream(). read_value() and write_value() both go
 * through _OB_copy(), which walks the TypeCode recursively to move exactly one value between two
 * streams. equal() compares the TypeCodes and then the stored bytes.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;

/**
 *
 * <p>An Any keeps its TypeCode and its value marshalled in
 * big-endian CDR from offset 0.
 *
 **/
public final class Any extends org.omg.CORBA.Any
{
    /**
     * A new Any is typed tk_null with no bytes, so every extract_X on it throws BAD_OPERATION.
     */
    private org.omg.CORBA.TypeCode type_ = new TypeCode(TCKind._tk_null);
    private byte[] data_ = new byte[0];
    /**
     * Number of valid bytes in data_. The buffer taken from a stream can be longer than this, so
     * every reader must stop at count_.
     */
    private int count_;

    //
    // Store a value marshalled into out
    //

    private void set(OutputStream out, org.omg.CORBA.TypeCode type)
    {
        type_ = type;
        // The stream's own buffer is kept, not a copy, so the stream must not be written to
        // afterwards.
        data_ = out.buf_;
        count_ = out.count_;
    }

    private OutputStream out()
    {
        return new OutputStream(16);
    }

    //
    // A stream on the value if it is of the specified kind
    // (aliases are stripped)
    //

    private InputStream in(int kind)
    {
        // The check uses the original type, so an Any typed as an alias of long passes
        // extract_long(). Any other kind throws BAD_OPERATION.
        if(((TypeCode)type_)._OB_getOrigType().kind_ != kind)
            throw new BAD_OPERATION();
        return (InputStream)create_input_stream();
    }

    //
    // Copy a value of the specified type from in to out
    //

    static void _OB_copy(org.omg.CORBA.portable.InputStream in,
                         org.omg.CORBA.portable.OutputStream out,
                         org.omg.CORBA.TypeCode type)
    {
        // Aliases are resolved first, so an alias copies exactly like its content type.
        TypeCode tc = ((TypeCode)type)._OB_getOrigType();
        switch(tc.kind_)
        {
        // Only size and alignment matter for a byte-for-byte copy. That is why float and enum
        // travel as 4-byte longs and double as an 8-byte longlong, and why boolean and char go as
        // a single octet without checking the value.
        case TCKind._tk_short:
        case TCKind._tk_ushort:
            out.write_short(in.read_short());
            break;
        case TCKind._tk_long:
        case TCKind._tk_ulong:
        case TCKind._tk_float:
        case TCKind._tk_enum:
            out.write_long(in.read_long());
            break;
        case TCKind._tk_double:
        case TCKind._tk_longlong:
        case TCKind._tk_ulonglong:
            out.write_longlong(in.read_longlong());
            break;
        case TCKind._tk_boolean:
        case TCKind._tk_char:
        case TCKind._tk_octet:
            out.write_octet(in.read_octet());
            break;
        case TCKind._tk_wchar:
            out.write_wchar(in.read_wchar());
            break;
        case TCKind._tk_any:
            out.write_any(in.read_any());
            break;
        case TCKind._tk_TypeCode:
            out.write_TypeCode(in.read_TypeCode());
            break;
        case TCKind._tk_Principal:
            out.write_Principal(in.read_Principal());
            break;
        case TCKind._tk_objref:
            // An object reference is copied as a plain IOR struct, with no object reference built
            // in between.
            org.omg.IOP.IORHelper.write(out, org.omg.IOP.IORHelper.read(in));
            break;
        case TCKind._tk_string:
            out.write_string(in.read_string());
            break;
        case TCKind._tk_wstring:
            out.write_wstring(in.read_wstring());
            break;
        case TCKind._tk_except:
            // An exception marshals its repository id first; its members then follow exactly as a
            // struct's do.
            out.write_string(in.read_string());
            // fall through: the members follow the repository id
        case TCKind._tk_struct:
            for(int i = 0; i < tc.memberTypes_.length; i++)
                _OB_copy(in, out, tc.memberTypes_[i]);
            break;
        case TCKind._tk_union:
        {
            // The discriminator is decoded into a temporary Any and written out before any label
            // is compared. Its bytes are then matched against each label's bytes. The default
            // label is skipped, the last match wins because the loop does not break, and when
            // nothing matches defaultIndex_ is used. A negative index copies nothing after the
            // discriminator.
            Any disc = new Any();
            disc.read_value(in, tc.discriminatorType_);
            disc.write_value(out);
            int index = tc.defaultIndex_;
            for(int i = 0; i < tc.labels_.length; i++)
            {
                if(i != tc.defaultIndex_ &&
                   java.util.Arrays.equals(disc.value(), ((Any)tc.labels_[i]).value()))
                    index = i;
            }
            if(index >= 0)
                _OB_copy(in, out, tc.memberTypes_[index]);
            break;
        }
        case TCKind._tk_sequence:
        case TCKind._tk_array:
        {
            int length = tc.length_;
            if(tc.kind_ == TCKind._tk_sequence)
            {
                // An array's length comes from the TypeCode; a sequence's length comes from the
                // stream. A ulong of 0x80000000 or more reads as a negative int and raises
                // MARSHAL. The length is written out before the elements.
                length = in.read_ulong();
                if(length < 0)
                    throw new org.omg.CORBA.MARSHAL();
                out.write_ulong(length);
            }
            for(int i = 0; i < length; i++)
                _OB_copy(in, out, tc.contentType_);
            break;
        }
        }
    }

    private byte[] value()
    {
        // Trimmed to count_ so that bytes past the value never take part in a comparison.
        return java.util.Arrays.copyOf(data_, count_);
    }

    public boolean equal(org.omg.CORBA.Any a)
    {
        // Both Anys must be this class. Equality is by encoding, so two Anys holding long 5
        // compare equal because they share the same 4 bytes.
        return a instanceof Any && type_.equal(a.type()) &&
            java.util.Arrays.equals(value(), ((Any)a).value());
    }

    public org.omg.CORBA.TypeCode type()
    {
        return type_;
    }

    public void type(org.omg.CORBA.TypeCode type)
    {
        // Only the TypeCode changes. The stored bytes stay as they are and are read as the new
        // type from then on.
        type_ = type;
    }

    public void read_value(org.omg.CORBA.portable.InputStream in,
                           org.omg.CORBA.TypeCode type)
    {
        OutputStream out = out();
        // Consumes exactly one value of type from in, so in is left positioned just after it.
        _OB_copy(in, out, type);
        set(out, type);
    }

    public void write_value(org.omg.CORBA.portable.OutputStream out)
    {
        // Walks the stored bytes by type_, copying strings, sequences and other nested parts piece
        // by piece.
        _OB_copy(create_input_stream(), out, type_);
    }

    public org.omg.CORBA.portable.OutputStream create_output_stream()
    {
        return out();
    }

    public org.omg.CORBA.portable.InputStream create_input_stream()
    {
        // Each call returns a new stream that reads the first count_ bytes from offset 0.
        return new InputStream(data_, count_, 0, false);
    }

    /**
     * Each inserter tags the value with a basic TypeCode of its kind. Extracting a different kind,
     * for example extract_long() on a short, throws BAD_OPERATION.
     */
    public short extract_short() { return in(TCKind._tk_short).read_short(); }
    public void insert_short(short v) { OutputStream o = out(); o.write_short(v); set(o, new TypeCode(TCKind._tk_short)); }
    public int extract_long() { return in(TCKind._tk_long).read_long(); }
    public void insert_long(int v) { OutputStream o = out(); o.write_long(v); set(o, new TypeCode(TCKind._tk_long)); }
    public long extract_longlong() { return in(TCKind._tk_longlong).read_longlong(); }
    public void insert_longlong(long v) { OutputStream o = out(); o.write_longlong(v); set(o, new TypeCode(TCKind._tk_longlong)); }
    public short extract_ushort() { return in(TCKind._tk_ushort).read_ushort(); }
    public void insert_ushort(short v) { OutputStream o = out(); o.write_ushort(v); set(o, new TypeCode(TCKind._tk_ushort)); }
    public int extract_ulong() { return in(TCKind._tk_ulong).read_ulong(); }
    public void insert_ulong(int v) { OutputStream o = out(); o.write_ulong(v); set(o, new TypeCode(TCKind._tk_ulong)); }
    public long extract_ulonglong() { return in(TCKind._tk_ulonglong).read_ulonglong(); }
    public void insert_ulonglong(long v) { OutputStream o = out(); o.write_ulonglong(v); set(o, new TypeCode(TCKind._tk_ulonglong)); }
    public float extract_float() { return in(TCKind._tk_float).read_float(); }
    public void insert_float(float v) { OutputStream o = out(); o.write_float(v); set(o, new TypeCode(TCKind._tk_float)); }
    public double extract_double() { return in(TCKind._tk_double).read_double(); }
    public void insert_double(double v) { OutputStream o = out(); o.write_double(v); set(o, new TypeCode(TCKind._tk_double)); }
    public boolean extract_boolean() { return in(TCKind._tk_boolean).read_boolean(); }
    public void insert_boolean(boolean v) { OutputStream o = out(); o.write_boolean(v); set(o, new TypeCode(TCKind._tk_boolean)); }
    public char extract_char() { return in(TCKind._tk_char).read_char(); }
    public void insert_char(char v) { OutputStream o = out(); o.write_char(v); set(o, new TypeCode(TCKind._tk_char)); }
    public char extract_wchar() { return in(TCKind._tk_wchar).read_wchar(); }
    public void insert_wchar(char v) { OutputStream o = out(); o.write_wchar(v); set(o, new TypeCode(TCKind._tk_wchar)); }
    public byte extract_octet() { return in(TCKind._tk_octet).read_octet(); }
    public void insert_octet(byte v) { OutputStream o = out(); o.write_octet(v); set(o, new TypeCode(TCKind._tk_octet)); }
    public org.omg.CORBA.Any extract_any() { return in(TCKind._tk_any).read_any(); }
    public void insert_any(org.omg.CORBA.Any v) { OutputStream o = out(); o.write_any(v); set(o, new TypeCode(TCKind._tk_any)); }
    public String extract_string() { return in(TCKind._tk_string).read_string(); }
    public void insert_string(String v) { OutputStream o = out(); o.write_string(v); set(o, new TypeCode(TCKind._tk_string)); }
    public String extract_wstring() { return in(TCKind._tk_wstring).read_wstring(); }
    public void insert_wstring(String v) { OutputStream o = out(); o.write_wstring(v); set(o, new TypeCode(TCKind._tk_wstring)); }
    public org.omg.CORBA.TypeCode extract_TypeCode() { return in(TCKind._tk_TypeCode).read_TypeCode(); }
    public void insert_TypeCode(org.omg.CORBA.TypeCode v) { OutputStream o = out(); o.write_TypeCode(v); set(o, new TypeCode(TCKind._tk_TypeCode)); }
    public org.omg.CORBA.Principal extract_Principal() { return in(TCKind._tk_Principal).read_Principal(); }
    public void insert_Principal(org.omg.CORBA.Principal v) { OutputStream o = out(); o.write_Principal(v); set(o, new TypeCode(TCKind._tk_Principal)); }
    public org.omg.CORBA.Object extract_Object() { return in(TCKind._tk_objref).read_Object(); }
    /**
     * With no TypeCode given, the value is tagged as a generic Object. The two-argument form lets
     * the caller supply a more specific interface TypeCode.
     */
    public void insert_Object(org.omg.CORBA.Object v) { insert_Object(v, new TypeCode(TCKind._tk_objref, "IDL:omg.org/CORBA/Object:1.0", "Object")); }
    public void insert_Object(org.omg.CORBA.Object v, org.omg.CORBA.TypeCode t) { OutputStream o = out(); o.write_Object(v); set(o, t); }

    public java.io.Serializable extract_Value() { throw new NO_IMPLEMENT(); }
    public void insert_Value(java.io.Serializable v) { throw new NO_IMPLEMENT(); }
    public void insert_Value(java.io.Serializable v, org.omg.CORBA.TypeCode t) { throw new NO_IMPLEMENT(); }
}
