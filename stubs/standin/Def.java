// A stand-in Interface Repository, not a real one: a few in-memory
// definitions served by this library's own ORB, so that the
// org.omg.CORBA.StubFor* proxies have something to talk to.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.DefinitionKindHelper;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescription;
import org.omg.CORBA.TypeDescriptionHelper;
import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ContainedPackage.DescriptionHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

//
// The servant base of the stand-in: the IRObject operations, the
// Contained ones (for a definition with a container) and the IDLType
// reference that some definitions hold
//
abstract class Def extends ObjectImpl implements InvokeHandler
{
    //
    // The servants by object key: references that arrive as arguments
    // are turned back into servants (also the lock of all state)
    //
    private static final Map<String, Def> defs_ = new HashMap<String, Def>();

    //
    // The singleton ORB makes the TypeCodes and Anys
    //
    static final ORB tcf_ = ORB.init();

    private final String[] ids_;
    private final DefinitionKind kind_;
    private boolean destroyed_;
    Def container_; // The repository, or null if not Contained
    String name_;
    String id_;
    String version_ = "1.0";
    Def typeDef_; // The IDLType this definition refers to, if any
    private String typeDefAttr_; // The attribute that holds typeDef_

    Def(DefinitionKind kind, Def container, String name, Def typeDef,
        String typeDefAttr, String... ids)
    {
        kind_ = kind;
        container_ = container;
        name_ = name;
        id_ = name == null ? "" : "IDL:" + name + ":1.0";
        typeDef_ = typeDef;
        typeDefAttr_ = typeDefAttr;
        ids_ = Arrays.copyOf(ids, ids.length + 1);
        ids_[ids.length] = "IDL:omg.org/CORBA/IRObject:1.0";
    }

    public String[] _ids()
    {
        return ids_;
    }

    //
    // Connects the servant to orb and returns the line
    // <kind> corbaloc::<host>:<port>/<key>
    //
    String connect(ORB orb)
    {
        orb.connect(this);
        org.omg.IIOP.ProfileBody p =
            ((com.veltania.CORBA.Delegate)_get_delegate())._OB_profile();
        String key = new String(p.object_key, StandardCharsets.ISO_8859_1);
        synchronized(defs_)
        {
            defs_.put(key, this);
        }
        return getClass().getSimpleName() + " corbaloc::" + p.host + ":" +
            (p.port & 0xffff) + "/" + key;
    }

    //
    // The servant of a reference to one of ours that offers interface id
    // (the helpers' read does not check it)
    //
    static Def local(org.omg.CORBA.Object ref, String id)
    {
        Def d = null;
        if(ref != null)
        {
            byte[] key = ((com.veltania.CORBA.Delegate)((ObjectImpl)ref).
                          _get_delegate())._OB_profile().object_key;
            d = defs_.get(new String(key, StandardCharsets.ISO_8859_1));
        }
        if(d == null || !Arrays.asList(d.ids_).contains(id))
            throw new BAD_PARAM();
        return d;
    }

    //
    // The TypeCode of the type, or of the attribute's or constant's type
    //
    TypeCode type()
    {
        throw new BAD_OPERATION();
    }

    //
    // The value of describe()
    //
    void describe(Any any)
    {
        TypeDescriptionHelper.insert(any, new TypeDescription(name_, id_,
            container_.id_, version_, type()));
    }

    //
    // Answers the subclass's own operations; false if op is none of them
    //
    boolean invoke(String op, InputStream in, OutputStream out)
    {
        return false;
    }

    public OutputStream _invoke(String op, InputStream in, ResponseHandler rh)
    {
        synchronized(defs_)
        {
            if(destroyed_)
                throw new OBJECT_NOT_EXIST();
            OutputStream out = rh.createReply();
            if(op.equals("_get_def_kind"))
                DefinitionKindHelper.write(out, kind_);
            else if(op.equals("destroy"))
                destroyed_ = true;
            else if(op.equals("_get_type"))
                out.write_TypeCode(type());
            else if(op.equals("_get_" + typeDefAttr_))
                out.write_Object(typeDef_);
            else if(op.equals("_set_" + typeDefAttr_))
                typeDef_ = local(IDLTypeHelper.read(in), IDLTypeHelper.id());
            else if(!(container_ != null && contained(op, in, out)) &&
                    !invoke(op, in, out))
                throw new BAD_OPERATION();
            return out;
        }
    }

    private boolean contained(String op, InputStream in, OutputStream out)
    {
        //
        // Every container here is the repository
        //
        if(op.equals("_get_absolute_name"))
            out.write_string("::" + name_);
        else if(op.equals("_get_defined_in") ||
                op.equals("_get_containing_repository"))
            out.write_Object(container_);
        else if(op.equals("describe"))
        {
            Any any = tcf_.create_any();
            describe(any);
            DescriptionHelper.write(out, new Description(kind_, any));
        }
        else if(op.equals("_get_name"))
            out.write_string(name_);
        else if(op.equals("_set_name"))
            name_ = in.read_string();
        else if(op.equals("_get_id"))
            out.write_string(id_);
        else if(op.equals("_set_id"))
            id_ = in.read_string();
        else if(op.equals("_get_version"))
            out.write_string(version_);
        else if(op.equals("_set_version"))
            version_ = in.read_string();
        else if(op.equals("move"))
        {
            container_ = local(ContainerHelper.read(in), ContainerHelper.id());
            name_ = in.read_string();
            version_ = in.read_string();
        }
        else
            return false;
        return true;
    }
}
