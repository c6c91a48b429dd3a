/*
 * Names that R8 gave to library pieces in the AI settings screens of SkyAdbUtils (AiConfigScreen,
 * AiConfigContent, McpServerDialog), each handing on to the library: the model menu's text
 * measurement (TextMeasurer.measure, inlined there with its cache), padding values, keyboard
 * options, the scroll state and the screens' fixed icons and button texts. Then the contents of
 * the screens' composable lambdas (AiConfigForms) and the one-field edits of the config draft that
 * their callbacks make (AiConfigEdits).
 */
package unnamed

import androidx.collection.LruCache
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.MultiParagraphIntrinsics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ai.AiConfig
import com.zenvovia.skyadb.ai.McpServerConfig

private fun overflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    4 -> TextOverflow.StartEllipsis
    5 -> TextOverflow.MiddleEllipsis
    else -> TextOverflow.Clip
}

/** Constraints from the packed Long that the compiled files hold. */
private fun constraints(value: Long): Constraints = Constraints(value)

/**
 * A TextMeasurer as AiConfigContent reads it: the font resolver (a), density (b) and layout
 * direction (c) it was made with, and its layout cache of 8 (d).
 */
class qk6(@JvmField val a: FontFamily.Resolver, @JvmField val b: Density, @JvmField val c: LayoutDirection) {
    @JvmField
    val d: pf0? = pf0(8)
}

/** TextMeasurer's layout cache: an LRU of a capacity (U), or else the one last layout (V, W). */
class pf0(capacity: Int) {
    @JvmField
    var U: LruCache<k80, mk6>? = if (capacity > 0) LruCache(capacity) else null

    @JvmField
    var V: k80? = null

    @JvmField
    var W: mk6? = null
}

/** The cache key of a layout input: equal inputs lay out alike. */
class k80(private val input: lk6) {
    override fun equals(other: Any?): Boolean = other is k80 && input.input == other.input.input

    override fun hashCode(): Int = input.input.hashCode()
}

/** TextLayoutInput, with the overflow and the constraints as the compiled files pass them. */
class lk6(
    text: AnnotatedString,
    style: TextStyle,
    placeholders: List<AnnotatedString.Range<Placeholder>>,
    maxLines: Int,
    softWrap: Boolean,
    overflow: Int,
    density: Density,
    layoutDirection: LayoutDirection,
    fontFamilyResolver: FontFamily.Resolver,
    constraints: Long,
) {
    @JvmField
    val input = TextLayoutInput(
        text, style, placeholders, maxLines, softWrap, overflow(overflow), density, layoutDirection, fontFamilyResolver,
        constraints(constraints),
    )
}

/** MultiParagraph laid out in the constraints: its intrinsics (a), width (d) and height (e). */
class fy3(@JvmField val a: MultiParagraphIntrinsics, constraints: Long, maxLines: Int, overflow: Int) {
    private val paragraph = MultiParagraph(a, constraints(constraints), maxLines, overflow(overflow))

    @JvmField
    val d: Float = paragraph.width

    @JvmField
    val e: Float = paragraph.height
}

/** TextLayoutResult: the input (a), the paragraph (b) and the size, width in the high 32 bits (c). */
class mk6(@JvmField val a: lk6, @JvmField val b: fy3, @JvmField val c: Long)

/** Constraints' minWidth (j), maxWidth (h), minHeight (l), maxHeight (g) and hasBoundedWidth (d), on the packed Long. */
object yn0 {
    @JvmStatic
    fun j(constraints: Long): Int = Constraints(constraints).minWidth

    @JvmStatic
    fun h(constraints: Long): Int = Constraints(constraints).maxWidth

    @JvmStatic
    fun l(constraints: Long): Int = Constraints(constraints).minHeight

    @JvmStatic
    fun g(constraints: Long): Int = Constraints(constraints).maxHeight

    @JvmStatic
    fun d(constraints: Long): Boolean = Constraints(constraints).hasBoundedWidth
}

