@file:JvmName("ContextsKt")

package unnamed

private val PROPERTY = Regex("""^\s*\[(.+?)]:\s*\[(.*)]\s*$""")

/** getprop's output, one "[name]: [value]" a line, as a map; other lines are passed over. */
fun parseProperties(output: String): Map<String, String> = output.lineSequence()
    .mapNotNull { PROPERTY.find(it) }
    .associate { it.groupValues[1] to it.groupValues[2] }
