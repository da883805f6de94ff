// Stand-in for DataFixerUpper's Type: only named in BlockEntityType.Builder's build signature.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