/** PaddingValues(start, top, end, bottom), in dp. */
class pv4(start: Float, top: Float, end: Float, bottom: Float) :
    PaddingValues by PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** KeyboardOptions of a keyboard type (7 Password …); the mask leaves every other option at its default. */
class y13(keyboardType: Int, mask: Int) {
    @JvmField
    val options = KeyboardOptions(
        keyboardType = when (keyboardType) {
            2 -> KeyboardType.Ascii
            3 -> KeyboardType.Number
            4 -> KeyboardType.Phone
            5 -> KeyboardType.Uri
            6 -> KeyboardType.Email
            7 -> KeyboardType.Password
            8 -> KeyboardType.NumberPassword
            9 -> KeyboardType.Decimal
            else -> KeyboardType.Text
        },
    )
}

/** rememberScrollState() (s0). */
object mu6 {
    @JvmStatic
    fun s0(composer: Composer) = composer.compose { rememberScrollState() }
}

/**
 * The settings screens' fixed contents: the clear-directory icon (s), the add-server icon (t), and
 * the cancel (u) and save (v) button texts; the chat's scroll-to-end button content (f), the down arrow.
 */
object tk2 {
    @JvmField
    val s: @Composable () -> Unit = { Icon(Icons.Filled.Close, stringResource(R.string.ai_directory_clear)) }

    @JvmField
    val t: @Composable () -> Unit = { Icon(Icons.Filled.Add, stringResource(R.string.ai_mcp_add)) }

    @JvmField
    val u: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

    @JvmField
    val v: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }

    @JvmField
    val f: @Composable () -> Unit = {
        Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.ai_scroll_bottom), tint = MaterialTheme.colorScheme.onSurface)
    }
}

