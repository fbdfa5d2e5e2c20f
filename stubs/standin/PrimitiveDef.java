// Stand-in Interface Repository (see Def): the primitive type long,
// served as a Contained too.
package standin;

import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.PrimitiveDefHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

final class PrimitiveDef extends Def
{
    PrimitiveDef(Def repository)
    {
        super(DefinitionKind.dk_Primitive, repository, "long", null, null,
              PrimitiveDefHelper.id(), IDLTypeHelper.id(), ContainedHelper.id());
    }

    TypeCode type()
    {
        return tcf_.get_primitive_tc(TCKind.tk_long);
    }
}
