/*
 * The constructor picks the role through the container type. Built with a yo2, M and k0 act only
 * while flag is true. Built with a t93, o and a forward menu open and close events to its b with
 * id 108, and flag serves as a re-entry guard.
 */
package unnamed

import androidx.appcompat.widget.ActionMenuView

class MenuCallbackWrapper : yy1, ir1 {
    val container: Any
    var flag: Boolean = false

    constructor(container: yo2, flag: Boolean) {
        this.container = container
        this.flag = flag
    }

    constructor(container: t93) {
        this.container = container
    }

    /**
     * The result is 0 unless flag is set and a.b() is false. In that case available is passed
     * through g, d, e, d and h in turn.
     */
    override fun M(source: Int, consumed: Long, available: Long): Long {
        if (flag) {
            val scrollState = container as yo2
            if (!scrollState.a.b()) {
                return scrollState.h(scrollState.d(scrollState.a.e(scrollState.d(scrollState.g(available)))))
            }
        }
        return 0L
    }

    override suspend fun k0(consumed: Long, available: Long): bf3 {
        var result = 0L
        if (flag) {
            val scrollState = container as yo2
            // When i is set, result stays 0, so bf3.d receives available and 0.
            if (!scrollState.i) {
                result = scrollState.a(available).a
            }
            result = bf3.d(available, result)
        }
        // With flag false, the wrapped value is 0.
        return bf3(result)
    }

    override fun o(menu: jq1): Boolean {
        (container as t93).b.onMenuOpened(108, menu)
        return true
    }

    /**
     * Before the panel-closed event is sent, the presenter behind the toolbar's ActionMenuView
     * gets d(), and its popup is dismissed only if popup.b() is true.
     */
    override fun a(menu: jq1, closeAll: Boolean) {
        val toolbar = container as t93
        // Guards against re-entry while the menu is being closed.
        if (flag) {
            return
        }
        flag = true
        val view: ActionMenuView? = toolbar.a.a.P
        if (view != null) {
            val presenter = view.l0
            if (presenter != null) {
                presenter.d()
                val popup = presenter.i0
                if (popup != null && popup.b()) {
                    popup.i.dismiss()
                }
            }
        }
        toolbar.b.onPanelClosed(108, menu)
        // Clearing flag here lets the next close run in full.
        flag = false
    }
}
