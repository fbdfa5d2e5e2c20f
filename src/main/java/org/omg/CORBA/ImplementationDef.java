package org.omg.CORBA;

/** The implementation definition of an object; a type only.
*/
public interface ImplementationDef
{
} // interface ImplementationDef
