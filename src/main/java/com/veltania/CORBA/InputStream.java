/*
 * Decodes CDR-encoded data from a byte array: every read starts at pos_ and advances it.
 * Multi-byte values are first aligned to their own size, and swap_ selects the byte order (true
 * means least significant byte first). Typecodes, strings, anys, principals and object references
 * are built on top of the primitive readers. read_TypeCode drives the recursive readTypeCodeRec,
 * which handles encapsulations by saving swap_, reading the encapsulation's own byte-order flag
 * and restoring swap_ afterwards. A vector of typecode start positions lets an indirection inside
 * a sequence become a recursive sequence typecode. Because every read mutates the shared pos_ and
 * swap_, all public methods synchronize on the stream.
 */
package com.veltania.CORBA;

public final class InputStream
    extends org.omg.CORBA.portable.InputStream
{
    /**
     * Starts at index 0 in big-endian order, with count_ covering the whole buffer.
     */
    public
    InputStream(byte[] buf)
    {
	// The singleton ORB serves as the factory for typecodes and anys; the cast requires it to be
	// this package's ORBSingleton.
	orb_ = (ORBSingleton) org.omg.CORBA.ORB.init();
	buf_ = buf;
	count_ = buf.length;
	pos_ = 0;
	swap_ = false;
    }

    /**
     * Lets a caller begin mid-buffer with a known byte order, for example to resume decoding at
     * pos inside a larger message.
     */
    public
    InputStream(byte[] buf, int count, int pos, boolean swap)
    {
	orb_ = (ORBSingleton) org.omg.CORBA.ORB.init();
	buf_ = buf;
	count_ = count;
	pos_ = pos;
	swap_ = swap;
    }

    /**
     * Consumes one octet: any nonzero value switches to least-significant-first order, and zero
     * selects big-endian.
     */
    public synchronized void
    _OB_readEndian()
    {
	swap_ = read_boolean();
    }

    /**
     * Reads one typecode and any nested typecodes, following indirections. typeCodeCache acts as a
     * stack holding the kind position of each typecode currently being decoded, outermost first;
     * each call pushes its own entry and pops it before returning.
     */
    private synchronized org.omg.CORBA.TypeCode
    readTypeCodeRec(java.util.Vector typeCodeCache)
    {
	int startPos = 0;
	int kind;
	do
	{
	    kind = read_ulong();
	    // 0xffffffff reads as -1 through read_ulong, and the int literal is also -1, so the
	    // comparison works despite Java having no unsigned int.
	    if (kind == 0xffffffff) // Indirection
	    {
		int offset = read_long(); // (position of indirect typecode - position of offset) = offset
		// The offset is relative to the offset field itself, at pos_ - 4. Requiring at most -8
		// makes the target lie before the 0xffffffff marker, so the jump always goes backwards.
		if (offset > -8) // Must point before this indirection
		{
		    throw new org.omg.CORBA.MARSHAL();
		}
		if (startPos == 0)
		{
		    // Only the first indirection records startPos, so a chain of indirections still
		    // returns to just after the first offset field.
		    startPos = pos_; // Used to reset the stream after readTypeCodeRec is done
		}
		// Example: an offset field at 100 leaves pos_ at 104; with offset -40, pos_ becomes 104 -
		// 4 - 40 = 60, and the loop then reads the target's kind at 60.
		pos_ = pos_ - 4 + offset;
	    }
	}
	while (kind == 0xffffffff);

	// Add each typecode's starting position on the cache
	typeCodeCache.addElement(new java.lang.Integer(pos_ - 4));

	org.omg.CORBA.TypeCode tc = null;

	switch (kind)
	{
	    case org.omg.CORBA.TCKind._tk_null:
	    case org.omg.CORBA.TCKind._tk_void:
	    case org.omg.CORBA.TCKind._tk_short:
	    case org.omg.CORBA.TCKind._tk_long:
	    case org.omg.CORBA.TCKind._tk_ushort:
	    case org.omg.CORBA.TCKind._tk_ulong:
	    case org.omg.CORBA.TCKind._tk_float:
	    case org.omg.CORBA.TCKind._tk_double:
	    case org.omg.CORBA.TCKind._tk_boolean:
	    case org.omg.CORBA.TCKind._tk_char:
	    case org.omg.CORBA.TCKind._tk_octet:
	    case org.omg.CORBA.TCKind._tk_any:
	    case org.omg.CORBA.TCKind._tk_TypeCode:
	    case org.omg.CORBA.TCKind._tk_Principal:
	    case org.omg.CORBA.TCKind._tk_longlong:
	    case org.omg.CORBA.TCKind._tk_ulonglong:
	    case org.omg.CORBA.TCKind._tk_wchar:
	    {
		// These kinds carry no parameters, so the ORB's shared primitive typecode is returned
		// without consuming more bytes.
		tc = orb_.get_primitive_tc(org.omg.CORBA.TCKind.from_int(kind));
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_objref:
	    {
		// Skips the encapsulation length; the contents are parsed in place instead of jumped over.
		skipULong();

		// Store endianness
		boolean swap = swap_;
		// An encapsulation starts with its own byte-order flag; the saved swap_ is restored below
		// so the bytes after it are read in the outer order.
		_OB_readEndian();
		String id = read_string();
		String name= read_string();
		tc = orb_.create_interface_tc(id, name);
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_struct:
	    case org.omg.CORBA.TCKind._tk_except:
	    {
		// A struct typecode is encapsulated in a sequence
		// (id, name, member1, member2, ...)
		// The members' type is a sequence of
		// (name, typecode)
		skipULong();

		// Store endianness
		boolean swap = swap_;
		_OB_readEndian();
		String id = read_string();
		String name= read_string();
		int num = read_ulong();
		org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[num];
		for (int j = 0; j < num; j++)
		{
		    members[j] = new org.omg.CORBA.StructMember();
		    members[j].name = read_string();
		    // Member typecodes reuse the same cache, so an indirection inside a member can find
		    // this struct's entry.
		    members[j].type = readTypeCodeRec(typeCodeCache);
		}
		if (kind == org.omg.CORBA.TCKind._tk_except)
		{
		    tc = orb_.create_exception_tc(id, name, members);
		}
		else
		{
		    tc = orb_.create_struct_tc(id, name, members);
		}
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_union:
	    {
		skipULong();

		// Store endianness
		boolean swap = swap_;
		_OB_readEndian();
		String id = read_string();
		String name= read_string();
		// The discriminator typecode comes first because every label below is decoded against it.
		org.omg.CORBA.TypeCode typeCode = readTypeCodeRec(typeCodeCache);
		// defaultIndex is the position of the default member; a value such as -1 matches no j, so
		// every label is then read normally.
		int defaultIndex = read_long();
		int num = read_ulong();
		org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[num];
		for (int j = 0; j < num; j++)
		{
		    members[j] = new org.omg.CORBA.UnionMember();
		    members[j].label = orb_.create_any();
		    //
		    // The default member's label value is read and
		    // discarded; other labels are read into the any.
		    //
		    if (j == defaultIndex)
		    {
			// Skip the label value according to the discriminator kind
			switch (((TypeCode)typeCode)._OB_getOrigType().kind().value())
			{
			    case org.omg.CORBA.TCKind._tk_short:
			    {
				read_short();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_long:
			    {
				read_long();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_ushort:
			    {
				read_ushort();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_ulong:
			    {
				read_ulong();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_char:
			    {
				read_char();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_boolean:
			    {
				read_boolean();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_enum:
			    {
				read_ulong();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_longlong:
			    {
				read_longlong();
				break;
			    }
			    case org.omg.CORBA.TCKind._tk_ulonglong:
			    {
				read_ulonglong();
				break;
			    }
			    default:
			    {
				throw new InternalError();
			    }
			}
			
			// Put any value in the label to use
			members[j].label.insert_octet((byte)0);
		    }
		    else
		    {
			// The any consumes the label's bytes from this stream according to the discriminator
			// typecode.
			members[j].label.read_value(this, typeCode);
		    }
		    members[j].name = read_string();
		    members[j].type = readTypeCodeRec(typeCodeCache);
		}
		tc = orb_.create_union_tc(id, name, typeCode, members);
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_enum:
	    {
		// An enum TypeCode is encapsulated in a sequence
		// (id, name, member1, member2, ...)
		skipULong();

		// Store endianness
		boolean swap = swap_;
		_OB_readEndian();
		String id = read_string();
		String name= read_string();
		int num = read_ulong();
		String[] members = new String[num];
		for (int j = 0; j < num; j++)
		{
		    members[j] = read_string();
		}
		tc = orb_.create_enum_tc(id, name, members);
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_string:
	    {
		// Strings are not encapsulated: only the bound follows the kind, and 0 means unbounded.
		int bound = read_ulong();
		tc = orb_.create_string_tc(bound);
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_wstring:
	    {
		int bound = read_ulong();
		tc = orb_.create_wstring_tc(bound);
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_sequence:
	    case org.omg.CORBA.TCKind._tk_array:
	    {
		skipULong();

		// Store endianness
		boolean swap = swap_;
		_OB_readEndian();

		// Reads the element kind ahead of time to check whether the element type is an
		// indirection.
		if (read_ulong() == 0xffffffff) // Recursive typecode?
		{
		    int indirectOffset = read_long();
		    // An offset of -4 or more would point at or after its own marker.
		    if (indirectOffset >= -4)
		    {
			throw new InternalError();
		    }

		    int indirection = 1;
		    // lastPos is this sequence's own entry; indirection counts how many levels up the
		    // target lies.
		    int lastPos = typeCodeCache.size() - 1;

		    for (; indirection <= lastPos; indirection++)
		    {
			int savedPos = ((java.lang.Integer)typeCodeCache.elementAt(lastPos - indirection)).intValue();
			// Example: the cache holds [20, 60], a struct at 20 and this sequence at 60. An offset
			// field at 84 leaves pos_ at 88; with offset -64, 20 - 84 = -64 matches at indirection
			// 1.
			if (indirectOffset == savedPos - (pos_ - 4))
			{
			    break;
			}
		    }

		    // Iterates the cache until it finds a cached typecode's
		    // starting position that matches the (position of the
		    // indirect typecode - position of the indirection), the
		    // offset. If no match is found, it reuses the old
		    // solution, i.e. makes sequence<T> a new typecode.
		    if (indirection <= lastPos)
		    {
			// We found the typecode, make it recursive
			int bound = read_ulong();
			// The bound follows the element type in the encapsulation, so it is read only after
			// the indirection.
			tc = orb_.create_recursive_sequence_tc(bound, indirection);
		    }
		    else
		    {
			//
			// Old solution: seek back before the indirection
			// and read the member typecode from there.
			//
			pos_ -= 8; // Ugly hack to reset the stream (8 bytes is exact for indirections)
			org.omg.CORBA.TypeCode memTn = readTypeCodeRec(typeCodeCache);
			int bound = read_ulong();
			if (kind == org.omg.CORBA.TCKind._tk_sequence)
			{
			    tc = orb_.create_sequence_tc(bound, memTn);
			}
			else
			{
		    		tc = orb_.create_array_tc(bound, memTn);
			}
		    }
		}
		else
		{
		    // Rewinds over the peeked kind so the recursive call reads the element typecode from
		    // its start.
		    pos_ -= 4; // Go back to the position where the kind of member resides
		    org.omg.CORBA.TypeCode memTn = readTypeCodeRec(typeCodeCache);
		    int bound = read_ulong();
		    if (kind == org.omg.CORBA.TCKind._tk_sequence)
		    {
			tc = orb_.create_sequence_tc(bound, memTn);
		    }
		    else // Must be tk_array
		    {
			tc = orb_.create_array_tc(bound, memTn);
		    }
		}
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    case org.omg.CORBA.TCKind._tk_alias:
	    {
		skipULong();

		// Store endianness
		boolean swap = swap_;
		_OB_readEndian();
		String id = read_string();
		String name = read_string();
		org.omg.CORBA.TypeCode tn = readTypeCodeRec(typeCodeCache);
		tc = orb_.create_alias_tc(id, name, tn);
		// Restore endianness
		swap_ = swap;
		break;
	    }

	    // Any kind not listed above, including unknown values, throws InternalError.
	    default:
	    {
		throw new InternalError();
	    }
	}
	// Pops this typecode's entry so the cache again describes only the enclosing typecodes.
	typeCodeCache.setSize(typeCodeCache.size() - 1);

	if (startPos != 0)
	{
	    // After following an indirection, reading continues just after the offset field, not after
	    // the target typecode.
	    pos_ = startPos;
	}
	return tc;
    }

    public synchronized org.omg.CORBA.Object
    read_Object()
    {
	// An IOR is read as a type id followed by a sequence of profiles.
	org.omg.IOP.IOR ior = org.omg.IOP.IORHelper.read(this);

	// Check for null reference.
	if (ior.type_id.length() == 0 && ior.profiles.length == 0)
	{
	    return null;
	}

	if (fullORB_ == null)
	{
	    // The full ORB is looked up lazily and cached per stream; if there is none, no reference
	    // can be built and INITIALIZE is thrown.
	    fullORB_ = ORB._OB_defaultORB();
	}
	if (fullORB_ == null)
	{
	    throw new org.omg.CORBA.INITIALIZE();
	}

	return fullORB_._OB_createObject(ior);
    }

    public synchronized org.omg.CORBA.Object
    read_Object(Class clz)
    {
	org.omg.CORBA.Object obj = read_Object();
	// A null reference, or one already of the requested type, is returned unchanged.
	if (obj == null || clz.isInstance(obj))
	{
	    return obj;
	}
	try
	{
	    // A stub class of the served helpers: give it the reference's delegate
	    org.omg.CORBA.portable.ObjectImpl stub = (org.omg.CORBA.portable.ObjectImpl)clz.getDeclaredConstructor().newInstance();
	    // The new stub shares the original reference's delegate, so both invoke through the same
	    // underlying reference.
	    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
	    return stub;
	}
	catch (Exception ex)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
    }

    public synchronized org.omg.CORBA.Principal
    read_Principal()
    {
	// A principal is a length-prefixed octet sequence.
	byte[] val = new byte[read_ulong()];
	read_octet_array(val, 0, val.length);

	Principal p = new Principal();
	p.name(val);
	return p;
    }

    public synchronized org.omg.CORBA.TypeCode
    read_TypeCode()
    {
	java.util.Vector typeCodeCache = new java.util.Vector();
	org.omg.CORBA.TypeCode tc = readTypeCodeRec(typeCodeCache);
	// Each readTypeCodeRec call pops its own entry, so a non-empty cache here would mean the
	// pushes and pops were unbalanced.
	if (typeCodeCache.size() > 0)
	{
	    throw new InternalError();
	}
	return tc;
    }

    public synchronized org.omg.CORBA.Any
    read_any()
    {
	org.omg.CORBA.TypeCode tn = read_TypeCode();

	org.omg.CORBA.Any any = orb_.create_any();
	// The value's bytes follow the typecode directly and are decoded according to it.
	any.read_value(this, tn);
	return any;
    }

    public synchronized boolean
    read_boolean()
    {
	// Octet-sized values need no alignment; any nonzero octet reads as true.
	return buf_[pos_++] != 0;
    }

    public synchronized void
    read_boolean_array(boolean[] value, int offset, int length)
    {
	int end = offset + length;
	for (int v = offset; v < end; v++)
	{
	    value[v] = buf_[pos_++] != 0;
	}
    }

    public synchronized char
    read_char()
    {
	// The octet is zero-extended into a char code point without any character-set conversion.
	return (char)(buf_[pos_++] & 0xff);
    }

    public synchronized void
    read_char_array(char[] value, int offset, int length)
    {
	int end = offset + length;
	for (int v = offset; v < end; v++)
	{
	    value[v] = (char)(buf_[pos_++] & 0xff);
	}
    }

    public synchronized double
    read_double()
    {
	// read_longlong handles alignment and byte order; the 64 bits are then reinterpreted as an
	// IEEE double.
	return java.lang.Double.longBitsToDouble(read_longlong());
    }

    public synchronized void
    read_double_array(double[] value, int offset, int length)
    {
	// Returning before alignment means an empty read leaves pos_ untouched.
	if (length <= 0)
	{
	    return;
	}

	// Aligns once to 8; every element is 8 bytes, so the following elements stay aligned.
	int a = pos_ & 7;
	if (a != 0)
	{
	    pos_ += 8 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		// Each byte promoted to long is sign-extended; the masks clear those extension bits. The
		// top byte needs no mask because shifting by 56 drops them.
		value[v] = java.lang.Double.longBitsToDouble((long)buf_[pos_++] & 0xff | ((long)buf_[pos_++] << 8) & 0xff00L |
								((long)buf_[pos_++] << 16) & 0xff0000L | ((long)buf_[pos_++] << 24) & 0xff000000L |
								((long)buf_[pos_++] << 32) & 0xff00000000L | ((long)buf_[pos_++] << 40) & 0xff0000000000L |
								((long)buf_[pos_++] << 48) & 0xff000000000000L | ((long)buf_[pos_++] << 56) );
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = java.lang.Double.longBitsToDouble(((long)buf_[pos_++] << 56) | ((long)buf_[pos_++] << 48) & 0xff000000000000L |
								((long)buf_[pos_++] << 40) & 0xff0000000000L | ((long)buf_[pos_++] << 32) & 0xff00000000L |
								((long)buf_[pos_++] << 24) & 0xff000000L | ((long)buf_[pos_++] << 16) & 0xff0000L |
								((long)buf_[pos_++] << 8) & 0xff00L | (long)buf_[pos_++] & 0xff );
	    }
	}
    }

    public synchronized float
    read_float()
    {
	return java.lang.Float.intBitsToFloat(read_long());
    }

    public synchronized void
    read_float_array(float[] value, int offset, int length)
    {
	if (length <= 0)
	{
	    return;
	}

	// Aligns once to 4 before the elements; each float is then built from 4 bytes as in read_long.
	int a = pos_ & 3;
	if (a != 0)
	{
	    pos_ += 4 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = java.lang.Float.intBitsToFloat(buf_[pos_++] & 0xff | (buf_[pos_++] << 8) & 0xff00 |
							  (buf_[pos_++] << 16) & 0xff0000 | buf_[pos_++] << 24);
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = java.lang.Float.intBitsToFloat(buf_[pos_++] << 24 | (buf_[pos_++] << 16) & 0xff0000 |
							  (buf_[pos_++] << 8) & 0xff00 | buf_[pos_++] & 0xff);
	    }
	}
    }

    public synchronized int
    read_long()
    {
	// Example: a pos_ of 5 gives a = 1, so pos_ moves to 8. Alignment is measured from index 0 of
	// buf_.
	int a = pos_ & 3;
	if (a != 0)
	{
	    pos_ += 4 - a;
	}

	// For the bytes 01 02 03 04, swapped order yields 0x04030201 and unswapped order yields
	// 0x01020304.
	if (swap_)
	{
	    return buf_[pos_++] & 0xff | (buf_[pos_++] << 8) & 0xff00 | (buf_[pos_++] << 16) & 0xff0000 | buf_[pos_++] << 24;
	}
	else
	{
	    return buf_[pos_++] << 24 | (buf_[pos_++] << 16) & 0xff0000 | (buf_[pos_++] << 8) & 0xff00 | buf_[pos_++] & 0xff;
	}
    }

    public synchronized void
    read_long_array(int[] value, int offset, int length)
    {
	if (length <= 0)
	{
	    return;
	}

	int a = pos_ & 3;
	if (a != 0)
	{
	    pos_ += 4 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = buf_[pos_++] & 0xff | (buf_[pos_++] << 8) & 0xff00 | (buf_[pos_++] << 16) & 0xff0000 | buf_[pos_++] << 24;
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = buf_[pos_++] << 24 | (buf_[pos_++] << 16) & 0xff0000 | (buf_[pos_++] << 8) & 0xff00 | buf_[pos_++] & 0xff;
	    }
	}
    }

    public synchronized long
    read_longlong()
    {
	// Example: a pos_ of 12 gives a = 4, so pos_ moves to 16.
	int a = pos_ & 7;
	if (a != 0)
	{
	    pos_ += 8 - a;
	}

	if (swap_)
	{
	    return (long)buf_[pos_++] & 0xff | (((long)buf_[pos_++] << 8) & 0xff00L) | (((long)buf_[pos_++] << 16) & 0xff0000L) |
		   (((long)buf_[pos_++] << 24) & 0xff000000L) | (((long)buf_[pos_++] << 32) & 0xff00000000L) |
		   (((long)buf_[pos_++] << 40) & 0xff0000000000L) | (((long)buf_[pos_++] << 48) & 0xff000000000000L) |
		   ((long)buf_[pos_++] << 56);
	}
	else
	{
	    return ((long)buf_[pos_++] << 56) | (((long)buf_[pos_++] << 48) & 0xff000000000000L) | (((long)buf_[pos_++] << 40) & 0xff0000000000L) |
		   (((long)buf_[pos_++] << 32) & 0xff00000000L) | (((long)buf_[pos_++] << 24) & 0xff000000L) | (((long)buf_[pos_++] << 16) & 0xff0000L) |
		   (((long)buf_[pos_++] << 8) & 0xff00L) | (long)buf_[pos_++] & 0xff;
	}
    }

    public synchronized void
    read_longlong_array(long[] value, int offset, int length)
    {
	if (length <= 0)
	{
	    return;
	}

	int a = pos_ & 7;
	if (a != 0)
	{
	    pos_ += 8 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = (long)buf_[pos_++] & 0xff | (((long)buf_[pos_++] << 8) & 0xff00L) | (((long)buf_[pos_++] << 16) & 0xff0000L) |
			   (((long)buf_[pos_++] << 24) & 0xff000000L) | (((long)buf_[pos_++] << 32) & 0xff00000000L) |
			   (((long)buf_[pos_++] << 40) & 0xff0000000000L) | (((long)buf_[pos_++] << 48) & 0xff000000000000L) |
			   ((long)buf_[pos_++] << 56);
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = ((long)buf_[pos_++] << 56) | (((long)buf_[pos_++] << 48) & 0xff000000000000L) | (((long)buf_[pos_++] << 40) & 0xff0000000000L) |
			   (((long)buf_[pos_++] << 32) & 0xff00000000L) | (((long)buf_[pos_++] << 24) & 0xff000000L) | (((long)buf_[pos_++] << 16) & 0xff0000L) |
			   (((long)buf_[pos_++] << 8) & 0xff00L) | (long)buf_[pos_++] & 0xff;
	    }
	}
    }

    public synchronized byte
    read_octet()
    {
	return buf_[pos_++];
    }

    public synchronized void
    read_octet_array(byte[] value, int offset, int length)
    {
	// No alignment is applied. System.arraycopy throws if fewer than length bytes remain in buf_.
	System.arraycopy(buf_, pos_, value, offset, length);
	pos_ += length;
    }

    public synchronized short
    read_short()
    {
	// Adding the low bit rounds an odd position up to the next even one.
	pos_ += pos_ & 1;
	if (swap_)
	{
	    return (short)(buf_[pos_++] & 0xff | buf_[pos_++] << 8);
	}
	else
	{
	    return (short)(buf_[pos_++] << 8 | buf_[pos_++] & 0xff);
	}
    }

    public synchronized void
    read_short_array(short[] value, int offset, int length)
    {
	if (length <= 0)
	{
	    return;
	}

	// Aligns once to 2 before the loop; an empty request returns early without moving pos_.
	int a = pos_ & 1;
	if (a != 0)
	{
	    pos_ += 2 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = (short)(buf_[pos_++] & 0xff | buf_[pos_++] << 8);
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = (short)(buf_[pos_++] << 8 | buf_[pos_++] & 0xff);
	    }
	}
    }

    public synchronized String
    read_string()
    {
	// The length counts the terminating NUL, so "ab" is encoded as 3, 'a', 'b', 0, and a length of
	// 0 is malformed.
	int len = read_ulong();
	if (len == 0)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
	char[] tmp = new char[len - 1];
	read_char_array(tmp, 0, tmp.length);
	String s = new String(tmp);
	// Embedded NULs are rejected so that the length and the terminator agree.
	if (s.indexOf((char)0) != -1)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
	if (buf_[pos_++] != 0)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
	return s;
    }

    public synchronized int
    read_ulong()
    {
	// Unsigned values keep their bits in a signed int, so values of 2^31 and above come back
	// negative, e.g. 0xffffffff becomes -1.
	return read_long();
    }

    public synchronized void
    read_ulong_array(int[] value, int offset, int length)
    {
	read_long_array(value, offset, length);
    }

    public synchronized long
    read_ulonglong()
    {
	return read_longlong();
    }

    public synchronized void
    read_ulonglong_array(long[] value, int offset, int length)
    {
	read_longlong_array(value, offset, length);
    }

    public synchronized short
    read_ushort()
    {
	return read_short();
    }

    public synchronized void
    read_ushort_array(short[] value, int offset, int length)
    {
	read_short_array(value, offset, length);
    }

    public synchronized char
    read_wchar()
    {
	// A wide char is read as one aligned 2-byte code unit in the current byte order.
	return (char)read_short();
    }

    public synchronized void
    read_wchar_array(char[] value, int offset, int length)
    {
	if (length <= 0)
	{
	    return;
	}

	int a = pos_ & 1;
	if (a != 0)
	{
	    pos_ += 2 - a;
	}

	int end = offset + length;

	if (swap_)
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = (char)(buf_[pos_++] & 0xff | buf_[pos_++] << 8);
	    }
	}
	else
	{
	    for (int v = offset; v < end; v++)
	    {
		value[v] = (char)(buf_[pos_++] << 8 | buf_[pos_++] & 0xff);
	    }
	}
    }

    public synchronized String
    read_wstring()
    {
	// Here the length counts 2-byte units including the terminator: len - 1 units are read, then a
	// 2-byte zero must follow.
	int len = read_ulong();
	if (len == 0)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
	char[] tmp = new char[len - 1];
	read_wchar_array(tmp, 0, tmp.length);
	String s = new String(tmp, 0, tmp.length);
	for (int i = 0; i < tmp.length; i++)
	{
	    if (tmp[i] == 0)
	    {
		throw new org.omg.CORBA.MARSHAL();
	    }
	}
	// Short-circuit evaluation leaves the second byte unread when the first is nonzero, but
	// MARSHAL is thrown either way.
	if (buf_[pos_++] != 0 || buf_[pos_++] != 0)
	{
	    throw new org.omg.CORBA.MARSHAL();
	}
	return s;
    }

    //
    // Private interface
    //

    private synchronized void
    skipULong()
    {
	// Aligns and skips exactly as read_ulong would, without decoding the value.
	int a = pos_ & 3;
	if (a != 0)
	{
	    pos_ += 4 - a;
	}
	pos_ += 4;
    }

    //
    // Instance variables
    //

    ORBSingleton orb_;
    /**
     * Set lazily by read_Object and then reused for later references read from this stream.
     */
    ORB fullORB_;
    /**
     * The caller's array is used directly, not copied.
     */
    byte[] buf_;
    /**
     * Index of the next byte to read; all readers advance it.
     */
    int pos_;
    /**
     * Logical end of the data, set by the constructors.
     */
    int count_;
    /**
     * true means least-significant-byte-first; encapsulation readers change it temporarily and
     * then restore it.
     */
    boolean swap_;
}
