/*
 * Chooses which serializer decodes an Item by looking at the element first. An hv2 element always
 * goes to iq2. A cv2 object is dispatched on the string in its type key, and message objects are
 * split further by whether they carry an id. Anything else, and any type that is missing or not
 * recognised, throws vy5.
 */
package unnamed;

public final class ItemSerializer extends cu2 {
    /**
     * The base class receives the class reference for xq2.
     */
    public static final ItemSerializer INSTANCE = new ItemSerializer(hg5.a.b(xq2.class));

    @Override
    public final ChunkSink selectSerializer(iu2 element) {
        String type;
        ChunkSink serializer;
        // getClass throws for a null element before any dispatch happens.
        element.getClass();
        if (element instanceof hv2) {
            serializer = iq2.Companion.serializer();
        } else if (element instanceof cv2) {
            cv2 object = (cv2) element;
            // type is read only when the key exists. A missing key leaves type null, which ends in
            // the same "Unknown Item type" error as an unrecognised value.
            iu2 typeElement = (iu2) object.get("type");
            if (typeElement != null) {
                type = ju2.h(typeElement).b();
            } else {
                type = null;
            }
            if (type != null) {
                switch (type) {
                    case "computer_call_output":
                        serializer = yn2.Companion.serializer();
                        break;
                    case "reasoning":
                        serializer = gq2.Companion.serializer();
                        break;
                    case "function_call_output":
                        serializer = qo2.Companion.serializer();
                        break;
                    // message is the only case split further: an object with an id key uses xp2
                    // and one without uses wo2. For example, an object with type message and an id
                    // goes to xp2.
                    case "message":
                        if (object.containsKey("id")) {
                            serializer = xp2.Companion.serializer();
                        } else {
                            serializer = wo2.Companion.serializer();
                        }
                        break;
                    case "code_interpreter_call":
                        serializer = am2.Companion.serializer();
                        break;
                    case "computer_call":
                        serializer = on2.Companion.serializer();
                        break;
                    case "local_shell_call_output":
                        serializer = ip2.Companion.serializer();
                        break;
                    case "web_search_call":
                        serializer = wq2.Companion.serializer();
                        break;
                    case "file_search_call":
                        serializer = ko2.Companion.serializer();
                        break;
                    case "local_shell_call":
                        serializer = fp2.Companion.serializer();
                        break;
                    case "mcp_approval_response":
                        serializer = op2.Companion.serializer();
                        break;
                    case "mcp_approval_request":
                        serializer = lp2.Companion.serializer();
                        break;
                    case "mcp_call":
                        serializer = up2.Companion.serializer();
                        break;
                    case "mcp_list_tools":
                        serializer = rp2.Companion.serializer();
                        break;
                    case "function_call":
                        serializer = no2.Companion.serializer();
                        break;
                    case "image_generation_call":
                        serializer = to2.Companion.serializer();
                        break;
                    case "custom_tool_call_output":
                        serializer = eo2.Companion.serializer();
                        break;
                    case "item_reference":
                        serializer = zo2.Companion.serializer();
                        break;
                    case "custom_tool_call":
                        serializer = bo2.Companion.serializer();
                        break;
                    default:
                        // Unrecognised types throw vy5 with the value in the message; no fallback
                        // serializer is ever returned.
                        throw new vy5(CssWriter.k("Unknown Item type: ", type));
                }
            } else {
                throw new vy5(CssWriter.k("Unknown Item type: ", type));
            }
        } else {
            // Elements that are neither hv2 nor cv2 are rejected outright.
            throw new vy5("Invalid Item format");
        }
        return serializer;
    }

    public ItemSerializer(ArchiveSource archiveSource) {
        super(archiveSource);
    }
}
