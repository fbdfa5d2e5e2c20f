// Stand-in Interface Repository (see Def): an attribute.
package standin;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDefHelper;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.AttributeModeHelper;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final class AttributeDef extends Def
{
    /**
     * Mode and name are fixed here (normal, count), whereas a real create_attribute takes both
     * from the caller.
     */
    private AttributeMode mode_ = AttributeMode.ATTR_NORMAL;

    AttributeDef(Def repository, Def type)
    {
        super(DefinitionKind.dk_Attribute, repository, "count", type,
              "type_def", AttributeDefHelper.id(), ContainedHelper.id());
    }

    TypeCode type()
    {
        return typeDef_.type();
    }

    void describe(Any any)
    {
        AttributeDescriptionHelper.insert(any, new AttributeDescription(name_,
            id_, container_.id_, version_, type(), mode_));
    }

    boolean invoke(String op, InputStream in, OutputStream out)
    {
        if(op.equals("_get_mode"))
            AttributeModeHelper.write(out, mode_);
        else if(op.equals("_set_mode"))
            mode_ = AttributeModeHelper.read(in);
        else
            return false;
        return true;
    }
}
