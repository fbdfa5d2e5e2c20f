/*
 * Builds TypeCodes for primitive and constructed types, plus empty Any values and CDR output
 * streams, without a BOA or any connection. Each factory fills fields of a new TypeCode that
 * OutputStream.writeTypeCodeRec later reads. Structs, exceptions and unions get member names and
 * types, and unions also get labels and a default index. Aliases, sequences and arrays get a
 * content type; strings, sequences and arrays a length; recursive sequences a recursion offset.
 * The operations that need a full ORB throw NO_IMPLEMENT.
 */
package com.veltania.CORBA;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TCKind;

/**
 *
 * <p>The ORB singleton: the TypeCode factory and
 * <tt>create_any</tt>. Everything else needs a full ORB.
 *
 **/
public class ORBSingleton extends org.omg.CORBA.ORB
{
    //
    // TypeCode factory
    //

    public org.omg.CORBA.TypeCode get_primitive_tc(TCKind kind)
    {
        int k = kind.value();
        // Accepts the kinds up to tk_Principal, tk_string, tk_wstring, and tk_longlong through
        // tk_wchar. The constructed kinds between them raise BAD_PARAM. For example, tk_long
        // passes, while tk_struct and tk_sequence fail.
        if(k > TCKind._tk_Principal && k != TCKind._tk_string &&
           k != TCKind._tk_wstring &&
           (k < TCKind._tk_longlong || k > TCKind._tk_wchar))
            throw new org.omg.CORBA.BAD_PARAM();
        return new TypeCode(k);
    }

    public org.omg.CORBA.TypeCode create_struct_tc(String id, String name,
                                                   org.omg.CORBA.StructMember[] members)
    {
        // Struct and exception TypeCodes share createStruct and differ only in kind.
        return createStruct(TCKind._tk_struct, id, name, members);
    }

    public org.omg.CORBA.TypeCode create_exception_tc(String id, String name,
                                                      org.omg.CORBA.StructMember[] members)
    {
        return createStruct(TCKind._tk_except, id, name, members);
    }

    private TypeCode createStruct(int kind, String id, String name,
                                  org.omg.CORBA.StructMember[] members)
    {
        TypeCode tc = new TypeCode(kind, id, name);
        // Names and types go into new arrays with one slot per member, so the caller's array is
        // not kept.
        tc.memberNames_ = new String[members.length];
        tc.memberTypes_ = new org.omg.CORBA.TypeCode[members.length];
        for(int i = 0; i < members.length; i++)
        {
            tc.memberNames_[i] = members[i].name;
            tc.memberTypes_[i] = members[i].type;
        }
        tc._OB_resolve(tc, 1);
        return tc;
    }

    public org.omg.CORBA.TypeCode create_union_tc(String id, String name,
                                                  org.omg.CORBA.TypeCode discriminator_type,
                                                  org.omg.CORBA.UnionMember[] members)
    {
        TypeCode tc = new TypeCode(TCKind._tk_union, id, name);
        tc.discriminatorType_ = discriminator_type;
        tc.memberNames_ = new String[members.length];
        tc.memberTypes_ = new org.omg.CORBA.TypeCode[members.length];
        tc.labels_ = new org.omg.CORBA.Any[members.length];
        for(int i = 0; i < members.length; i++)
        {
            tc.memberNames_[i] = members[i].name;
            tc.memberTypes_[i] = members[i].type;
            // OutputStream writes each label's value except the default member's, and for that
            // member it writes a zero of the discriminator's type. If several labels are octets,
            // the last one becomes the default.
            tc.labels_[i] = members[i].label;
            //
            // The default member is labelled with the octet 0
            //
            if(members[i].label.type().kind().value() == TCKind._tk_octet)
                tc.defaultIndex_ = i;
        }
        tc._OB_resolve(tc, 1);
        return tc;
    }

