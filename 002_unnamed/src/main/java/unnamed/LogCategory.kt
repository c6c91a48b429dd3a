package unnamed

/** The module that a recorded error belongs to. */
enum class LogCategory { Mirror }
