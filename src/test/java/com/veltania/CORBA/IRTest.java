/*
 * Serves the repository from standin.IRStandIn.connect on a loopback ORB and drives it through
 * typed StubFor* stubs. Each check confirms that a change made through one call shows up in later
 * reads, including across related definitions. connect returns one line per definition with a
 * string reference after its first space. proxy() resolves that reference and gives its delegate
 * to a new stub, so calls on the stub go to the served object. The ORB runs on a daemon thread and
 * is shut down in the finally block.
 */
package com.veltania.CORBA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.ArrayDef;
import org.omg.CORBA.AttributeDef;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.ConstantDescriptionHelper;
import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.StubForAliasDef;
import org.omg.CORBA.StubForArrayDef;
import org.omg.CORBA.StubForAttributeDef;
import org.omg.CORBA.StubForConstantDef;
import org.omg.CORBA.StubForContained;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeDescriptionHelper;
import org.omg.CORBA.portable.ObjectImpl;

//
// The StubFor* proxies read and change the stand-in repository
//
public class IRTest
{
    /**
     * This field is set at the start of the test and read by proxy().
     */
    private org.omg.CORBA.ORB orb_;

    /**
     * The reference is everything after the first space; if there is no space, indexOf returns -1
     * and the whole line is used. Copying the delegate lets the typed stub invoke through the
     * resolved reference.
     */
    private ObjectImpl proxy(String line, ObjectImpl stub)
    {
        String url = line.substring(line.indexOf(' ') + 1);
        stub._set_delegate(((ObjectImpl)orb_.string_to_object(url)).
                           _get_delegate());
        return stub;
    }

    @Test(timeout = 30000)
    public void proxiesReadAndChangeTheStandIn() throws Exception
    {
        java.util.Properties props = new java.util.Properties();
        props.setProperty("ooc.boa.host", java.net.InetAddress.
                          getLoopbackAddress().getHostAddress());
        // Port 0 asks the system for any free port, so the test does not depend on a fixed port.
        props.setProperty("ooc.boa.port", "0");
        orb_ = org.omg.CORBA.ORB.init(new String[0], props);
        // The casts below rely on the order of lines: primitive, array, alias, attribute, then
        // constant.
        String[] lines = standin.IRStandIn.connect(orb_);
        Thread server = new Thread(orb_::run);
        // A daemon thread cannot keep the JVM alive if run() never returns after a timeout.
        server.setDaemon(true);
        server.start();
        try
        {
            Contained primitive =
                (Contained)proxy(lines[0], new StubForContained());
            ArrayDef array = (ArrayDef)proxy(lines[1], new StubForArrayDef());
            AliasDef alias = (AliasDef)proxy(lines[2], new StubForAliasDef());
            AttributeDef attribute =
                (AttributeDef)proxy(lines[3], new StubForAttributeDef());
            ConstantDef constant =
                (ConstantDef)proxy(lines[4], new StubForConstantDef());

            assertEquals("::long", primitive.absolute_name());
            assertEquals("IDL:long:1.0", primitive.id());
            assertEquals(DefinitionKind.dk_Repository,
                         primitive.containing_repository().def_kind());
            assertEquals(DefinitionKind.dk_Primitive, primitive.def_kind());
            assertEquals("long", TypeDescriptionHelper.extract(
                primitive.describe().value).name);
            primitive.version("2.0");
            assertEquals("2.0", primitive.version());

            assertEquals(DefinitionKind.dk_Array, array.def_kind());
            assertEquals(4, array.type().length());
            assertEquals(TCKind.tk_long, array.element_type().kind());
            // Changing the length must also change the TypeCode reported by type(), from 4 to 7.
            array.length(7);
            assertEquals(7, array.length());
            assertEquals(7, array.type().length());

            // After the rename, both the absolute name and the alias TypeCode's name follow, and
            // its content type still reports the array, now with length 7.
            alias.name("Matrix");
            assertEquals("::Matrix", alias.absolute_name());
            assertEquals("Matrix", alias.type().name());
            assertEquals(7, alias.type().content_type().length());
            assertEquals(7, alias.original_type_def().type().length());
            // Retargeting the alias to the array's element definition must make the alias
            // TypeCode's content type long.
            alias.original_type_def(array.element_type_def());
            assertEquals(TCKind.tk_long, alias.type().content_type().kind());

            assertEquals(TCKind.tk_long, attribute.type().kind());
            attribute.mode(AttributeMode.ATTR_READONLY);
            assertEquals(AttributeMode.ATTR_READONLY, AttributeDescriptionHelper.
                extract(attribute.describe().value).mode);
            // alias.original_type_def() is now the long element definition, so the attribute
            // becomes long-typed. move then renames it to "size" with version "3.0" inside its
            // current container.
            attribute.type_def(alias.original_type_def());
            attribute.move(attribute.defined_in(), "size", "3.0");
            assertEquals("::size", attribute.absolute_name());
            assertEquals("3.0", attribute.version());

            org.omg.CORBA.Any value = orb_.create_any();
            value.insert_long(7);
            constant.value(value);
            assertEquals(7, ConstantDescriptionHelper.extract(
                constant.describe().value).value.extract_long());
            assertEquals(TCKind.tk_long, constant.type().kind());
            IDLType type = constant.type_def();
            assertEquals(TCKind.tk_long, type.type().kind());
            // After both destroys, each later call on either object must raise OBJECT_NOT_EXIST.
            type.destroy();
            constant.destroy();
            for(Runnable call : new Runnable[] { constant::name, type::type })
            {
                try
                {
                    call.run();
                    fail();
                }
                catch(OBJECT_NOT_EXIST ex)
                {
                }
            }
        }
        finally
        {
            // shutdown(true) waits for completion, so run() returns and the server thread ends.
            orb_.shutdown(true);
        }
    }
}
