/*
 * Suspend lambda that picks a response charset from the request's Accept-Charset header and passes
 * the request content to ResponseConverters.convert along with the negotiated type. create builds
 * a fresh instance that holds the request context, read context and response type, then runs
 * invokeSuspend once. The resumed flag marks that the conversion call has already been made, so a
 * second entry just unwraps and returns the result.
 */
package unnamed

import java.nio.charset.Charset

class CharsetNegotiationCoroutine(
    val client: Client,
    completion: Continuation2?,
    val headers: ArrayList<*>,
    val charsets: Set<*>
) : SuspendLambda(5, completion), SuspendFunction4 {

    var requestContext: ResponseBody? = null
    var sessionHolder: ReadContext? = null
    var responseHolder: ResponseType? = null
    var resumed = false

    override fun invokeSuspend(result: Any?): Any? {
        val ctx = requestContext
        val session = sessionHolder
        val response = responseHolder
        // On resumption after convert suspended, the fields are already cleared, so the delivered
        // result is returned as the final value.
        if (resumed) {
            ResultHolder.unwrap(result)
            return result
        }
        ResultHolder.unwrap(result)
        // Without a negotiated type there is nothing to convert, so the lambda completes with
        // null.
        val negotiatedType = NegotiationSupport.negotiatedType(ctx) ?: return null
        val requestHeaders = ctx!!.request().message().headers()
        val defaultCharset = DefaultCharsets.DEFAULT
        // The first supported entry of the sorted Accept-Charset header wins; "*" selects the default charset.
        var charset: Charset? = null
        for (item in HeaderParsing.parseHeaderValues(requestHeaders.get("Accept-Charset")).sortedWith(SortComparator(18.toByte()))) {
            val name = (item as HeaderValue).value
            if (name == "*") {
                charset = defaultCharset
                break
            }
            if (Charset.isSupported(name)) {
                charset = Charset.forName(name)
                break
            }
        }
        // A missing header, or one listing no supported charset, falls back to the default
        // charset.
        val responseCharset = charset ?: defaultCharset
        val content = ctx.request().message().content()
        // Fields are cleared and resumed is set before the call, so a suspension keeps no
        // references to them and re-entry takes the early return.
        requestContext = null
        sessionHolder = null
        responseHolder = null
        resumed = true
        return ResponseConverters.convert(charsets, headers, content, response, session, negotiatedType, responseCharset, this)
    }

    override fun create(
        scope: Any?,
        call: Any?,
        body: Any?,
        type: Any?,
        continuation: Any?
    ): Any? {
        val requestCall = call as ResponseBody?
        val readContext = body as ReadContext?
        val responseType = type as ResponseType?
        val completion = continuation as Continuation2?
        val instance = CharsetNegotiationCoroutine(client, completion, headers, charsets)
        instance.requestContext = requestCall
        instance.sessionHolder = readContext
        instance.responseHolder = responseType
        return instance.invokeSuspend(Unit)
    }
}
