/*
 * Creates a cu node holding config; on update it calls j with the node on the old config's a, then
 * b on the new one's, and stores config; equality goes by config.
 */
package unnamed

internal class DataNodeElement(
    private val config: bu
) : at1() {

    override fun f(): cu = cu().apply {
        d0 = config
    }

    override fun g(node: vs1) {
        val dataNode = node as cu
        dataNode.d0?.a?.j(dataNode)
        config.a.b(dataNode)
        dataNode.d0 = config
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is DataNodeElement && config == other.config)
    }

    override fun hashCode(): Int {
        return config.hashCode()
    }
}
