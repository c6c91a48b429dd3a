/*
 * Bundles many small one-argument functions behind the single invoke method of UnaryFunction and
 * picks one by the variant byte fixed at construction. Each branch casts the argument to the type
 * it expects, so passing any other type throws ClassCastException. Some branches compute a value,
 * such as a parsed header entry, Markdown text, a file entry, a hex digit pair or the enclosing
 * Activity. The others act on the argument and return the shared UnitValue.INSTANCE. Variants 0 to
 * 28 have their own branch, and every other byte, negatives included, reaches the default branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaFormat;

import com.zenvovia.skyadb.MainActivity;
import com.swmansion.enriched.markdown.parser.MarkdownASTNode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ValueMapper implements UnaryFunction {
    // Selects which mapping invoke() performs.
    public final byte variant;

    public ValueMapper(byte variant) {
        this.variant = variant;
    }

    /**
     * Sets variant 7 whatever arguments are passed, so this instance only ever runs the
     * BackPressOwner branch.
     */
    public ValueMapper(int initialCapacity, ParserContext parserContext) {
        this.variant = 7;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.variant;
        // The single unit object returned by every branch that acts for its side effect rather
        // than producing a value.
        UnitValue unit = UnitValue.INSTANCE;
        switch (b) {
            case 0:
                // True for any non-empty string; a null argument throws NullPointerException on
                // length().
                return Boolean.valueOf(((String) obj).length() > 0);
            case 1:
                String str = (String) obj;
                // Example: "[a]: [ b ]" starts with '[', has the separator at index 2 and ends
                // with ']', so it gives key "a" and value "b". A separator index below 1 or a
                // missing outer bracket returns null.
                int separatorIndex = TextFunctions.indexOf(str, "]: [", 0, false, 6);
                if (TextFunctions.startsWith(str, '[') && separatorIndex >= 1 && TextFunctions.endsWith(str, ']')) {
                    // The key is the text between the opening bracket and the separator. The value
                    // skips the four separator characters and drops the closing bracket before it
                    // is trimmed.
                    return new HeaderEntry(str.substring(1, separatorIndex), TextFunctions.trim(str.substring(separatorIndex + 4, str.length() - 1)).toString());
                }
                return null;
            case 2:
                String text = (String) obj;
                return Boolean.TRUE;
            case 3:
                // Request and socket timeouts become 900000 ms (15 minutes) and the connect
                // timeout 60000 ms (1 minute); each value passes checkTimeout before it is stored.
                Long timeout = 900000L;
                TimeoutConfig timeoutConfig = (TimeoutConfig) obj;
                TimeoutConfig.checkTimeout(timeout);
                timeoutConfig.requestTimeoutMillis = timeout;
                Long connectTimeout = 60000L;
                TimeoutConfig.checkTimeout(connectTimeout);
                timeoutConfig.connectTimeoutMillis = connectTimeout;
                TimeoutConfig.checkTimeout(timeout);
                timeoutConfig.socketTimeoutMillis = timeout;
                return unit;
            case 4:
                MarkdownASTNode markdownASTNode = (MarkdownASTNode) obj;
                switch (markdownASTNode.getType()) {
                    // Soft and hard line breaks both collapse to one space, so inline text stays
                    // on one line; every other node contributes its content.
                    case SoftBreak:
                    case LineBreak:
                        return " ";
                    default:
                        return markdownASTNode.getContent();
                }
            case 5:
                Writer writer = (Writer) obj;
                return unit;
            case 6:
                List list = (List) obj;
                // The list needs at least two elements or List.get throws; extra elements are
                // ignored, and intValue truncates, so 2.9 becomes 2.
                return new IntPair(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
            case 7:
                BackPressOwner backPressOwner = (BackPressOwner) obj;
                return unit;
            case 8:
                Session session = (Session) obj;
                return unit;
            case 9:
                List list2 = (List) obj;
                return unit;
            case 10:
                EmissionCollector emissionCollector = (EmissionCollector) obj;
                return unit;
            case 11:
                ViewHost viewHost = (ViewHost) obj;
                LocalKey contextKey = Globals.ELEMENT_KEY;
                // Stays null when no Activity is found anywhere in the wrapper chain.
                Activity activity = null;
                // Unwraps the ContextWrapper chain until an Activity is found.
                for (Context context = (Context) Closeable3.resolve(viewHost, contextKey); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                    // Activity itself extends ContextWrapper, so it is tested inside the loop
                    // before stepping to getBaseContext; the loop ends once the context is no
                    // longer a wrapper.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                }
                return activity;
            case 12:
                SourceHolder sourceHolder = (SourceHolder) obj;
                return sourceHolder.source;
            case 13:
                File file = (File) obj;
                // False only for the names "." and "..", which filters out the self and parent
                // directory entries.
                return Boolean.valueOf((SkyAdbUtils.objectEquals(file.getName(), ".") || SkyAdbUtils.objectEquals(file.getName(), "..")) ? false : true);
            case 14:
                File file2 = (File) obj;
                String name = Objects.requireNonNull(file2.getName());
                String absolutePath = Objects.requireNonNull(file2.getAbsolutePath());
                boolean isDirectory = file2.isDirectory();
                // Size is the file length for regular files and 0 for directories or anything
                // else; requireNonNull throws if the name or path is null.
                return new FileEntry(name, absolutePath, isDirectory, file2.isFile() ? file2.length() : 0L);
            case 15:
                Subscription subscription = (Subscription) obj;
                if (subscription.isAttached()) {
                    SubscriptionState subscriptionState = subscription.state;
                    // Nothing happens when the subscription is detached or its state is already
                    // closed.
                    if (!subscriptionState.closed) {
                        UnaryFunction createFactory = subscription.source.createFactory();
                        // With a current value present the state only drains; without one, the
                        // pending value and error are cleared first.
                        if (subscription.source.getCurrent() != null) {
                            subscriptionState.drain();
                        } else if (createFactory == null) {
                            subscriptionState.pendingValue = null;
                            subscriptionState.pendingError = null;
                            subscriptionState.pendingFactory = null;
                            subscriptionState.drain();
                        } else {
                            subscriptionState.pendingValue = null;
                            subscriptionState.pendingError = null;
                            // update is called while pendingFactory still holds its earlier value;
                            // the new factory is stored only afterwards.
                            subscriptionState.update(subscription, 9223372034707292159L, 0L);
                            subscriptionState.pendingFactory = createFactory;
                        }
                    }
                }
                return unit;
            case 16:
                Subscription subscription2 = (Subscription) obj;
                if (subscription2.isAttached()) {
                    CacheKey cacheKey = subscription2.key;
                    // Only attached subscriptions with a key touch the cache, and a missing cache
                    // counts as a miss.
                    if (cacheKey != null) {
                        SubscriptionState subscriptionState2 = subscription2.state;
                        ResourceCache resourceCache = subscriptionState2.cache;
                        CacheEntry cacheEntry = resourceCache == null ? null : (CacheEntry) resourceCache.get(cacheKey);
                        if (cacheEntry != null) {
                            EvictionHandler evictionHandler = subscriptionState2.evictionHandler;
                            if (evictionHandler != null) {
                                // On a hit, the eviction handler, if set, is given the key; then
                                // the entry is released from the state and only after that
                                // disposed.
                                evictionHandler.get(cacheKey);
                            }
                            subscriptionState2.release(cacheEntry);
                            cacheEntry.dispose();
                        }
                    }
                }
                return unit;
            case 17:
                ((Long) obj).getClass();
                return unit;
            case 18:
                // Delegates to MainActivity.processString and returns its result.
                return MainActivity.processString((String) obj);
            case 19:
                ((Boolean) obj).getClass();
                return unit;
            case 20:
                MarkdownASTNode markdownASTNode2 = (MarkdownASTNode) obj;
                StringBuilder sb = new StringBuilder();
                // Every child is appended to one shared builder, and then each pipe is escaped, so
                // a|b becomes a\|b and cannot split a Markdown table cell.
                for (MarkdownASTNode appendNode : markdownASTNode2.getChildren()) {
                    MarkdownRenderer2.appendNode(appendNode, sb);
                }
                return StringReplacer.replace(sb.toString(), "|", "\\|");
            case 21:
                MarkdownASTNode markdownASTNode3 = (MarkdownASTNode) obj;
                // Maps the align attribute to a Markdown table separator cell: center gives :---:,
                // left gives :--- and right gives ---:.
                String attribute = markdownASTNode3.getAttribute("align");
                if (attribute != null) {
                    // Switches on hashCode and then confirms with equals, so a colliding string
                    // falls through; a missing or unknown alignment yields plain ---.
                    switch (attribute.hashCode()) {
                        case -1364013995:
                            if (attribute.equals("center")) {
                                return ":---:";
                            }
                            break;
                        case 3317767:
                            if (attribute.equals("left")) {
                                return ":---";
                            }
                            break;
                        case 108511772:
                            if (attribute.equals("right")) {
                                return "---:";
                            }
                            break;
                    }
                }
                return "---";
            case 22:
                // Formats the byte as two lowercase hex digits: 10 gives 0a, and a negative byte
                // such as -1 gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 23:
                ((MediaFormat) obj).getClass();
                return unit;
            case 24:
                RangeInfo rangeInfo = (RangeInfo) obj;
                return TextJoiner.join(rangeInfo.start, rangeInfo.end, "[", ", ", ")");
            case 25:
                Map.Entry entry = (Map.Entry) obj;
                Object value = entry.getValue();
                // byte[] values are listed through ByteFormatter with a comma-space separator; any
                // other value, null included, goes through String.valueOf.
                String str2 = value instanceof byte[] ? ByteFormatter.format((byte[]) value, ", ", null, 56) : String.valueOf(entry.getValue());
                // Each entry becomes an indented line such as "  name = value", taking the key's
                // name field.
                return "  " + ((SettingKey) entry.getKey()).name + " = " + str2;
            case 26:
                HiddenStateHolder hiddenStateHolder = (HiddenStateHolder) obj;
                // Marks the holder as flagged; nothing in this branch ever resets the flag.
                hiddenStateHolder.flagged = true;
                return unit;
            case 27:
                ((FactoryInput) obj).getClass();
                return new ViewModelStoreImpl();
            case 28:
                Payload payload = (Payload) obj;
                return unit;
            default:
                // Reached by every variant outside 0 to 28, negative bytes included.
                Long longValue = (Long) obj;
                return unit;
        }
    }
}
