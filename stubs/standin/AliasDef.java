// Stand-in Interface Repository (see Def): an alias of a type.
package standin;

import org.omg.CORBA.AliasDefHelper;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypedefDefHelper;

final class AliasDef extends Def
{
    AliasDef(Def repository, Def original)
    {
        // The name is fixed as Row here, whereas a real create_alias takes its name and id from
        // the caller.
        super(DefinitionKind.dk_Alias, repository, "Row", original,
              "original_type_def", AliasDefHelper.id(), TypedefDefHelper.id(),
              ContainedHelper.id(), IDLTypeHelper.id());
    }

    TypeCode type()
    {
        return tcf_.create_alias_tc(id_, name_, typeDef_.type());
    }
}