/** The contents of the AI settings screens' composable lambdas. */
object AiConfigForms {
    /** The top bar's back button, off while the config is saved. */
    @JvmStatic
    @Composable
    fun BackButton(onBack: () -> Unit, enabled: Boolean) {
        IconButton(onClick = onBack, enabled = enabled) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
        }
    }

    /** The fetch button's content: a spinner while the list loads. */
    @JvmStatic
    @Composable
    fun LoadModelsLabel(loading: Boolean) {
        if (loading) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            Text(stringResource(R.string.ai_models_load))
        }
    }

    /**
     * The model menu: a button at least as wide as the measured label (width, in dp) that opens
     * the fetched models; a pick becomes the draft's model.
     */
    @JvmStatic
    @Composable
    fun ModelMenu(
        models: List<String>, width: Float, loading: Boolean, busy: Boolean, label: String, focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?, draft: MutableState<AiConfig>,
    ) {
        var expanded by remember { mutableStateOf(false) }
        Box {
            OutlinedButton(
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    expanded = true
                },
                modifier = Modifier.widthIn(min = width.dp),
                enabled = models.isNotEmpty() && !loading && !busy,
            ) {
                Text(label, maxLines = 1)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                for (model in models) {
                    DropdownMenuItem(text = { Text(model) }, onClick = {
                        draft.value = draft.value.copy(model = model)
                        expanded = false
                    })
                }
            }
        }
    }

    /** A switch of the config: the tools (kind 1) or their approval (kind 0). */
    @JvmStatic
    @Composable
    fun ConfigSwitch(
        kind: Int, busy: Boolean, focusManager: FocusManager, keyboardController: SoftwareKeyboardController?,
        draft: MutableState<AiConfig>,
    ) {
        val config = draft.value
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(if (kind == 1) R.string.ai_tools_enabled else R.string.ai_auto_approve),
                Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium,
            )
            Switch(
                checked = if (kind == 1) config.toolsEnabled else config.autoApprove,
                onCheckedChange = { checked ->
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    draft.value = if (kind == 1) draft.value.copy(toolsEnabled = checked) else draft.value.copy(autoApprove = checked)
                },
                enabled = !busy,
            )
        }
    }

    /** A server's switch: whether the chat uses it. */
    @JvmStatic
    @Composable
    fun ServerSwitch(server: McpServerConfig, onClearNotice: () -> Unit, draft: MutableState<AiConfig>, busy: Boolean) {
        Switch(
            checked = server.enabled,
            onCheckedChange = { checked ->
                onClearNotice()
                draft.value = AiConfigEdits.mcpServers(
                    draft.value, draft.value.mcpServers.map { if (it.id == server.id) it.copy(enabled = checked) else it },
                )
            },
            enabled = !busy,
        )
    }

    /**
     * The MCP server dialog's form over its working copy: name, URL, the headers under the
     * advanced settings, the test with its result and the tools found, then delete (a saved
     * server), cancel and save.
     */
    @JvmStatic
    @Composable
    fun McpServerForm(
        testing: Boolean, edited: MutableState<McpServerConfig>, advancedVisible: MutableState<Boolean>,
        onClearNotice: () -> Unit, testMessage: String?, testTools: List<String>, focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?, onTest: (McpServerConfig) -> Unit, isNew: Boolean,
        onDelete: () -> Unit, onDismiss: () -> Unit, onSaveServer: (McpServerConfig) -> Unit,
    ) {
        val server = edited.value
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                server.name, { edited.value = edited.value.copy(name = it) }, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.ai_mcp_name)) }, singleLine = true,
            )
            OutlinedTextField(
                server.url,
                {
                    onClearNotice()
                    edited.value = edited.value.copy(url = it)
                },
                Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.ai_mcp_url)) }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            )
            TextButton(onClick = { advancedVisible.value = !advancedVisible.value }) {
                Text(stringResource(R.string.ai_mcp_advanced))
            }
            if (advancedVisible.value) {
                var headersText by remember(server.id) {
                    mutableStateOf(server.headers.entries.joinToString("\n") { it.key + ": " + it.value })
                }
                OutlinedTextField(
                    headersText,
                    {
                        headersText = it
                        onClearNotice()
                        edited.value = edited.value.copy(headers = AiConfigEdits.headers(it))
                    },
                    Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.ai_mcp_headers)) }, minLines = 2,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(
                    onClick = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                        onClearNotice()
                        onTest(edited.value)
                    },
                    enabled = !testing && server.url.isNotBlank(),
                ) {
                    Text(stringResource(R.string.ai_mcp_test))
                }
                if (testing) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            }
            if (testMessage != null) Text(testMessage, style = MaterialTheme.typography.bodySmall)
            if (testTools.isNotEmpty()) {
                Text(
                    stringResource(R.string.ai_mcp_tools, testTools.joinToString(", ")),
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                if (!isNew) TextButton(onClick = onDelete) { Text(stringResource(R.string.action_delete)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
                Button(
                    onClick = { onSaveServer(edited.value.copy(name = server.name.trim(), url = server.url.trim())) },
                    enabled = server.url.isNotBlank(),
                ) {
                    Text(stringResource(R.string.action_save))
                }
            }
        }
    }
}

/** The config draft with one field changed, as AiConfigContent's callbacks change it. */
object AiConfigEdits {
    @JvmStatic
    fun url(config: AiConfig, url: String) = config.copy(url = url)

    @JvmStatic
    fun apiKey(config: AiConfig, apiKey: String) = config.copy(apiKey = apiKey)

    @JvmStatic
    fun model(config: AiConfig, model: String) = config.copy(model = model)

    @JvmStatic
    fun localRootUri(config: AiConfig, uri: String) = config.copy(localRootUri = uri)

    @JvmStatic
    fun mcpServers(config: AiConfig, servers: List<McpServerConfig>) = config.copy(mcpServers = servers)

    /** Headers one a line as "Name: value"; lines without a name are left out. */
    @JvmStatic
    fun headers(text: String): Map<String, String> = text.lines().mapNotNull { line ->
        val name = line.substringBefore(':').trim()
        if (name.isEmpty() || ':' !in line) null else name to line.substringAfter(':').trim()
    }.toMap()
}
