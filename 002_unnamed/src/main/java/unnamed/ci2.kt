package unnamed

/** The object that NavigationKt keeps as navController; nothing in the files reads it. */
class ci2(private val type: Byte)
