package com.zenvovia.skyadb.ai

import kotlinx.serialization.Serializable

/** The state of an AI tool call, in the order that ToolCallItem's labels take it. */
@Serializable
enum class AiToolStatus { RUNNING, FINISHED, FAILED, INTERRUPTED, DECLINED }
