package unnamed

import android.util.AtomicFile
import androidx.lifecycle.ViewModel
import java.io.File
import javax.crypto.KeyGenerator

/**
 * The AI tab's view model (other versions call it ud, AiAssistantViewModel, AiViewModel or
 * ChatViewModel). NavigationHost creates it once the ai tab was opened; its members join with the
 * AI job (README).
 */
class AgentToolViewModel : ViewModel() {
    /** The AI tab's encrypted settings file (FileTaskCoroutine kind 2 writes a chat request there). */
    @JvmField
    val context = ContextHolder(
        AtomicFile(File(AppContextHolder.context().filesDir, "agent_config.enc")),
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey(),
    )
}
