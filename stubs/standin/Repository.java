// Stand-in Interface Repository (see Def): the repository, the container
// of every definition.
package standin;

import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.RepositoryHelper;

final class Repository extends Def
{
    Repository()
    {
        super(DefinitionKind.dk_Repository, null, null, null, null,
              RepositoryHelper.id(), ContainerHelper.id());
    }
}
