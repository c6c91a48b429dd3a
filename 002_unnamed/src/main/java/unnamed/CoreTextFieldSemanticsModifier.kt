/*
 * Describes the semantics of a text field and keeps a TextFieldSemanticsNode in step with it.
 * createResult copies every field into a new node and registers that node on manager. updateNode
 * rewrites an existing node and invalidates its semantics when certain properties change or a
 * selection is present. It registers the node again only when the manager instance changes.
 * Equality and hashing let the caller tell whether a new description differs from the previous
 * one.
 */
package unnamed

class CoreTextFieldSemanticsModifier(
    val transformedText: DisplayText,
    val value: Session,
    val state: FieldState,
    val enabled: Boolean,
    val isPassword: Boolean,
    val offsetMapping: Config,
    val manager: TextFieldState,
    val imeOptions: Packet,
    val focusRequester: FocusHandle,
) : BaseResponseHandler() {

    /**
     * Each field is folded in with a multiplier of 31 in declaration order, with a constant false
     * flag mixed in between state and enabled.
     */
    override fun hashCode(): Int {
        val base = (transformedText.hashCode() * 31 + value.hashCode()) * 31
        val mixed = CssWriter.mixHash(CssWriter.mixHash(CssWriter.mixHash((this.state.hashCode() + base) * 31, 31, false), 31, this.enabled), 31, this.isPassword)
        val withOffsetMapping = (this.offsetMapping.hashCode() + mixed) * 31
        val withManager = (this.manager.hashCode() + withOffsetMapping) * 31
        val withImeOptions = (this.imeOptions.hashCode() + withManager) * 31
        return this.focusRequester.hashCode() + withImeOptions
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is CoreTextFieldSemanticsModifier) {
            false
        } else if (transformedText != other.transformedText) {
            false
        } else if (value != other.value) {
            // state and manager are compared by identity, so distinct instances count as different
            // even if they look equal; the other fields use equals.
            false
        } else if (state !== other.state) {
            false
        } else if (enabled != other.enabled) {
            false
        } else if (isPassword != other.isPassword) {
            false
        } else if (offsetMapping != other.offsetMapping) {
            false
        } else if (manager !== other.manager) {
            false
        } else if (imeOptions != other.imeOptions) {
            false
        } else focusRequester == other.focusRequester
    }

    /**
     * readOnly is always printed as false, since this class has no such field.
     */
    override fun toString() =
        "CoreTextFieldSemanticsModifier(transformedText=" + transformedText + ", value=" + value + ", state=" + state + ", readOnly=" + "false" + ", enabled=" + enabled + ", isPassword=" + isPassword + ", offsetMapping=" + offsetMapping + ", manager=" + manager + ", imeOptions=" + imeOptions + ", focusRequester=" + focusRequester + ')'

    override fun createResult(): ModifierNode {
        val semanticsNode = TextFieldSemanticsNode()
        semanticsNode.transformedText = this.transformedText
        semanticsNode.value = this.value
        semanticsNode.state = this.state
        semanticsNode.enabled = this.enabled
        semanticsNode.isPassword = this.isPassword
        semanticsNode.offsetMapping = this.offsetMapping
        semanticsNode.manager = this.manager
        semanticsNode.imeOptions = this.imeOptions
        semanticsNode.focusRequester = this.focusRequester
        val textFieldManager = manager
        // The manager is given a NodeAction over the new node with tag 4; updateNode uses tag 0
        // when it swaps managers.
        textFieldManager.nodeAction = NodeAction(semanticsNode, 4.toByte())
        return semanticsNode
    }

    override fun updateNode(node: ModifierNode) {
        val semanticsNode = node as TextFieldSemanticsNode
        // The old values are captured before they are overwritten so the change check below can
        // compare against them.
        val oldEnabled = semanticsNode.enabled
        val oldIsPassword = semanticsNode.isPassword
        val oldImeOptions = semanticsNode.imeOptions
        val oldManager = semanticsNode.manager
        semanticsNode.transformedText = this.transformedText
        semanticsNode.value = this.value
        semanticsNode.state = this.state
        semanticsNode.enabled = this.enabled
        semanticsNode.isPassword = this.isPassword
        semanticsNode.offsetMapping = this.offsetMapping
        semanticsNode.manager = this.manager
        semanticsNode.imeOptions = this.imeOptions
        semanticsNode.focusRequester = this.focusRequester
        // Semantics are invalidated when enabled, imeOptions or isPassword differ from before, or
        // whenever the current selection is not collapsed, even if nothing else changed.
        if (oldEnabled != semanticsNode.enabled ||
            oldEnabled != semanticsNode.enabled ||
            oldImeOptions != semanticsNode.imeOptions ||
            this.isPassword != oldIsPassword ||
            !PackedTextRange.isCollapsed(this.value.selection)
        ) {
            ResultUnwrapper.invalidateSemantics(semanticsNode)
        }
        val textFieldManager = manager
        // Only a different manager instance gets a new NodeAction, so repeated updates with the
        // same manager leave its registration alone.
        if (textFieldManager !== oldManager) {
            textFieldManager.nodeAction = NodeAction(semanticsNode, 0.toByte())
        }
    }

}
