// Stand-in Interface Repository (see Def): a constant.
package standin;

import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDefHelper;
import org.omg.CORBA.ConstantDescription;
import org.omg.CORBA.ConstantDescriptionHelper;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final class ConstantDef extends Def
{
    private Any value_ = tcf_.create_any();

    ConstantDef(Def repository, Def type)
    {
        super(DefinitionKind.dk_Constant, repository, "MAX", type, "type_def",
              ConstantDefHelper.id(), ContainedHelper.id());
        // The value starts as long 100 here, whereas a real create_constant takes it from the
        // caller.
        value_.insert_long(100);
    }

    TypeCode type()
    {
        return typeDef_.type();
    }

    void describe(Any any)
    {
        ConstantDescriptionHelper.insert(any, new ConstantDescription(name_,
            id_, container_.id_, version_, type(), value_));
    }

    boolean invoke(String op, InputStream in, OutputStream out)
    {
        if(op.equals("_get_value"))
            out.write_any(value_);
        else if(op.equals("_set_value"))
            value_ = in.read_any();
        else
            return false;
        return true;
    }
}
