// The example: reads and changes the definitions of the stand-in
// Interface Repository (stubs/standin) through the StubFor* proxies.
// Arguments: the URLs the stand-in prints, in its order (primitive,
// array, alias, attribute, constant).

import org.omg.CORBA.*;
import org.omg.CORBA.portable.ObjectImpl;

public class IRExample
{
    /**
     * The ORB that proxy() resolves URLs with; main sets it before the first proxy() call.
     */
    static ORB orb_;
    /**
     * Indexed by a DefinitionKind value, so the order here must follow that enum. A kind value of
     * 18 or more would throw ArrayIndexOutOfBoundsException.
     */
    static final String[] KINDS = ("none all Attribute Constant Exception " +
        "Interface Module Operation Typedef Alias Struct Union Enum " +
        "Primitive String Sequence Array Repository").split(" ");

    public static void main(String[] args) throws Exception
    {
        // The ORB gets no command-line arguments, because args holds only the URLs; its settings
        // come from the system properties.
        orb_ = ORB.init(new String[0], System.getProperties());
        // No narrow or _is_a check is made, so URLs given in the wrong order fail only at the
        // first call on the wrong stub.
        Contained primitive = (Contained)proxy(args[0], new StubForContained());
        ArrayDef array = (ArrayDef)proxy(args[1], new StubForArrayDef());
        AliasDef alias = (AliasDef)proxy(args[2], new StubForAliasDef());
        AttributeDef attribute =
            (AttributeDef)proxy(args[3], new StubForAttributeDef());
        ConstantDef constant =
            (ConstantDef)proxy(args[4], new StubForConstantDef());
        // Pass 0 prints the definitions and then changes them; pass 1 prints them again so the
        // changes show.
        for(int pass = 0; pass < 2; pass++)
        {
            print(primitive);
            // The array is not passed to print(), which takes a Contained, so only its kind and
            // its own attributes are shown.
            System.out.println("  kind " + KINDS[array.def_kind().value()] +
                               ", length " + array.length() + ", type " +
                               tc(array.type()) + ", element_type " +
                               tc(array.element_type()) +
                               ", element_type_def " +
                               ref(array.element_type_def()));
            print(alias);
            System.out.println("    type " + tc(alias.type()) +
                               ", original_type_def " +
                               ref(alias.original_type_def()));
            print(attribute);
            System.out.println("    type " + tc(attribute.type()) +
                               ", type_def " + ref(attribute.type_def()) +
                               ", mode " + (attribute.mode().value() ==
                                            AttributeMode._ATTR_NORMAL ?
                                            "normal" : "readonly"));
            print(constant);
            System.out.println("    type " + tc(constant.type()) +
                               ", type_def " + ref(constant.type_def()) +
                               ", value " + constant.value().extract_long());
            if(pass == 0)
            {
                System.out.println("-- rename Row to Matrix, move MAX to" +
                                   " LIMIT 2.0, array length 8");
                alias.name("Matrix");
                // The container is the constant's current one, so this only changes its name and
                // its version ("2.0"); the value is not touched.
                constant.move(constant.defined_in(), "LIMIT", "2.0");
                array.length(8);
            }
        }
        orb_.shutdown(true);
    }

    static ObjectImpl proxy(String url, ObjectImpl stub)
    {
        // The typed stub takes over the resolved reference's delegate, so its calls use that
        // reference's IOR and connection.
        stub._set_delegate(((ObjectImpl)orb_.string_to_object(url)).
                           _get_delegate());
        return stub;
    }

    static void print(Contained c)
    {
        System.out.println(c.absolute_name() + ": kind " +
                           KINDS[c.def_kind().value()] + ", name " + c.name() +
                           ", id " + c.id() + ", version " + c.version() +
                           ", describe " + describe(c.describe()));
        System.out.println("    defined_in " + ref(c.defined_in()) +
                           ", containing_repository " +
                           ref(c.containing_repository()));
    }

    //
    // The kind and name of a description (name leads all three structs)
    //
    static String describe(org.omg.CORBA.ContainedPackage.Description d)
    {
        // The first string is read straight from the value's stream, without checking the Any's
        // TypeCode.
        return KINDS[d.kind.value()] + " " +
            d.value.create_input_stream().read_string();
    }

    //
    // The type id in a reference's IOR
    //
    static String ref(org.omg.CORBA.Object o)
    {
        // Works only for references whose delegate is this ORB's Delegate; a nil reference throws
        // NullPointerException.
        return ((com.veltania.CORBA.Delegate)((ObjectImpl)o).
                _get_delegate())._OB_IOR().type_id;
    }

    static String tc(TypeCode t) throws Exception
    {
        // Recurses through arrays and aliases. An array of 4 longs gives "long[4]", and an alias
        // Row of it gives "Row = long[4]". Every other kind except long prints as its number.
        switch(t.kind().value())
        {
        case TCKind._tk_array:
            return tc(t.content_type()) + "[" + t.length() + "]";
        case TCKind._tk_alias:
            return t.name() + " = " + tc(t.content_type());
        default:
            return t.kind() == TCKind.tk_long ? "long" :
                "TCKind " + t.kind().value();
        }
    }
}
