/*
 * Holds a principal's name as raw bytes, empty until set, stored and returned uncopied.
 */
package com.veltania.CORBA;

public final class Principal extends org.omg.CORBA.Principal
{
    private byte[] name_ = new byte[0];

    public void name(byte[] value)
    {
        name_ = value;
    }

    public byte[] name()
    {
        return name_;
    }
}
