package com.veltania.CORBA;

/**
 *
 * <p>A named value: an argument or result of a dynamic request
 *
 **/
public final class NamedValue extends org.omg.CORBA.NamedValue
{
    private String name_;
    private org.omg.CORBA.Any value_;
    private int flags_;

    NamedValue(String name, org.omg.CORBA.Any value, int flags)
    {
        name_ = name;
        value_ = value;
        flags_ = flags;
    }

    public String name()
    {
        return name_;
    }

    public org.omg.CORBA.Any value()
    {
        return value_;
    }

    public int flags()
    {
        return flags_;
    }
}
