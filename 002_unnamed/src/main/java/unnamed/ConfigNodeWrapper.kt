/*
 * Creates a ConfigNode from nine values and, on update, writes all nine onto an existing node, so
 * a reused node matches a newly created one. Equality compares from, accessor and handler by
 * identity and the rest with equals. The hash combines the fields in a 31-multiplier chain.
 */
package unnamed

private class ConfigNodeWrapper(
    private val from: ExitController,
    private val serializer: ConfigValue?,
    private val optimizer: ConfigValue?,
    private val deserializer: ConfigValue?,
    private val parser: ConfigParams,
    private val processor: ConfigOptions,
    private val accessor: ConfigMode,
    private val handler: ActionLabelProvider,
    private val writer: ConfigTarget
) : BaseResponseHandler() {
    override fun equals(other: Any?): Boolean {
        return if (other is ConfigNodeWrapper && other.from === from && other.serializer == serializer && other.optimizer == optimizer && other.deserializer == deserializer && other.parser == parser && other.processor == processor && other.accessor === accessor && other.handler === handler && other.writer == writer) true else false
    }

    override fun create(): BaseNode {
        return ConfigNode(
            from = from,
            serializer = serializer,
            optimizer = optimizer,
            deserializer = deserializer,
            parser = parser,
            processor = processor,
            accessor = accessor,
            handler = handler,
            writer = writer
        )
    }

    /**
     * Copies every field, so no value from the previous wrapper stays on the node.
     */
    override fun update(node: BaseNode) {
        val configNode = node as ConfigNode
        configNode.from = from
        configNode.serializer = serializer
        configNode.optimizer = optimizer
        configNode.deserializer = deserializer
        configNode.parser = parser
        configNode.processor = processor
        configNode.accessor = accessor
        configNode.handler = handler
        configNode.writer = writer
    }

    override fun hashCode(): Int {
        // Null config values hash to 0. Parser and processor contribute their `data` hash. If the
        // chain up to handler is H, the result is H*31 + writer*31 + accessor, because the last
        // multiplication binds to writer alone.
        return ((((((from.hashCode() * 31 + serializer.hashCode()) * 31 + optimizer.hashCode()) * 31 + deserializer.hashCode()) * 31 + parser.data.hashCode()) * 31 + processor.data.hashCode()) * 31 + handler.hashCode()) * 31 + writer.hashCode() * 31 + accessor.hashCode()
    }
}
