// A stand-in Interface Repository, not a real one (see Def): starts an
// ORB, serves a repository with a primitive type, an array of it, an
// alias of the array, an attribute and a constant, and prints one line
// per definition: <kind> corbaloc::<host>:<port>/<key>
// The host and port are ooc.boa.host and ooc.boa.port.
package standin;

public final class IRStandIn
{
    //
    // Makes the repository and its definitions, connects them to orb
    // and returns their lines (the URL follows the first blank)
    //
    public static String[] connect(org.omg.CORBA.ORB orb)
    {
        Repository repository = new Repository();
        PrimitiveDef primitive = new PrimitiveDef(repository);
        ArrayDef array = new ArrayDef(primitive);
        Def[] defs = { primitive, array, new AliasDef(repository, array),
                       new AttributeDef(repository, primitive),
                       new ConstantDef(repository, primitive) };
        repository.connect(orb);
        String[] lines = new String[defs.length];
        for(int i = 0; i < defs.length; i++)
            lines[i] = defs[i].connect(orb);
        return lines;
    }

    public static void main(String[] args)
    {
        org.omg.CORBA.ORB orb =
            org.omg.CORBA.ORB.init(args, System.getProperties());
        for(String line : connect(orb))
            System.out.println(line);
        System.out.flush();
        orb.run();
    }
}
