package unnamed

import com.zenvovia.skyadb.R

/** The module that a recorded error belongs to, with its name as the diagnostics screen shows it. */
enum class LogCategory(val labelRes: Int) {
    Mirror(R.string.log_category_mirror),
    SystemLog(R.string.log_category_system_log),
}
