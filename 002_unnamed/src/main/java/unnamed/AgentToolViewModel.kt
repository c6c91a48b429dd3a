package unnamed

import androidx.lifecycle.ViewModel

/**
 * The AI tab's view model (other versions call it ud, AiAssistantViewModel, AiViewModel or
 * ChatViewModel). NavigationHost creates it once the ai tab was opened; its members join with the
 * AI job (README).
 */
class AgentToolViewModel : ViewModel()