    public org.omg.CORBA.TypeCode create_enum_tc(String id, String name,
                                                 String[] members)
    {
        TypeCode tc = new TypeCode(TCKind._tk_enum, id, name);
        // The names array is cloned, so later edits by the caller don't reach the TypeCode. No
        // member types are set, and OutputStream then writes the names only.
        tc.memberNames_ = members.clone();
        return tc;
    }

    public org.omg.CORBA.TypeCode create_alias_tc(String id, String name,
                                                  org.omg.CORBA.TypeCode original_type)
    {
        TypeCode tc = new TypeCode(TCKind._tk_alias, id, name);
        // The original type is written nested inside the alias's encapsulation.
        tc.contentType_ = original_type;
        return tc;
    }

    public org.omg.CORBA.TypeCode create_interface_tc(String id, String name)
    {
        return new TypeCode(TCKind._tk_objref, id, name);
    }

    public org.omg.CORBA.TypeCode create_string_tc(int bound)
    {
        TypeCode tc = new TypeCode(TCKind._tk_string);
        tc.length_ = bound;
        return tc;
    }

    public org.omg.CORBA.TypeCode create_wstring_tc(int bound)
    {
        TypeCode tc = new TypeCode(TCKind._tk_wstring);
        tc.length_ = bound;
        return tc;
    }

    public org.omg.CORBA.TypeCode create_sequence_tc(int bound,
                                                     org.omg.CORBA.TypeCode element_type)
    {
        TypeCode tc = new TypeCode(TCKind._tk_sequence);
        tc.length_ = bound;
        tc.contentType_ = element_type;
        return tc;
    }

    public org.omg.CORBA.TypeCode create_recursive_sequence_tc(int bound, int offset)
    {
        TypeCode tc = new TypeCode(TCKind._tk_sequence);
        tc.length_ = bound;
        // offset counts enclosing TypeCodes outward from this sequence, so 1 names the TypeCode
        // that directly contains it, as when a struct holds a sequence of itself. No content type
        // is set; OutputStream writes an indirection to that enclosing TypeCode instead.
        tc.recOffset_ = offset;
        return tc;
    }

    public org.omg.CORBA.TypeCode create_array_tc(int length,
                                                  org.omg.CORBA.TypeCode element_type)
    {
        TypeCode tc = new TypeCode(TCKind._tk_array);
        // For an array, length_ is the fixed element count, which is written after the element
        // type.
        tc.length_ = length;
        tc.contentType_ = element_type;
        return tc;
    }

    public org.omg.CORBA.Any create_any()
    {
        return new Any();
    }

    public org.omg.CORBA.portable.OutputStream create_output_stream()
    {
        return new OutputStream();
    }

    //
    // Not available from the singleton
    //

    protected void set_parameters(String[] args, java.util.Properties props) { throw new NO_IMPLEMENT(); }
    /**
     * ORB overrides both set_parameters, object_to_string, string_to_object, create_list,
     * create_named_value and create_environment. The other operations here throw NO_IMPLEMENT on
     * an ORB too.
     */
    protected void set_parameters(java.applet.Applet app, java.util.Properties props) { throw new NO_IMPLEMENT(); }
    public String[] list_initial_services() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Object resolve_initial_references(String id) { throw new NO_IMPLEMENT(); }
    public String object_to_string(org.omg.CORBA.Object obj) { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Object string_to_object(String str) { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.NVList create_list(int count) { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.NamedValue create_named_value(String name, org.omg.CORBA.Any value, int flags) { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.ExceptionList create_exception_list() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.ContextList create_context_list() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Context get_default_context() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Environment create_environment() { throw new NO_IMPLEMENT(); }
    public void send_multiple_requests_oneway(org.omg.CORBA.Request[] req) { throw new NO_IMPLEMENT(); }
    public void send_multiple_requests_deferred(org.omg.CORBA.Request[] req) { throw new NO_IMPLEMENT(); }
    public boolean poll_next_response() { throw new NO_IMPLEMENT(); }
    public org.omg.CORBA.Request get_next_response() { throw new NO_IMPLEMENT(); }
}
