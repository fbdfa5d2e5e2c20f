package com.veltania.OCI;

//
// A byte buffer with a current position, used for sending and
// receiving messages
//
public final class Buffer
{
    private byte[] data_;
    private int pos_;

    public Buffer()
    {
        data_ = new byte[0];
    }

    public Buffer(int len)
    {
        data_ = new byte[len];
    }

    //
    // Keep a copy of the first len bytes of src, position 0
    //
    public void data(byte[] src, int len)
    {
        data_ = java.util.Arrays.copyOf(src, len);
        pos_ = 0;
    }

    public byte[] data()
    {
        return data_;
    }

    public int length()
    {
        return data_.length;
    }

    public int pos()
    {
        return pos_;
    }

    public void advance(int n)
    {
        pos_ += n;
    }

    public int rest()
    {
        return data_.length - pos_;
    }

    public boolean is_full()
    {
        return pos_ == data_.length;
    }

    //
    // Change the length, keeping the contents and the position
    //
    public void realloc(int newLength)
    {
        data_ = java.util.Arrays.copyOf(data_, newLength);
    }
}
