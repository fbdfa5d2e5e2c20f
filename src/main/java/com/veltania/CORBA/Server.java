package com.veltania.CORBA;

import com.veltania.OCI.Acceptor;

/**
 *
 * <p>A server receives and dispatches requests arriving
 * through its acceptor
 *
 **/
abstract class Server
{
    //
    // Template methods
    //

    abstract void _destroy();

    abstract Acceptor acceptor();

    abstract void disable();

    //
    // Serve; returns whether something was dispatched
    //

    abstract boolean run();
}
