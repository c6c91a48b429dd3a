/*
 * Suspend function that ignores its scope and calls Kadb.create with the endpoint's host and port
 * and the connector's credentials.
 */
package unnamed

import com.bravevik.kadb.Kadb
import kotlinx.coroutines.CoroutineScope

class KadbCreateCoroutine(
    private val target: AdbEndpoint,
    private val options: AdbConnector,
) : suspend (CoroutineScope) -> Kadb {
    override suspend fun invoke(scope: CoroutineScope): Kadb {
        return Kadb.create(
            target.host,
            target.port,
            options.credentials,
            0,
        )
    }
}
