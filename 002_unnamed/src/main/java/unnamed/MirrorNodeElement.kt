/*
 * Compose modifier element that creates and updates a MirrorNode from the mirror state, anchor
 * orientation, enabled and focusable flags and an optional color filter. Three node arguments are
 * always passed as null in both create and update. equals and hashCode cover exactly these five
 * properties, so Compose can skip update when an equal element is recreated during recomposition.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class MirrorNodeElement(
    val state: MirrorState,
    val anchor: Orientation,
    val enabled: Boolean,
    val focusable: Boolean,
    val colorFilter: MirrorColorFilter?,
) : ModifierNodeElement<MirrorNode>() {
    override fun create(): MirrorNode = MirrorNode(
        null,
        null,
        this.colorFilter,
        this.anchor,
        null,
        this.state,
        this.enabled,
        this.focusable,
    )

    /**
     * Reuses the existing node. The arguments must match create in both value and order, so an
     * updated node ends up like a freshly created one.
     */
    override fun update(node: MirrorNode) {
        node.update(
            null,
            null,
            this.colorFilter,
            this.anchor,
            null,
            this.state,
            this.enabled,
            this.focusable,
        )
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + anchor.hashCode()
        // members that are always null add nothing but still take a slot
        result = 31 * result
        result = 31 * result + enabled.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result
        // A missing filter hashes to 0, so two elements without a filter still hash alike.
        result = 31 * result + (colorFilter?.hashCode() ?: 0)
        return 31 * result
    }

    /**
     * Compares the same fields that hashCode mixes, so equal elements always have equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MirrorNodeElement) return false
        if (state != other.state) return false
        if (anchor != other.anchor) return false
        if (enabled != other.enabled) return false
        if (focusable != other.focusable) return false
        if (colorFilter != other.colorFilter) return false
        return true
    }
}
