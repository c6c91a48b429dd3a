/*
 * Produces one default value per call, chosen by the type byte. The values include serializers,
 * state holders with initial values, a configured HTTP client, a map of parsed vector paths, a
 * download directory, random identifiers and fixed constants. Most branches build a new object on
 * every call. Several branches report a missing composition local and never return normally.
 */
package unnamed;

import android.graphics.Path;
import android.os.Environment;

import com.zenvovia.skyadb.ai.AiToolStatus;

import ai.koog.prompt.llm.AlibabaLLMProvider;
import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttp;
import io.ktor.client.engine.okhttp.OkHttpConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.StringSerializer;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class DefaultValueFactory implements ActionLabelProvider {
    /**
     * Fixed at construction and read by the switch in create; a number without its own case falls
     * to the default branch.
     */
    public final byte type;

    /**
     * The ChatViewModel argument is ignored; this constructor always selects case 23, the download
     * directory.
     */
    public DefaultValueFactory(ChatViewModel task) {
        this.type = (byte) 23;
    }

    @Override
    public final Object create() {
        switch (this.type) {
            case 2:
            {
                RandomCompanion companion = RandomSource.COMPANION;
                // The result runs from 65536 to 2147483647: 2147418112 + 65536 is exactly 2^31,
                // and nextInt excludes its bound, so the sum never overflows.
                return RandomSource.DEFAULT.javaRandom().nextInt(2147418112) + 65536;
            }

            case 22:
            {
                List list = ChatViewModel.entries;
                OutputListener outputListener = new ClientSetup((byte) 6);
                OkHttp.INSTANCE.getClass();
                HttpClientConfig clientConfig = new HttpClientConfig();
                // The listener fills clientConfig first, so its engineBlock is set before it is
                // applied to the engine config below.
                outputListener.invoke(clientConfig);
                Object shared = OkHttpEngine.class;
                OkHttpConfig engineConfig = new OkHttpConfig();
                engineConfig.config(new EngineSetup((byte) 12));
                clientConfig.getEngineConfig$ktor_client_core().invoke(engineConfig);
                OkHttpEngine llmExecutor = new OkHttpEngine(engineConfig);
                HttpClient client = new HttpClient(llmExecutor, clientConfig, true);
                // The client's context must hold an element under JobKeys.KEY, or getClass throws
                // NullPointerException; an action holding the engine is then registered to run
                // when that job completes.
                CoroutineContext.Element job = client.getCoroutineContext().get(Job.Key);
                job.getClass();
                ((Job) job).invokeOnCompletion(new IndexedAction(llmExecutor, (byte) 10));
                return client;
            }

            case 13:
            {
                KSerializer serializer = SerializableItem.Companion.serializer();
                return new ElementListSerializer(serializer, (byte) 0);
            }

            case 10:
            {
                Map paths = IconPathData.PATHS;
                // Presized from the source map; LinkedHashMap keeps the source's iteration order
                // for the parsed paths.
                int capacity = CollectionSizing.mapCapacity(paths.size());
                LinkedHashMap result = new LinkedHashMap<>(capacity);
                for (Map.Entry entry : (Set<Map.Entry>) paths.entrySet()) {
                    Object key = entry.getKey();
                    String pathData = (String) entry.getValue();
                    Path path = new Path();
                    ArrayList commands = new ArrayList<>();
                    // end starts at 1, so the command letter at index 0 never ends its own
                    // segment.
                    int end = 1;
                    int start = 0;
                    for (; end < pathData.length(); end++) {
                        // Advance to the next command letter; 'e'/'E' belong to exponents
                        for (; end < pathData.length(); end++) {
                            char c = pathData.charAt(end);
                            // Each product is at most zero only for a letter from A to Z or from a
                            // to z; e and E are excluded because they occur in exponents such as
                            // 1e-3.
                            if (((c - 90) * (c - 65) <= 0 || (c - 122) * (c - 97) <= 0)
                                    && c != 'e' && c != 'E') {
                                break;
                            }
                        }
                        // A segment runs from one command letter up to the next; whitespace-only
                        // segments are skipped.
                        String segment = pathData.substring(start, end).trim();
                        if (!segment.isEmpty()) {
                            float[] values;
                            // Close commands carry no numbers, so only other commands are parsed.
                            if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
                                try {
                                    int capacityLength = segment.length();
                                    // Sized to the segment length, an upper bound because every
                                    // number takes at least one character.
                                    float[] parsed = new float[capacityLength];
                                    int segmentLength = segment.length();
                                    // Starts at 1 to skip the command letter.
                                    int position = 1;
                                    int count = 0;
                                    while (position < segmentLength) {
                                        boolean afterExponent = false;
                                        boolean seenDot = false;
                                        boolean endOfNumber = false;
                                        boolean keepSeparator = false;
                                        int numberEnd;
                                        // Scans one number. A space or comma ends it and is
                                        // consumed. A minus that is neither at the number's start
                                        // nor right after an exponent ends it and is kept as the
                                        // next number's sign, and so is a second dot. For "M10-5"
                                        // this reads "10", then "-5", giving [10, -5]; "L0.5.5"
                                        // gives [0.5, 0.5].
                                        for (numberEnd = position; numberEnd < segment.length(); numberEnd++) {
                                            char c = segment.charAt(numberEnd);
                                            if (c != ' ') {
                                                if (c != 'E' && c != 'e') {
                                                    switch (c) {
                                                        case ',':
                                                            afterExponent = false;
                                                            endOfNumber = true;
                                                            break;
                                                        case '-':
                                                            if (numberEnd != position && !afterExponent) {
                                                                afterExponent = false;
                                                                endOfNumber = true;
                                                                keepSeparator = true;
                                                                break;
                                                            }
                                                            afterExponent = false;
                                                            break;
                                                        case '.':
                                                            if (!seenDot) {
                                                                afterExponent = false;
                                                                seenDot = true;
                                                                break;
                                                            }
                                                            afterExponent = false;
                                                            endOfNumber = true;
                                                            keepSeparator = true;
                                                            break;
                                                        default:
                                                            afterExponent = false;
                                                            break;
                                                    }
                                                } else {
                                                    afterExponent = true;
                                                }
                                            } else {
                                                afterExponent = false;
                                                endOfNumber = true;
                                            }
                                            if (endOfNumber) {
                                                break;
                                            }
                                        }
                                        // Consecutive separators, as in "1, 2", give an empty
                                        // range and add nothing.
                                        if (position < numberEnd) {
                                            parsed[count] = Float.parseFloat(segment.substring(position, numberEnd));
                                            count++;
                                        }
                                        if (keepSeparator) {
                                            position = numberEnd;
                                        } else {
                                            position = numberEnd + 1;
                                        }
                                    }
                                    if (count < 0) {
                                        throw new IllegalArgumentException();
                                    }
                                    if (capacityLength < 0) {
                                        throw new ArrayIndexOutOfBoundsException();
                                    }
                                    int copied = Math.min(count, capacityLength);
                                    // Trims the buffer to the count actually parsed.
                                    values = new float[count];
                                    System.arraycopy(parsed, 0, values, 0, copied);
                                } catch (NumberFormatException e) {
                                    ErrorLog.log(TextConcat.concat("error in parsing \"", segment, "\""), e);
                                    return null;
                                }
                            } else {
                                values = new float[0];
                            }
                            char command = segment.charAt(0);
                            commands.add(new PathCommand(command, values));
                        }
                        start = end;
                    }
                    // A lone command letter at the very end, such as a closing z, is never emitted
                    // inside the loop, so it is added here with no values. For "M1 1z" the loop
                    // emits "M1 1" and leaves start at 4, then end becomes 5 and the loop stops.
                    if (end - start == 1 && start < pathData.length()) {
                        char command = pathData.charAt(start);
                        float[] values = new float[0];
                        commands.add(new PathCommand(command, values));
                    }
                    PathCommand[] nodes = (PathCommand[]) commands.toArray(new PathCommand[0]);
                    try {
                        // A failure applying the commands to the Path is also logged and makes the
                        // whole result null.
                        PathCommands.applyTo(nodes, path);
                    } catch (RuntimeException e) {
                        ErrorLog.log("Error in parsing ".concat(pathData), e);
                        return null;
                    }
                    result.put(key, path);
                }
                return result;
            }

            case 17:
                return AiToolStatus.Companion.serializer();

            case 23:
            {
                // getExternalFilesDir returns null when external storage is unavailable, and the
                // internal files directory is used instead; the subdirectory itself is not created
                // here.
                File downloadDir = AppContextHolder.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (downloadDir == null) {
                    downloadDir = AppContextHolder.context().getFilesDir();
                }
                return new File(downloadDir, "ai-downloads");
            }

            case 21:
            {
                AiToolStatus[] elements = AiToolStatus.values();
                elements.getClass();
                return new EnumSerializer("com.zenvovia.skyadb.ai.AiToolStatus", elements);
            }

            case 24:
            {
                return new ObjectSerializer(
                        "ai.koog.prompt.llm.AlibabaLLMProvider",
                        AlibabaLLMProvider.INSTANCE,
                        new Annotation[0]);
            }

            case 14:
            {
                ItemTypeSerializer itemSerializer = ItemTypeSerializer.INSTANCE;
                return new ElementListSerializer(itemSerializer, (byte) 0);
            }

            case 12:
                return new ElementListSerializer(RecordTypeSerializer.INSTANCE, (byte) 0);

            case 16:
            {
                StringSerializer locale2 = StringSerializer.INSTANCE;
                ValueTypeSerializer valueSerializer = ValueTypeSerializer.INSTANCE;
                ElementListSerializer ms = new ElementListSerializer(valueSerializer, (byte) 0);
                return new PairSerializer(locale2, ms, (byte) 1);
            }

            case 15:
            {
                StringSerializer locale2 = StringSerializer.INSTANCE;
                return new PairSerializer(locale2, locale2, (byte) 1);
            }

            case 11:
            {
                EntryTypeSerializer entrySerializer = EntryTypeSerializer.INSTANCE;
                return new ElementListSerializer(entrySerializer, (byte) 0);
            }

            case 18:
                return new ElementListSerializer(ValueTypeSerializer.INSTANCE, (byte) 0);

            case 25:
                // If reportMissing returns, throw null raises a NullPointerException, so these
                // branches never produce a value.
                CoroutineGlobals.reportMissing("LocalConfiguration");
                throw null;

            case 26:
                CoroutineGlobals.reportMissing("LocalContext");
                throw null;

            case 27:
                CoroutineGlobals.reportMissing("LocalImageVectorCache");
                throw null;

            case 28:
                CoroutineGlobals.reportMissing("LocalResourceIdCache");
                throw null;

            case 4:
            case 7:
            case 8:
            case 9:
                return StateFactory.mutableStateOf("");

            case 5:
                return StateFactory.mutableStateOf("home");

            case 3:
                // A fresh random UUID on every call.
                return UUID.randomUUID().toString();

            case 19:
                return StateFactory.mutableStateOf(null);

            case 20:
                return StateFactory.mutableStateOf(Boolean.FALSE);

            case 6:
                return StateFactory.mutableStateOf(Boolean.TRUE);

            case 0:
                return "Error during transport shutdown";

            case 1:
                return Unit.INSTANCE;

            default:
                CoroutineGlobals.reportMissing("LocalView");
                throw null;
        }
    }

    /**
     * The only constructor that can select a branch other than 23.
     */
    public DefaultValueFactory(byte type) {
        this.type = type;
    }
}
