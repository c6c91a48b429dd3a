/*
 * The receivers and arguments of ReceiverInvoker's cases 1 to 3: library code (under R8 names
 * that no file explains, and in no served jar) hands the group a receiver and its argument. The
 * app holds none of them, so nothing in it implements these: they are only the shapes the cases
 * call, a receiver whose one call (or two) takes the argument and answers.
 */
package unnamed

/** Case 1's receiver. */
fun interface u43 {
    fun a(content: t43): Any?
}

/** Case 1's argument. */
interface t43

/** The receiver of cases 2 and 3, which call N and O. */
interface fb3 {
    fun N(option: i14): Any?

    fun O(option: i14): Any?
}

/** The argument of cases 2 and 3. */
interface i14
