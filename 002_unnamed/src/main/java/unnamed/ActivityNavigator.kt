/*
 * Finds the first Activity in a sequence derived from the given context. f() finishes that
 * Activity and reports whether one was found, and c() always throws for the destination it
 * receives.
 */
package unnamed

import android.app.Activity
import android.content.Context

@sy1("activity")
public open class ActivityNavigator(
    context: Context
) : ty1<j4>() {

    /**
     * Null when no element of that sequence is an Activity; f() then finishes nothing and returns
     * false.
     */
    public val activity: Activity? = st2.D(context, a3(1))
        .firstOrNull { it is Activity } as Activity?

    public override fun a(): j4 = j4(this)

    override fun c(ax: j4): ax1? {
        throw IllegalStateException("Destination ${ax.Q.a} does not have an Intent set.")
    }

    override fun f(): Boolean {
        activity?.finish()
        return activity != null
    }

}
