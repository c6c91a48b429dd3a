/*
 * Static helpers for a host view. They send and receive text translations for semantic nodes, read
 * a display cutout path, and wrap EdgeEffect calls. Each EdgeEffect wrapper catches any Throwable
 * and falls back to an older call. Both translation methods look nodes up through
 * host.currentNodes(), keyed by the node id narrowed to int.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.util.LongSparseArray;
import android.view.DisplayCutout;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;
import android.widget.EdgeEffect;

import java.util.List;
import java.util.function.Consumer;

public abstract class ViewUtils {
    /**
     * For each response that carries a text value, invokes the translated-text action of the
     * matching node with the text wrapped in StyledText. Missing responses, values, text, nodes or
     * actions are skipped silently, and the loop continues with the next key.
     */
    public static void applyTranslationResponses(TranslationHost host, LongSparseArray longSparseArray) {
        int size = longSparseArray.size();
        for (int i = 0; i < size; i++) {
            long keyAt = longSparseArray.keyAt(i);
            ViewTranslationResponse viewTranslationResponse = (ViewTranslationResponse) longSparseArray.get(keyAt);
            if (viewTranslationResponse != null) {
                TranslationResponseValue value = TranslationCompat.textValue(viewTranslationResponse);
                if (value != null) {
                    CharSequence text = value.getText();
                    if (text != null) {
                        // The long key is narrowed to int for the lookup, so it must match the int
                        // id that currentNodes() is keyed by.
                        NodeEntry entry = (NodeEntry) host.currentNodes().get((int) keyAt);
                        if (entry != null) {
                            SemanticNode node = entry.node;
                            if (node != null) {
                                SemanticConfig config = node.config;
                                ActionEntry actionEntry = (ActionEntry) config.entries.get(SemanticActionKeys.TRANSLATED_TEXT_ACTION);
                                if (actionEntry != null) {
                                    MapperFunction mapperFunction = (MapperFunction) actionEntry.action;
                                    if (mapperFunction != null) {
                                        mapperFunction.invoke(new StyledText(text.toString()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static Path getCutoutPath(DisplayCutout displayCutout) {
        return displayCutout.getCutoutPath();
    }

    /**
     * Tries the two-argument constructor first. If it throws, the Context-only constructor is used
     * instead.
     */
    public static EdgeEffect createEdgeEffect(Context context) {
        try {
            return new EdgeEffect(context, null);
        } catch (Throwable unused) {
            return new EdgeEffect(context);
        }
    }

    /**
     * Returns 0 whenever getDistance() throws.
     */
    public static float getPullDistance(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable unused) {
            return 0.0f;
        }
    }

    /**
     * Returns the distance that onPullDistance consumed. If that call throws, it applies onPull
     * instead and reports 0 consumed.
     */
    public static float pullEdgeEffect(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable unused) {
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }

    /**
     * Builds one request per known node, keyed by the host view's autofill id and the node id.
     * Nodes without a TEXT list are skipped, so the consumer receives at most one request per id.
     */
    public static void requestTranslations(TranslationHost host, long[] ids, Consumer consumer) {
        for (long id : ids) {
            NodeEntry entry = (NodeEntry) host.currentNodes().get((int) id);
            if (entry != null) {
                SemanticNode node = entry.node;
                if (node != null) {
                    ViewTranslationRequest.Builder builder = new ViewTranslationRequest.Builder(host.view.getAutofillId(), node.id);
                    SemanticConfig config = node.config;
                    List list = (List) config.entries.get(SemanticPropertyKeys.TEXT);
                    if (list != null) {
                        // Joins all the node's text entries with newlines into a single string, so
                        // the request holds one text value.
                        String joined = ListJoiner.join(list, "\n", null, 62);
                        builder.setValue("android:text", TranslationRequestValue.forText(new StyledText(joined)));
                        consumer.accept(builder.build());
                    }
                }
            }
        }
    }
}
