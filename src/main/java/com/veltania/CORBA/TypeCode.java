/*
 * Represents every TypeCode kind with one class, where only the fields that belong to the kind are
 * filled in. Each accessor first checks the kind and throws BadKind for kinds the field does not
 * apply to; member accessors also throw Bounds for indices outside memberNames_. _OB_resolve walks
 * down member and content types, counting levels, and gives each unresolved child whose recOffset_
 * matches the level the outer TypeCode as its content type. equal compares every field
 * structurally but stops at recursive references, and equivalent strips aliases from both sides
 * before calling equal.
 */
package com.veltania.CORBA;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

/**
 *
 * <p>One TypeCode class for every kind. A recursive sequence
 * refers to the TypeCode <tt>recOffset_</tt> levels up, which
 * fills in its content type when it is created.
 *
 **/
public final class TypeCode extends org.omg.CORBA.TypeCode
{
    int kind_;
    String id_ = "";
    String name_ = "";
    String[] memberNames_ = new String[0];
    /**
     * When this is null, equal skips the per-member type comparison.
     */
    org.omg.CORBA.TypeCode[] memberTypes_; // null for enums
    /**
     * When this is null, equal skips the label comparison.
     */
    org.omg.CORBA.Any[] labels_; // unions only
    org.omg.CORBA.TypeCode discriminatorType_;
    /**
     * Stays -1 unless set, which CORBA's default_index reports as a union without a default
     * member.
     */
    int defaultIndex_ = -1;
    int length_;
    org.omg.CORBA.TypeCode contentType_;
    /**
     * Zero marks an ordinary TypeCode; equal and _OB_resolve never descend into the contentType_
     * of a TypeCode whose offset is nonzero, which keeps them out of the cycle.
     */
    int recOffset_;

    TypeCode(int kind)
    {
        kind_ = kind;
    }

    /**
     * Null id or name becomes "", so equal can call equals on them without a null check.
     */
    TypeCode(int kind, String id, String name)
    {
        kind_ = kind;
        id_ = id == null ? "" : id;
        name_ = name == null ? "" : name;
    }

    //
    // Return the TypeCode without any aliases
    //

    public TypeCode _OB_getOrigType()
    {
        TypeCode tc = this;
        // For example, an alias of an alias of a struct returns the struct; each alias's content
        // type is cast to this class.
        while(tc.kind_ == TCKind._tk_alias)
            tc = (TypeCode)tc.contentType_;
        return tc;
    }

    //
    // Give each unresolved recursive sequence below this TypeCode
    // whose offset reaches <tt>outer</tt> its content type
    //

    void _OB_resolve(TypeCode outer, int depth)
    {
        org.omg.CORBA.TypeCode[] children = memberTypes_;
        // A node with a content type, or a recursive node, has that content type as its only
        // child; an unresolved recursive node yields {null}, which the loop skips.
        if(contentType_ != null || recOffset_ != 0)
            children = new org.omg.CORBA.TypeCode[] { contentType_ };
        for(int i = 0; children != null && i < children.length; i++)
        {
            TypeCode c = (TypeCode)children[i];
            if(c == null)
                continue;
            // If the walk starts with depth 1, a direct child with recOffset_ 1 gets outer; a
            // child nested one struct deeper is reached at depth 2, so it needs recOffset_ 2.
            if(c.recOffset_ == depth && c.contentType_ == null)
                c.contentType_ = outer;
            else if(c.recOffset_ == 0)
                c._OB_resolve(outer, depth + 1);
        }
    }

    /**
     * Takes exactly three kinds; callers repeat a kind when fewer apply.
     */
    private void check(int kind1, int kind2, int kind3) throws BadKind
    {
        if(kind_ != kind1 && kind_ != kind2 && kind_ != kind3)
            throw new BadKind();
    }

    private void checkIndex(int index) throws Bounds
    {
        // The limit comes from memberNames_, so member_type and member_label rely on memberTypes_
        // and labels_ having the same length.
        if(index < 0 || index >= memberNames_.length)
            throw new Bounds();
    }

