/*
 * Enumerates the five concurrency models as ints 0 to 4. Each constant's constructor records
 * itself in __array, and from_int() looks values up there.
 */
package com.veltania.CORBA;

//
// The concurrency models of the server side:
// blocking ( = 0 ), threaded ( = 1 ), thread_per_client ( = 2 ),
// thread_per_request ( = 3 ), thread_pool ( = 4 )
//
public final class ConcModel
{
    private int __value;
    private static int __size = 5;
    /**
     * Must be declared before the constants: static initialisers run in textual order, and each
     * constructor stores itself into this array.
     */
    private static ConcModel[] __array = new ConcModel[__size];

    public static final int _blocking = 0;
    public static final ConcModel blocking = new ConcModel(_blocking);
    public static final int _threaded = 1;
    public static final ConcModel threaded = new ConcModel(_threaded);
    public static final int _thread_per_client = 2;
    public static final ConcModel thread_per_client =
        new ConcModel(_thread_per_client);
    public static final int _thread_per_request = 3;
    public static final ConcModel thread_per_request =
        new ConcModel(_thread_per_request);
    public static final int _thread_pool = 4;
    public static final ConcModel thread_pool = new ConcModel(_thread_pool);

    public int value()
    {
        return __value;
    }

    public static ConcModel from_int(int value)
    {
        // A value outside 0..4 throws ArrayIndexOutOfBoundsException.
        return __array[value];
    }

    protected ConcModel(int value)
    {
        __value = value;
        __array[__value] = this;
    }
}
