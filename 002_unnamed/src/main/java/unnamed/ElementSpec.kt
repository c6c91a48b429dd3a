/*
 * Holds seven layout values and hands them to an ElementSpecNode, either by building a new node in
 * create or by copying them onto an existing node in update. Equality and hashing use the same
 * seven values, so two specs built from equal inputs match. The one exception is scaleY, which
 * counts as equal only when it is the same instance.
 */
package unnamed

private class ElementSpec(
        private val start: SpecStart,
        private val end: SpecBound?,
        private val item: SpecBound?,
        private val itemHeight: SpecHeight,
        private val scaleX: SpecScale,
        private val scaleY: SpecAxis,
        private val density: SpecDensity
    ) : NodeElement() {
        override fun create(): ElementNode {
            return ElementSpecNode(start, end, item, itemHeight, scaleX, scaleY, density)
        }

        /**
         * The cast throws ClassCastException for any other node type. Fields are renamed on the
         * node: item goes to nwSpan, itemHeight to nwWeight, scaleX to topOffset, scaleY to
         * bottomOffset and density to iteratorBudgetBytes.
         */
        override fun update(node: ElementNode) {
            (node as ElementSpecNode).apply {
                nwStart = this@ElementSpec.start
                nwEnd = this@ElementSpec.end
                nwSpan = this@ElementSpec.item
                nwWeight = this@ElementSpec.itemHeight
                topOffset = this@ElementSpec.scaleX
                bottomOffset = this@ElementSpec.scaleY
                iteratorBudgetBytes = this@ElementSpec.density
            }
        }

        /**
         * itemHeight and scaleX are hashed through their value property. The item step multiplies
         * by 961, which is 31 squared.
         */
        override fun hashCode(): Int {
            var result = start.hashCode() * 31
            result = (result + (end?.hashCode() ?: 0)) * 31
            result = (result + (item?.hashCode() ?: 0)) * 961
            result = (itemHeight.value.hashCode() + result) * 31
            result = (scaleX.value.hashCode() + result) * 31
            result = (scaleY.hashCode() + result) * 31
            return density.hashCode() + result
        }

        override fun equals(other: Any?): Boolean {
            // A null argument or one of another type returns false here.
            val otherModifier = other as? ElementSpec ?: return false
            return otherModifier.start == start &&
                otherModifier.end == end &&
                otherModifier.item == item &&
                otherModifier.itemHeight == itemHeight &&
                otherModifier.scaleX == scaleX &&
                otherModifier.scaleY === scaleY &&
                otherModifier.density == density
        }
    }
