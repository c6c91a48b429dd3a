/*
 * Turns a chat prompt into one streaming request to an OpenAI-style endpoint and returns the
 * resulting ResponseFlow. The constructor puts the base URL and a bearer Authorization header into
 * the scope it hands to the base client, and keeps the settings and the tool schema converter.
 * generate first picks the request style from the base URL, the params type and the model's
 * capabilities. It then translates messages, tools, tool choice and output schema into either a
 * Responses request or a chat completions request, encodes it as JSON and starts the stream. Any
 * throwable leaves generate unchecked through sneakyThrow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public final class OpenAiModel extends BaseLlmClient {
    /**
     * Shared by every instance and passed to the base client as its logger; assigned once by the
     * static initializer below.
     */
    public static final ExtractorEventSink LOG;
    /**
     * Supplies baseUrl, used for the connection metadata and for the Azure check in generate, and
     * endpointPath, the path the Responses stream is posted to.
     */
    public final PayloadHolder settings;
    /**
     * The same converter the base client receives; the Responses branch of generate calls it to
     * turn each ToolDescriptor into the JSON schema of a ResponsesTool.
     */
    public final ToolSchemaConverter headers;

    static {
        int bootstrap = LoggingBootstrap.token;
        List markers = LoggerNameRules.cutMarkers;
        // The logger is named after the provider class, cut at the first matching marker.
        String name = ArchiveStreamUtils.javaClassOf(ClassReferences.factory.classOf(OpenAiProvider.class)).getName();
        // Markers are tried in list order, and the first one found anywhere in the name wins, even
        // if a later marker would match earlier in the string; if none matches, the full class
        // name is kept.
        Iterator iterator = LoggerNameRules.cutMarkers.iterator();
        while (iterator.hasNext()) {
            int index = StringUtil.indexOf(name, (String) iterator.next(), 0, false, 6);
            if (index != -1) {
                name = name.substring(0, index);
                break;
            }
        }
        LoggerProvider provider = LoggerRegistry.provider;
        // The name computed above is resolved to a logger once, through the registry's provider.
        LOG = LoggerRegistry.provider.getLogger(name);
    }

    /**
     * Each model gets its own ToolSchemaConverter; the private constructor passes that one
     * instance both to the base client and to the headers field.
     */
    public OpenAiModel(String apiKey, PayloadHolder settings, ListBuffer logging) {
        this(apiKey, settings, logging, new ToolSchemaConverter((byte) 10));
    }

    private OpenAiModel(String apiKey, PayloadHolder settings, ListBuffer logging, ToolSchemaConverter converter) {
        // The Metadata carries the base URL and exactly one header: Authorization, set to "Bearer
        // " followed by the key. apiKey must not be null, because String.concat throws
        // NullPointerException on a null argument.
        super(settings, new ExtractorScope((ExtractorEventSink) logging.logger, (ExtractorConfig) logging.config,
                new Metadata((String) settings.baseUrl, logging,
                        Collections.singletonMap("Authorization", "Bearer ".concat(apiKey)), BaseLlmClient.SETTINGS,
                        (byte) 7)),
                Logger2.DEFAULT, LOG, converter);
        this.settings = settings;
        headers = converter;
    }

    /**
     * Builds and starts one streaming request. tools holds ToolDescriptor values; an empty list
     * sends no tool list in the Responses style but an empty tool list in the chat style. Both
     * styles return their flow through SharedHelpers.toResponseFlow.
     */
    @Override
    public final ResponseFlow generate(ChatPrompt prompt, LlmModel model, ArrayList tools) {
        // Everything is caught here and rethrown unchanged through sneakyThrow, including the
        // ExtractionException raised below, so checked exceptions from the callees also leave
        // without being declared.
        try {
            Iterable messages = prompt.messages;
            String modelId = model.id;
            LlmParams params = prompt.params;
            // Tool choice is read from the prompt's original params, so it applies whichever
            // params type is picked below.
            ToolChoice toolChoice = params.toolChoice;
            PayloadHolder settings = this.settings;
            // Selection order: an Azure base URL always gives chat params. Otherwise, explicit
            // ResponsesParams or ChatCompletionsParams are kept after their capability check.
            // Generic params become chat params when the model supports chat completions, else
            // Responses params when it supports that API, else an ExtractionException is thrown.
            // Example: generic params on a model supporting both APIs go the chat way.
            ProviderParams providerParams;
            // Azure deployments always use the chat completions API.
            if (StringUtil.contains((String) settings.baseUrl, "openai.azure.com", false)) {
                // Even explicit ResponsesParams are converted here, because the host check comes
                // before any test of the params type.
                providerParams = ParamsConverter.toChatParams(params);
            } else {
                boolean isResponsesParams = params instanceof ResponsesParams;
                if (isResponsesParams) {
                    // Explicit Responses params are used as they are, once the model has the
                    // Responses capability.
                    BaseLlmClient.requireCapability(model, ResponsesApiCapability.INSTANCE,
                            "Must be supported to use OpenAI responses params.");
                    providerParams = (ProviderParams) params;
                } else if (params instanceof ChatCompletionsParams) {
                    BaseLlmClient.requireCapability(model, ChatCompletionsCapability.INSTANCE,
                            "Must be supported to use OpenAI chat params.");
                    providerParams = (ProviderParams) params;
                } else if (model.supports(ChatCompletionsCapability.INSTANCE)) {
                    providerParams = ParamsConverter.toChatParams(params);
                } else {
                    // Reached only for generic params on a model without chat completions support;
                    // if the model lacks the Responses capability too, no request style fits.
                    if (!model.supports(ResponsesApiCapability.INSTANCE)) {
                        String errorText = Strings.concat("Cannot determine proper LLM params for OpenAI model: ", modelId);
                        throw new ExtractionException(errorText, null);
                    }
                    if (isResponsesParams) {
                        providerParams = (ResponsesParams) params;
                    } else {
                        // Generic params are rebuilt field by field into ResponsesParams. Schema,
                        // tool choice, temperature, token limit, choice count, speculation, user
                        // and the additional map all carry over.
                        Double temperature = params.temperature;
                        Integer maxTokens = params.maxTokens;
                        Integer choiceCount = params.choiceCount;
                        String speculation = params.speculation;
                        ResponseSchema schema = params.schema;
                        ToolChoice requestedToolChoice = params.toolChoice;
                        String user = params.user;
                        Map additional = params.additional;
                        providerParams = new ResponsesParams(2096896, schema, requestedToolChoice, temperature, maxTokens,
                                choiceCount, speculation, user, additional);
                    }
                }
            }
            // The Responses branch below always ends the method. The chat branch follows it, and a
            // params object of neither type falls through to noWhenBranchMatched.
            boolean isResponsesRequest = providerParams instanceof ResponsesParams;
            JsonEncoder json = this.json;
            ExtractorEventSink logger = this.logger;
            if (isResponsesRequest) {
                ResponsesParams responsesParams = (ResponsesParams) providerParams;
                // Logs the prompt and model at debug level before any conversion starts.
                logger.debug(new RequestLogMessage(prompt, model, (byte) 1));
                Iterable toolSource;
                // An empty tool list becomes null, so the Responses request carries no tool list
                // at all.
                if (!tools.isEmpty()) {
                    toolSource = tools;
                } else {
                    toolSource = null;
                }
                ArrayList responseTools;
                if (toolSource != null) {
                    // Only a capacity hint; the list still grows if the real count is larger.
                    int capacity = CollectionSizes.sizeOrDefault(toolSource, 10);
                    responseTools = new ArrayList<>(capacity);
                    for (ToolDescriptor tool : (Iterable<ToolDescriptor>) toolSource) {
                        String name = tool.name;
                        JsonObjectNode toolSchema = headers.toJsonSchema(tool);
                        String description = tool.description;
                        responseTools.add(new ResponsesTool(toolSchema, name, description));
                    }
                } else {
                    responseTools = null;
                }
                // Collects Responses input items in message order; each chat message may add zero,
                // one or several items.
                ItemListBuilder items = ArchiveStreamUtils.newListBuilder();
                for (ChatMessage message : (Iterable<ChatMessage>) messages) {
                    // All text parts of one system message go into a single message with the role
                    // "developer".
                    if (message instanceof SystemMessage) {
                        Iterable parts = ((SystemMessage) message).parts;
                        int capacity = CollectionSizes.sizeOrDefault(parts, 10);
                        ArrayList inputs = new ArrayList<>(capacity);
                        for (TextPart part : (Iterable<TextPart>) parts) {
                            String text = part.text;
                            inputs.add(new InputText(text));
                        }
                        items.add(new ResponsesMessage(inputs, "developer"));
                    } else if (message instanceof UserMessage) {
                        // A user message first emits its tool results as function call outputs,
                        // then its content parts as one user message, so the outputs come before
                        // the user's new input in the item list.
                        Iterable parts = ((UserMessage) message).parts;
                        ArrayList toolResults = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ToolResultPart) {
                                toolResults.add(o);
                            }
                        }
                        for (ToolResultPart result : (ArrayList<ToolResultPart>) toolResults) {
                            // Checked for each result: on a model without tool support, every
                            // result is dropped and only a debug message is logged.
                            if (model.supports(ToolsCapability.INSTANCE)) {
                                List content = result.content;
                                JsonElementNode output;
                                // A result made of one text part is sent as a plain string;
                                // anything else becomes an array of typed objects. Example: a
                                // single TextPart "42" gives the string "42", while a text part
                                // plus an image gives an array holding an input_text object and an
                                // input_image object.
                                if (content.size() == 1 && ListUtil.single(content) instanceof TextPart) {
                                    Object single = ListUtil.single(content);
                                    output = JsonNodes.primitive(((TextPart) single).text);
                                } else {
                                    ArrayList outputParts = new ArrayList<>();
                                    for (ContentPart part : (List<ContentPart>) content) {
                                        if (part instanceof TextPart) {
                                            Map map = new LinkedHashMap<>();
                                            map.put("type", JsonNodes.primitive("input_text"));
                                            map.put("text", JsonNodes.primitive(((TextPart) part).text));
                                            outputParts.add(new JsonObjectNode(map));
                                        } else {
                                            // A part that is neither text nor an attachment is
                                            // handed to noWhenBranchMatched, and generate returns
                                            // null.
                                            if (!(part instanceof AttachmentPart)) {
                                                ErrorReporter.noWhenBranchMatched();
                                                return null;
                                            }
                                            Attachment attachment = ((AttachmentPart) part).attachment;
                                            if (attachment instanceof ImageAttachment) {
                                                ImageAttachment image = (ImageAttachment) attachment;
                                                AttachmentContent imageContent = image.content;
                                                String imageUrl;
                                                // A URL is used as is, while base64 data becomes a
                                                // data URL. Example: mime type image/png with data
                                                // "AAAA" gives "data:image/png;base64,AAAA".
                                                if (imageContent instanceof UrlContent) {
                                                    imageUrl = ((UrlContent) imageContent).url;
                                                } else if (imageContent instanceof Base64Content) {
                                                    imageUrl = "data:" + image.mimeType + ";base64,"
                                                            + ((Base64Content) imageContent).base64();
                                                } else {
                                                    // Any other content is only logged; imageUrl stays
                                                    // null, so the image is left out of the output.
                                                    logger.warn(new UnsupportedContentMessage(imageContent, (byte) 0));
                                                    imageUrl = null;
                                                }
                                                if (imageUrl != null) {
                                                    Map map = new LinkedHashMap<>();
                                                    map.put("type", JsonNodes.primitive("input_image"));
                                                    map.put("image_url", JsonNodes.primitive(imageUrl));
                                                    map.put("detail", JsonNodes.primitive("auto"));
                                                    outputParts.add(new JsonObjectNode(map));
                                                }
                                            } else if (attachment instanceof FileAttachment) {
                                                FileAttachment file = (FileAttachment) attachment;
                                                String fileName = file.fileName;
                                                AttachmentContent fileContent = file.content;
                                                // Base64 files go in file_data as a data URL and URL
                                                // files go in file_url; the filename key is added
                                                // only when the attachment has a name. Any other
                                                // file content is logged and left out.
                                                if (fileContent instanceof Base64Content) {
                                                    Map map = new LinkedHashMap<>();
                                                    map.put("type", JsonNodes.primitive("input_file"));
                                                    map.put("file_data", JsonNodes.primitive("data:" + file.mimeType
                                                            + ";base64," + ((Base64Content) fileContent).base64()));
                                                    if (fileName != null) {
                                                        map.put("filename", JsonNodes.primitive(fileName));
                                                    }
                                                    outputParts.add(new JsonObjectNode(map));
                                                } else if (fileContent instanceof UrlContent) {
                                                    Map map = new LinkedHashMap<>();
                                                    map.put("type", JsonNodes.primitive("input_file"));
                                                    map.put("file_url", JsonNodes.primitive(((UrlContent) fileContent).url));
                                                    if (fileName != null) {
                                                        map.put("filename", JsonNodes.primitive(fileName));
                                                    }
                                                    outputParts.add(new JsonObjectNode(map));
                                                } else {
                                                    logger.warn(new UnsupportedContentMessage(fileContent, (byte) 1));
                                                }
                                            } else {
                                                // Other attachment kinds are logged and skipped
                                                // here, whereas the same attachment among ordinary
                                                // user content throws.
                                                logger.warn(new UnsupportedAttachmentMessage(attachment, (byte) 18));
                                            }
                                        }
                                    }
                                    // The array can be empty when every part was dropped.
                                    output = new JsonArrayNode(outputParts);
                                }
                                String callId = result.id;
                                // A missing call id is replaced with a fresh random UUID string.
                                if (callId == null) {
                                    callId = Uuids.random().toString();
                                }
                                items.add(new FunctionCallOutput(output, callId));
                            } else {
                                logger.debug(new SkippedItemMessage((byte) 21));
                            }
                        }
                        // Only ContentPart values are gathered, and no user message is added when
                        // the message has none.
                        ArrayList contentParts = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ContentPart) {
                                contentParts.add(o);
                            }
                        }
                        if (!contentParts.isEmpty()) {
                            ItemListBuilder inputs = ArchiveStreamUtils.newListBuilder();
                            for (ContentPart part : (ArrayList<ContentPart>) contentParts) {
                                if (part instanceof TextPart) {
                                    String text = ((TextPart) part).text;
                                    inputs.add(new InputText(text));
                                    continue;
                                }
                                if (part instanceof AttachmentPart) {
                                    Attachment attachment = ((AttachmentPart) part).attachment;
                                    if (attachment instanceof ImageAttachment) {
                                        // Image input requires ImageInputCapability on the model;
                                        // it is checked for each image before that image's URL is
                                        // built.
                                        BaseLlmClient.requireCapability(model, ImageInputCapability.INSTANCE, null);
                                        ImageAttachment image = (ImageAttachment) attachment;
                                        AttachmentContent imageContent = image.content;
                                        String imageUrl;
                                        if (imageContent instanceof UrlContent) {
                                            imageUrl = ((UrlContent) imageContent).url;
                                        } else {
                                            // Content other than a URL or base64 data is reported
                                            // through unsupportedType with its class, and generate
                                            // returns null; the tool result path above only logs
                                            // such content.
                                            if (!(imageContent instanceof Base64Content)) {
                                                Class contentClass = imageContent.getClass();
                                                ErrorReporter.unsupportedType(ClassReferences.factory.classOf(contentClass),
                                                        "Unsupported image attachment content: ");
                                                return null;
                                            }
                                            imageUrl = "data:" + image.mimeType + ";base64,"
                                                    + ((Base64Content) imageContent).base64();
                                        }
                                        inputs.add(new InputImage(imageUrl));
                                        continue;
                                    }
                                    // Attachment kinds other than image and file throw an
                                    // ExtractionException naming the part and the model.
                                    if (!(attachment instanceof FileAttachment)) {
                                        String errorText = "Unsupported attachment type: " + part + ", for model: " + model
                                                + " with Responses API";
                                        throw new ExtractionException(errorText, null);
                                    }
                                    // File input requires FileInputCapability on the model.
                                    BaseLlmClient.requireCapability(model, FileInputCapability.INSTANCE, null);
                                    FileAttachment file = (FileAttachment) attachment;
                                    AttachmentContent fileContent = file.content;
                                    // At most one of fileData and fileUrl is set: base64 content
                                    // fills fileData, URL content fills fileUrl, and any other
                                    // content leaves both null.
                                    String fileData = fileContent instanceof Base64Content
                                            ? "data:" + file.mimeType + ";base64," + ((Base64Content) fileContent).base64()
                                            : null;
                                    String fileUrl = fileContent instanceof UrlContent ? ((UrlContent) fileContent).url : null;
                                    String fileName = file.fileName;
                                    inputs.add(new InputFile(fileData, fileUrl, fileName));
                                    continue;
                                }
                                ErrorReporter.noWhenBranchMatched();
                                return null;
                            }
                            ItemListBuilder builtInputs = ArchiveStreamUtils.buildList(inputs);
                            items.add(new ResponsesMessage(builtInputs, "user"));
                        }
                    } else {
                        if (!(message instanceof AssistantMessage)) {
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                        }
                        // Every assistant part becomes its own item, in part order; attachment
                        // parts are skipped without a log entry.
                        for (AssistantPart part : (List<AssistantPart>) ((AssistantMessage) message).parts) {
                            if (part instanceof ContentPart) {
                                ContentPart contentPart = (ContentPart) part;
                                if (contentPart instanceof TextPart) {
                                    // Each text part is wrapped as a single-element list in its
                                    // own OutputMessage.
                                    String text = ((TextPart) part).text;
                                    List output = ArchiveStreamUtils.listOf(new NamedList(text));
                                    items.add(new OutputMessage(output));
                                    continue;
                                }
                                if (contentPart instanceof AttachmentPart) {
                                    continue;
                                }
                                ErrorReporter.noWhenBranchMatched();
                                return null;
                            }
                            if (part instanceof ToolCallPart) {
                                // Tool calls are replayed as FunctionCall items with the arguments
                                // string unchanged. They are skipped with a debug message when the
                                // model lacks tool support.
                                if (model.supports(ToolsCapability.INSTANCE)) {
                                    ToolCallPart call = (ToolCallPart) part;
                                    String callId = call.id;
                                    if (callId == null) {
                                        callId = Uuids.random().toString();
                                    }
                                    String name = call.name;
                                    String arguments = call.arguments;
                                    items.add(new FunctionCall(arguments, callId, name));
                                    continue;
                                }
                                logger.debug(new SkippedItemMessage((byte) 22));
                                continue;
                            }
                            if (part instanceof ReasoningPart) {
                                // Reasoning parts are replayed only for models with
                                // ReasoningCapability; otherwise they are skipped with a debug
                                // message.
                                if (model.supports(ReasoningCapability.INSTANCE)) {
                                    ReasoningPart reasoning = (ReasoningPart) part;
                                    String reasoningId = reasoning.id;
                                    if (reasoningId == null) {
                                        reasoningId = Uuids.random().toString();
                                    }
                                    Iterable summary = reasoning.summary;
                                    int capacity = CollectionSizes.sizeOrDefault(summary, 10);
                                    ArrayList summaries = new ArrayList<>(capacity);
                                    for (String summaryText : (Iterable<String>) summary) {
                                        summaries.add(new ReasoningSummary(summaryText));
                                    }
                                    // An empty summary list is sent as null, and null contents are
                                    // replaced by MessageStatus.EMPTY; the encrypted content
                                    // passes through untouched.
                                    if (summaries.isEmpty()) {
                                        summaries = null;
                                    }
                                    String encryptedContent = reasoning.encryptedContent;
                                    Iterable contents = reasoning.contents;
                                    List contentItems;
                                    if (contents != null) {
                                        int contentsCapacity = CollectionSizes.sizeOrDefault(contents, 10);
                                        ArrayList contentList = new ArrayList<>(contentsCapacity);
                                        contentItems = contentList;
                                        for (String contentText : (Iterable<String>) contents) {
                                            contentList.add(new ReasoningContent(contentText));
                                        }
                                    } else {
                                        contentItems = MessageStatus.EMPTY;
                                    }
                                    items.add(new ReasoningItem(reasoningId, contentItems, summaries, encryptedContent));
                                    continue;
                                }
                                logger.debug(new SkippedItemMessage((byte) 23));
                                continue;
                            }
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                        }
                    }
                }
                ItemListBuilder input = ArchiveStreamUtils.buildList(items);
                ResponsesToolChoice responsesToolChoice;
                // Mode choices are matched with equals against the singleton instances: auto, none
                // and required become those strings. A NamedToolChoice becomes a function choice
                // carrying the tool name, and a null choice leaves the field null.
                if (toolChoice != null) {
                    if (toolChoice.equals(AutoToolChoice.INSTANCE)) {
                        responsesToolChoice = new ToolChoiceMode("auto");
                    } else if (toolChoice.equals(NoneToolChoice.INSTANCE)) {
                        responsesToolChoice = new ToolChoiceMode("none");
                    } else if (toolChoice.equals(RequiredToolChoice.INSTANCE)) {
                        responsesToolChoice = new ToolChoiceMode("required");
                    } else {
                        if (!(toolChoice instanceof NamedToolChoice)) {
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                        }
                        String toolName = ((NamedToolChoice) toolChoice).toolName;
                        responsesToolChoice = new FunctionToolChoice(toolName);
                    }
                } else {
                    responsesToolChoice = null;
                }
                // The schema comes from the chosen Responses params. The model must support the
                // schema's required capability, and only a JsonResponseSchema is turned into a
                // JSON schema text format under the schema's name.
                ResponseSchema schema = responsesParams.schema;
                ResponsesTextConfig textConfig;
                if (schema != null) {
                    if (!model.supports(schema.requiredCapability())) {
                        ErrorReporter.illegalArgument("Model ", modelId, " does not support structured output schema ",
                                schema.getName());
                        return null;
                    }
                    if (!(schema instanceof JsonResponseSchema)) {
                        ErrorReporter.noWhenBranchMatched();
                        return null;
                    }
                    String name = schema.getName();
                    JsonObjectNode schemaJson = ((JsonResponseSchema) schema).schema();
                    JsonSchemaFormat format = new JsonSchemaFormat(name, schemaJson);
                    textConfig = new ResponsesTextConfig(format);
                } else {
                    textConfig = null;
                }
                // The token limit and temperature come from the Responses params, and the model id
                // always comes from the LlmModel.
                Integer maxTokens = responsesParams.maxTokens;
                String requestModel = model.id;
                model.supports(ReasoningCapability.INSTANCE);
                Boolean parallelToolCalls = responsesParams.parallelToolCalls;
                // Streaming is always requested. parallelToolCalls is taken from the params here,
                // unlike in the chat branch.
                Boolean stream = Boolean.TRUE;
                Double temperature = responsesParams.temperature;
                Map additional = responsesParams.additional;
                ResponsesRequest request = new ResponsesRequest(input, maxTokens, requestModel, null, parallelToolCalls,
                        stream, temperature, textConfig, responsesToolChoice, responseTools, additional);
                String body = json.encodeToString(ResponsesRequestSpec.SERIALIZER, request);
                try {
                    // Failures while starting the post are wrapped in ExtractionException with the
                    // original exception as cause; its message may be null.
                    return SharedHelpers.toResponseFlow(ExtractorScope.streamPost(client, (String) settings.endpointPath,
                            body, ClassReferences.factory.classOf(String.class), null, new StreamEventHandler(this, (byte) 0),
                            new StreamEventHandler(this, (byte) 1), 200));
                } catch (Exception e1) {
                    String errorText = e1.getMessage();
                    throw new ExtractionException(errorText, e1);
                }
            }
            // Chat completions always stream, so the model must have ChatStreamingCapability
            // before anything is built.
            if (providerParams instanceof ChatCompletionsParams) {
                logger.debug(new RequestLogMessage(prompt, model, (byte) 0));
                BaseLlmClient.requireCapability(model, ChatStreamingCapability.INSTANCE, null);
                ItemListBuilder chatMessages = ArchiveStreamUtils.newListBuilder();
                for (ChatMessage message : (Iterable<ChatMessage>) messages) {
                    if (message instanceof SystemMessage) {
                        // Each text part becomes a separate system chat message, unlike the
                        // Responses branch, which groups one system message's parts together. A
                        // part that is not a TextPart fails the cast with ClassCastException.
                        Iterator iterator = ((SystemMessage) message).parts.iterator();
                        while (iterator.hasNext()) {
                            String text = ((TextPart) iterator.next()).text;
                            TextContent textContent = new TextContent(text);
                            chatMessages.add(new SystemChatMessage(textContent));
                        }
                    } else if (message instanceof UserMessage) {
                        Iterable parts = ((UserMessage) message).parts;
                        ArrayList toolResults = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ToolResultPart) {
                                toolResults.add(o);
                            }
                        }
                        // Each tool result becomes one tool chat message, with its text parts
                        // joined by newlines. Example: parts "a" and "b" give "a\nb". Non-text
                        // parts are dropped, with at most one warning per result because the check
                        // loop stops at the first one.
                        for (ToolResultPart result : (ArrayList<ToolResultPart>) toolResults) {
                            List content = result.content;
                            // Only text parts can be sent as a tool result here.
                            if (content == null || !content.isEmpty()) {
                                for (ContentPart part : (List<ContentPart>) content) {
                                    if (!(part instanceof TextPart)) {
                                        logger.warn(new NonTextToolResultMessage(result, (byte) 0));
                                        break;
                                    }
                                }
                            }
                            Iterable textSource = result.content;
                            ArrayList textParts = new ArrayList<>();
                            for (Object o : textSource) {
                                if (o instanceof TextPart) {
                                    textParts.add(o);
                                }
                            }
                            String text = ListUtil.join(textParts, "\n", null, null, new TextPartSelector((byte) 0), 30);
                            TextContent textContent = new TextContent(text);
                            String callId = result.id;
                            if (callId == null) {
                                callId = Uuids.random().toString();
                            }
                            chatMessages.add(new ToolChatMessage(textContent, callId));
                        }
                        ArrayList contentParts = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ContentPart) {
                                contentParts.add(o);
                            }
                        }
                        // toContent, which also receives the model, converts the content parts
                        // into a single user chat message.
                        if (!contentParts.isEmpty()) {
                            MessageContent messageContent = toContent(contentParts, model);
                            chatMessages.add(new UserChatMessage(messageContent));
                        }
                    } else {
                        if (!(message instanceof AssistantMessage)) {
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                        }
                        // All parts of one assistant message collapse into a single chat message
                        // holding its content, its reasoning text and its tool calls; content and
                        // tool calls are each null when there are none.
                        Iterable parts = ((AssistantMessage) message).parts;
                        ArrayList contentParts = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ContentPart) {
                                contentParts.add(o);
                            }
                        }
                        if (contentParts.isEmpty()) {
                            contentParts = null;
                        }
                        MessageContent messageContent = contentParts != null ? toContent(contentParts, model) : null;
                        ArrayList reasoningParts = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ReasoningPart) {
                                reasoningParts.add(o);
                            }
                        }
                        // Only the first summary entry of the first reasoning part is sent.
                        // Example: reasoning parts with summaries [s1, s2] and [s3] give "s1"; a
                        // missing part or summary gives null.
                        ReasoningPart reasoning = (ReasoningPart) ListUtil.firstOrNull(reasoningParts);
                        List summary;
                        String reasoningText;
                        if (reasoning != null && (summary = reasoning.summary) != null) {
                            reasoningText = (String) ListUtil.firstOrNull(summary);
                        } else {
                            reasoningText = null;
                        }
                        ArrayList toolCallParts = new ArrayList<>();
                        for (Object o : parts) {
                            if (o instanceof ToolCallPart) {
                                toolCallParts.add(o);
                            }
                        }
                        if (toolCallParts.isEmpty()) {
                            toolCallParts = null;
                        }
                        ArrayList toolCalls;
                        if (toolCallParts != null) {
                            int capacity = CollectionSizes.sizeOrDefault(toolCallParts, 10);
                            toolCalls = new ArrayList<>(capacity);
                            // Missing call ids are filled with random UUID strings, as in the
                            // Responses branch.
                            for (ToolCallPart call : (ArrayList<ToolCallPart>) toolCallParts) {
                                String callId = call.id;
                                if (callId == null) {
                                    callId = Uuids.random().toString();
                                }
                                String name = call.name;
                                String arguments = call.arguments;
                                FunctionCallPayload payload = new FunctionCallPayload(name, arguments);
                                toolCalls.add(new ToolCall(callId, payload));
                            }
                        } else {
                            toolCalls = null;
                        }
                        chatMessages.add(new AssistantChatMessage(messageContent, reasoningText, toolCalls));
                    }
                }
                ItemListBuilder builtMessages = ArchiveStreamUtils.buildList(chatMessages);
                // Unlike the Responses branch, an empty tool list produces an empty chat tool list
                // rather than null.
                int capacity = CollectionSizes.sizeOrDefault(tools, 10);
                ArrayList chatTools = new ArrayList<>(capacity);
                for (ToolDescriptor tool : (ArrayList<ToolDescriptor>) tools) {
                    String name = tool.name;
                    String description = tool.description;
                    JsonObjectNode toolSchema = toolSchemas.toJsonSchema(tool);
                    FunctionDefinition definition = new FunctionDefinition(toolSchema, name, description);
                    chatTools.add(new ChatTool(definition));
                }
                ChatToolChoice chatToolChoice;
                if (toolChoice != null) {
                    if (toolChoice.equals(AutoToolChoice.INSTANCE)) {
                        chatToolChoice = new ToolChoiceModeValue(ToolChoiceModes.AUTO);
                    } else if (toolChoice.equals(NoneToolChoice.INSTANCE)) {
                        chatToolChoice = new ToolChoiceModeValue(ToolChoiceModes.NONE);
                    } else if (toolChoice.equals(RequiredToolChoice.INSTANCE)) {
                        chatToolChoice = new ToolChoiceModeValue(ToolChoiceModes.REQUIRED);
                    } else {
                        if (!(toolChoice instanceof NamedToolChoice)) {
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                        }
                        String toolName = ((NamedToolChoice) toolChoice).toolName;
                        ToolFunctionName functionName = new ToolFunctionName(toolName);
                        chatToolChoice = new NamedChatToolChoice(functionName);
                    }
                } else {
                    chatToolChoice = null;
                }
                // Schema, token limit, choice count, speculation, temperature, user and additional
                // fields are read from params converted to chat form again, so explicit
                // ChatCompletionsParams pass through toChatParams too.
                LlmParams chatParams = ParamsConverter.toChatParams(params);
                AudioCapability audioCapability = AudioCapability.INSTANCE;
                // Audio-capable models ask for text and audio output with a default AudioConfig;
                // for other models both fields are null.
                List modalities = model.supports(audioCapability)
                        ? ArchiveStreamUtils.listOfArray(new Modality[]{Modality.Text, Modality.Audio})
                        : null;
                AudioConfig audio;
                if (model.supports(audioCapability)) {
                    audio = new AudioConfig();
                } else {
                    audio = null;
                }
                ResponseSchema schema = chatParams.schema;
                ChatResponseFormat responseFormat;
                if (schema != null) {
                    // The same schema rules apply as in the Responses branch: the model must
                    // support the schema's capability, and only a JsonResponseSchema is accepted.
                    if (!model.supports(schema.requiredCapability())) {
                        ErrorReporter.illegalArgument("Model ", modelId, " does not support structured output schema ",
                                schema.getName());
                        return null;
                    }
                    if (!(schema instanceof JsonResponseSchema)) {
                        ErrorReporter.noWhenBranchMatched();
                        return null;
                    }
                    String name = schema.getName();
                    JsonObjectNode schemaJson = ((JsonResponseSchema) schema).schema();
                    JsonSchemaSpec schemaSpec = new JsonSchemaSpec(name, schemaJson);
                    responseFormat = new ChatResponseFormat(schemaSpec);
                } else {
                    responseFormat = null;
                }
                // Parallel tool calls are always enabled here, whatever the params say.
                Boolean parallelToolCalls = Boolean.TRUE;
                StreamOptions streamOptions = new StreamOptions();
                String requestModel = model.id;
                Integer maxTokens = chatParams.maxTokens;
                // The requested choice count is sent only when the model supports multiple
                // choices; otherwise the field is null.
                Integer choiceCount = model.supports(MultipleChoicesCapability.INSTANCE) ? chatParams.choiceCount : null;
                String speculation = chatParams.speculation;
                Prediction prediction;
                // Speculation text, when present, is sent as the predicted output content.
                if (speculation != null) {
                    TextContent predictedContent = new TextContent(speculation);
                    prediction = new Prediction(predictedContent);
                } else {
                    prediction = null;
                }
                model.supports(ReasoningCapability.INSTANCE);
                Double temperature = chatParams.temperature;
                String user = chatParams.user;
                Map additional = chatParams.additional;
                ChatCompletionRequest request = new ChatCompletionRequest(builtMessages, requestModel, audio, maxTokens,
                        modalities, choiceCount, prediction, null, responseFormat, parallelToolCalls, streamOptions,
                        temperature, chatToolChoice, chatTools, user, additional);
                String body = json.encodeToString(ChatCompletionRequestSpec.SERIALIZER, request);
                try {
                    // The request flow starts from a ContinuationTask holding this model and the
                    // encoded body. It is buffered with the SUSPEND overflow policy in
                    // EmptyContext, mapped chunk by chunk, passed through ErrorMappingFlow, and
                    // buffered again the same way before becoming a ResponseFlow.
                    ContinuationTask task = new ContinuationTask(this, body, null, (byte) 1);
                    EmptyContext context = EmptyContext.INSTANCE;
                    OverflowPolicy overflow = OverflowPolicy.SUSPEND;
                    BufferedFlow requestFlow = new BufferedFlow(task, context, -2, overflow);
                    ChatChunkMapper chunks = new ChatChunkMapper(requestFlow, this, null, (byte) 6);
                    ErrorMappingFlow mapped = new ErrorMappingFlow(chunks, null, (byte) 20);
                    return SharedHelpers.toResponseFlow(new BufferedFlow(mapped, context, -2, overflow));
                } catch (CancellationException e1) {
                    throw e1;
                } catch (Exception e1) {
                    String errorText = e1.getMessage();
                    throw new ExtractionException(errorText, e1);
                }
            }
            // Reached when the chosen params are neither Responses params nor chat completions
            // params.
            ErrorReporter.noWhenBranchMatched();
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
