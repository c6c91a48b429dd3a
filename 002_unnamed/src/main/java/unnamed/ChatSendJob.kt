/*
 * Sends one chat turn: builds attachment inputs on the IO dispatcher, replaces chatHistory with
 * the given history, shows the user message and saves, then streams the reply on IO. A callback
 * records the id and text of the reply being streamed. Failures other than cancellation become a
 * redacted error of at most 300 characters. The finally block always closes the tool scope, keeps
 * any partial reply marked as interrupted, clears the sending state and saves again.
 */
package unnamed

import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ai.AiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun AgentToolViewModel.sendChat(
    history: ArrayList<ConversationMessage>,
    request: AiConfig,
    selectedFiles: List<Any?>,
    userMessage: ChatMessage,
    trimmedInput: String,
    payload: Any?,
    title: String,
) {
    // Closed in the finally block under NonCancellable, so it is released even when the send is
    // cancelled.
    val toolScope = McpToolClient()
    // Set while an assistant reply is being streamed, so an interrupted reply can be kept
    var assistantId: String? = null
    var assistantText: StringBuilder? = null
    try {
        // Attachments come from every user message in the history, not just the new one.
        val attachments = history.filterIsInstance<UserMessage>().flatMap { it.attachments }
        val preparedInputs = withContext(Dispatchers.IO) {
            prepareChatInputs(selectedFiles, attachments)
        }
        // Replaced only after input preparation succeeds, so a failure there leaves chatHistory
        // untouched.
        chatHistory.clear()
        chatHistory.addAll(history)
        // The draft is cleared only if it still equals the sent text, so anything typed during the
        // send survives.
        _uiState.update {
            it.copy(
                messages = (it.messages + userMessage).takeLast(100),
                pendingAttachments = emptyList(),
                draft = if (it.draft == trimmedInput) "" else it.draft,
            )
        }
        saveSession()
        withContext(Dispatchers.IO) {
            streamAssistantReply(request, toolScope, preparedInputs, payload, title, attachments) { id, text ->
                assistantId = id
                assistantText = text
            }
        }
    } catch (cancelled: CancellationException) {
        // Caught before Exception so cancellation propagates instead of being shown as an error.
        throw cancelled
    } catch (failure: Exception) {
        // Mask every secret of the request that may show up in the error text
        val secrets = (request.apiKeys.toList() + request.headers.map { it.value }).filter { it.isNotEmpty() }
        // With key "k1", "bad key k1" becomes "bad key ***".
        var redactedMessage = failure.message ?: ""
        for (secret in secrets) {
            redactedMessage = redactedMessage.replace(secret, "***")
        }
        _uiState.update { state ->
            state.copy(error = redactedMessage.take(300))
        }
    } finally {
        // NonCancellable outside the change of dispatcher: a withContext that changes it throws on
        // its way back to a cancelled caller, which would skip the rest of this block.
        withContext(NonCancellable) {
            withContext(Dispatchers.IO) { toolScope.close() }
        }
        val interruptedId = assistantId
        if (interruptedId != null) {
            val partial = assistantText?.toString() ?: ""
            if (partial.isNotEmpty()) {
                val interruptedContent = partial + "\n\n" + getAppString(R.string.ai_response_interrupted)
                chatHistory.add(AssistantMessage(interruptedContent, emptyList()))
                _uiState.update { state ->
                    val hasAssistant = state.messages.any { it.id == interruptedId }
                    // Rewrites the existing bubble if one was shown, otherwise appends a new
                    // assistant message.
                    val messages = if (hasAssistant) {
                        state.messages.map {
                            if (it.id == interruptedId) it.copy(content = interruptedContent) else it
                        }
                    } else {
                        state.messages + ChatMessage(id = interruptedId, role = "assistant", content = interruptedContent)
                    }
                    state.copy(messages = messages)
                }
            }
        }
        cancelInterruptedChatTasks()
        _uiState.update { state ->
            state.copy(
                isSending = false,
                streamingMessageId = null,
                streamingText = null,
                activeTool = null,
            )
        }
        // Persists the interrupted partial reply and the reset state.
        saveSession()
    }
}
