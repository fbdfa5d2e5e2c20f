// Stand-in Interface Repository (see Def): an anonymous array type.
package standin;

import org.omg.CORBA.ArrayDefHelper;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLTypeHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

final class ArrayDef extends Def
{
    /**
     * The length starts at 4 here, whereas a real create_array takes it from the caller.
     */
    private int length_ = 4;

    ArrayDef(Def element)
    {
        super(DefinitionKind.dk_Array, null, null, element, "element_type_def",
              ArrayDefHelper.id(), IDLTypeHelper.id());
    }

    TypeCode type()
    {
        return tcf_.create_array_tc(length_, typeDef_.type());
    }

    boolean invoke(String op, InputStream in, OutputStream out)
    {
        if(op.equals("_get_length"))
            out.write_ulong(length_);
        else if(op.equals("_set_length"))
            length_ = in.read_ulong();
        else if(op.equals("_get_element_type"))
            out.write_TypeCode(typeDef_.type());
        else
            return false;
        return true;
    }
}