    public boolean equal(org.omg.CORBA.TypeCode tc)
    {
        if(tc == this)
            return true;
        if(!(tc instanceof TypeCode))
            return false;
        TypeCode t = (TypeCode)tc;
        // Cheap scalar fields are compared first, so the per-member loop only runs when the member
        // counts match.
        if(t.kind_ != kind_ || !t.id_.equals(id_) || !t.name_.equals(name_) ||
           t.length_ != length_ || t.recOffset_ != recOffset_ ||
           t.defaultIndex_ != defaultIndex_ ||
           t.memberNames_.length != memberNames_.length)
            return false;
        for(int i = 0; i < memberNames_.length; i++)
        {
            // && binds tighter than ||, so a null memberTypes_ (enums) or labels_ (non-unions)
            // just skips that comparison.
            if(!memberNames_[i].equals(t.memberNames_[i]) ||
               memberTypes_ != null && !memberTypes_[i].equal(t.memberTypes_[i]) ||
               labels_ != null && !labels_[i].equal(t.labels_[i]))
                return false;
        }
        if(discriminatorType_ != null && !discriminatorType_.equal(t.discriminatorType_))
            return false;
        //
        // A recursive sequence compares by its offset alone
        //
        if(recOffset_ == 0 && contentType_ != null && !contentType_.equal(t.contentType_))
            return false;
        return true;
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc)
    {
        // Only the top-level aliases go; members are still compared with equal. An alias of long
        // is equivalent to long but not equal to it.
        return tc instanceof TypeCode && _OB_getOrigType().equal(((TypeCode)tc)._OB_getOrigType());
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public TCKind kind()
    {
        return TCKind.from_int(kind_);
    }

    public String id() throws BadKind
    {
        switch(kind_)
        {
        case TCKind._tk_objref:
        case TCKind._tk_struct:
        case TCKind._tk_union:
        case TCKind._tk_enum:
        case TCKind._tk_alias:
        case TCKind._tk_except:
            return id_;
        }
        throw new BadKind();
    }

    public String name() throws BadKind
    {
        // id() is called only for its BadKind check; name applies to the same six kinds.
        id();
        return name_;
    }

    public int member_count() throws BadKind
    {
        // Four kinds are allowed here because check takes three, so except is tested first.
        if(kind_ != TCKind._tk_except)
            check(TCKind._tk_struct, TCKind._tk_union, TCKind._tk_enum);
        return memberNames_.length;
    }

    public String member_name(int index) throws BadKind, Bounds
    {
        // The kind check is reused from member_count, so enums pass here, but member_type rejects
        // them because their memberTypes_ is null.
        member_count();
        checkIndex(index);
        return memberNames_[index];
    }

    public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds
    {
        check(TCKind._tk_struct, TCKind._tk_union, TCKind._tk_except);
        checkIndex(index);
        return memberTypes_[index];
    }

    public org.omg.CORBA.Any member_label(int index) throws BadKind, Bounds
    {
        check(TCKind._tk_union, TCKind._tk_union, TCKind._tk_union);
        checkIndex(index);
        return labels_[index];
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind
    {
        check(TCKind._tk_union, TCKind._tk_union, TCKind._tk_union);
        return discriminatorType_;
    }

    public int default_index() throws BadKind
    {
        check(TCKind._tk_union, TCKind._tk_union, TCKind._tk_union);
        return defaultIndex_;
    }

    public int length() throws BadKind
    {
        // wstring is tested on its own for the same reason, giving four kinds with a length.
        if(kind_ != TCKind._tk_wstring)
            check(TCKind._tk_string, TCKind._tk_sequence, TCKind._tk_array);
        return length_;
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind
    {
        // For a recursive TypeCode this stays null until _OB_resolve fills it in.
        check(TCKind._tk_sequence, TCKind._tk_array, TCKind._tk_alias);
        return contentType_;
    }

    public short fixed_digits() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public short fixed_scale() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public short member_visibility(int index) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public short type_modifier() { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.TypeCode concrete_base_type() { throw new org.omg.CORBA.NO_IMPLEMENT(); }
}
