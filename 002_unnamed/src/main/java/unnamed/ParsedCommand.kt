package unnamed

/** What AdbCommandParser made of a line: the text to run, or why it is refused. */
sealed interface ParsedCommand

data class AcceptedCommand(@JvmField val command: String) : ParsedCommand

data class RejectedCommand(@JvmField val reason: RejectReason) : ParsedCommand

/** Why a line is refused, with the text the screen shows. */
enum class RejectReason(val message: String) {
    Empty("命令为空"),
    WrongMode("这里不能执行该程序的命令"),
    ClientOptions("不支持客户端选项"),
    Devices("不支持列出设备，请在设备页查看"),
    HostCommand("主机命令无法在设备上执行"),
    FileTransfer("文件传输命令请使用对应的功能"),
    FastbootSyntax("fastboot 命令格式不正确"),
}
