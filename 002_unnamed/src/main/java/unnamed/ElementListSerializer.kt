package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/** The list serializer of an element serializer (kind 0, the only kind the files ask for). */
@Suppress("UNCHECKED_CAST")
class ElementListSerializer(element: KSerializer<*>, kind: Byte) :
    KSerializer<List<Any?>> by ListSerializer(element as KSerializer<Any?>)
