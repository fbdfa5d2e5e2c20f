/*
 * Keeps the named values of a dynamic request in insertion order. add_value is the only way to add
 * an entry, and add, add_item and remove throw NO_IMPLEMENT.
 */
package com.veltania.CORBA;

import org.omg.CORBA.Bounds;

/**
 *
 * <p>A list of named values: the arguments of a dynamic request
 *
 **/
public final class NVList extends org.omg.CORBA.NVList
{
    private java.util.Vector list_ = new java.util.Vector();

    NVList()
    {
    }

    public int count()
    {
        return list_.size();
    }

    public org.omg.CORBA.NamedValue add(int flags) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.NamedValue add_item(String name, int flags) { throw new org.omg.CORBA.NO_IMPLEMENT(); }

    public org.omg.CORBA.NamedValue add_value(String name,
                                              org.omg.CORBA.Any value,
                                              int flags)
    {
        // The new value is appended, so its index equals the count before the call.
        NamedValue nv = new NamedValue(name, value, flags);
        list_.addElement(nv);
        return nv;
    }

    public org.omg.CORBA.NamedValue item(int index)
        throws Bounds
    {
        // Valid indexes run from 0 to count() - 1, so on an empty list every index throws Bounds.
        if(index < 0 || index >= list_.size())
            throw new Bounds();
        return (org.omg.CORBA.NamedValue)list_.elementAt(index);
    }

    public void remove(int index) throws Bounds { throw new org.omg.CORBA.NO_IMPLEMENT(); }
}
