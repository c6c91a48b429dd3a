/*
 * Returns one of many unrelated objects from c(), chosen by the byte id fixed at construction. The
 * results include protocol key-to-serializer tables, single serializers, enum serializers with
 * their string forms, a bitmap shader, a set of text styles and fixed log messages. Each call
 * builds its result afresh, except the cases that return existing static fields. Ids 0, 24 and 25
 * and any value outside 1 to 28 yield null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;

public final class ProtocolTypeSerializers implements ActionLabelProvider {
  /**
   * Selects the branch taken by c(); it never changes after construction.
   */
  public final byte id;

  public ProtocolTypeSerializers(byte id) {
    this.id = id;
  }

  @Override
  public final Object c() {
    switch (this.id) {
      case 0:
        return null;
      // Pairs each qu3 constant's T key with the serializer for its payload type and hands the
      // pairs to lo3.w0. Ping and the four Tasks entries reappear in case 2 with the same
      // serializers.
      case 1:
        return lo3.w0(
            new HeaderEntry(
                qu3.CompletionComplete.T,
                zi0.Companion.serializer()),
            new HeaderEntry(qu3.Initialize.T, kg2.Companion.serializer()),
            new HeaderEntry(qu3.Ping.T, kz4.Companion.serializer()),
            new HeaderEntry(qu3.LoggingSetLevel.T, vz5.Companion.serializer()),
            new HeaderEntry(qu3.PromptsGet.T, b32.Companion.serializer()),
            new HeaderEntry(qu3.PromptsList.T, di3.Companion.serializer()),
            new HeaderEntry(qu3.ResourcesList.T, qi3.Companion.serializer()),
            new HeaderEntry(qu3.ResourcesRead.T, ec5.Companion.serializer()),
            new HeaderEntry(
                qu3.ResourcesSubscribe.T, jc6.Companion.serializer()),
            new HeaderEntry(
                qu3.ResourcesUnsubscribe.T, cx6.Companion.serializer()),
            new HeaderEntry(
                qu3.ResourcesTemplatesList.T, ki3.Companion.serializer()),
            new HeaderEntry(qu3.ToolsCall.T, s80.Companion.serializer()),
            new HeaderEntry(qu3.ToolsList.T, kj3.Companion.serializer()),
            new HeaderEntry(qu3.TasksGet.T, q32.Companion.serializer()),
            new HeaderEntry(
                qu3.TasksResult.T, k32.Companion.serializer()),
            new HeaderEntry(qu3.TasksList.T, ej3.Companion.serializer()),
            new HeaderEntry(
                qu3.TasksCancel.T, ea0.Companion.serializer()));
      // A second key set that shares Ping and the Tasks entries with case 1 and adds its own
      // remaining entries.
      case 2:
        return lo3.w0(
            new HeaderEntry(
                qu3.ElicitationCreate.T, eh1.Companion.serializer()),
            new HeaderEntry(qu3.Ping.T, kz4.Companion.serializer()),
            new HeaderEntry(
                qu3.RootsList.T, wi3.Companion.serializer()),
            new HeaderEntry(
                qu3.SamplingCreateMessage.T, ts0.Companion.serializer()),
            new HeaderEntry(qu3.TasksGet.T, q32.Companion.serializer()),
            new HeaderEntry(
                qu3.TasksResult.T, k32.Companion.serializer()),
            new HeaderEntry(qu3.TasksList.T, ej3.Companion.serializer()),
            new HeaderEntry(
                qu3.TasksCancel.T, ea0.Companion.serializer()));
      // Cases 3 and 4 both carry the Cancelled, Progress and TasksStatus entries with the same
      // serializers, and each adds its own remaining entries.
      case 3:
        return lo3.w0(
            new HeaderEntry(
                qu3.NotificationsCancelled.T, qa0.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsProgress.T, s55.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsInitialized.T, tg2.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsRootsListChanged.T,
                sm5.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsTasksStatus.T, ug6.Companion.serializer()));
      case 4:
        return lo3.w0(
            new HeaderEntry(
                qu3.NotificationsCancelled.T, qa0.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsProgress.T, s55.Companion.serializer()),
            new HeaderEntry(qu3.NotificationsMessage.T, ql3.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsResourcesUpdated.T,
                rk5.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsResourcesListChanged.T,
                gk5.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsToolsListChanged.T,
                ho6.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsPromptsListChanged.T,
                j65.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsElicitationComplete.T,
                yh1.Companion.serializer()),
            new HeaderEntry(
                qu3.NotificationsTasksStatus.T, ug6.Companion.serializer()));
      // Ids 5, 17, 19, 21 and 23 each return a serializer taken from a type's Companion.
      case 5:
        return nl3.Companion.serializer();
      case 6:
        return SharedHelpers.V(null);
      case 7:
        return aw6.a;
      case 8:
        // The byte array must hold at least 512 * 512 = 262144 bytes, one per ALPHA_8 pixel, or
        // copyPixelsFromBuffer throws. The getClass call fails fast with NullPointerException when
        // getValue returns null.
        byte[] value = (byte[]) vz.b.getValue();
        value.getClass();
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ALPHA_8);
        bitmap.getClass();
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(value));
        // CLAMP on both axes repeats the edge pixels outside the 512x512 area instead of tiling
        // the image.
        BitmapShader shader = new BitmapShader(
            mu6.O(new nh(bitmap)),
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP);
        // o4.r is applied to the shader only on API level 33 and above; older devices get the
        // shader unchanged.
        if (Build.VERSION.SDK_INT >= 33) {
          o4.r(shader);
        }
        return shader;
      // Ids 9 and 10 produce equal but separate ms instances.
      case 9:
        return new ms(Locale2.a, (byte) 0);
      case 10:
        return new ms(Locale2.a, (byte) 0);
      // Id 11 builds a new object on every call from ua3.e() and Dispatchers2.a.
      case 11:
        return CharHelper.f(
            AbstractCertificateCleaner.R(ua3.e(), Dispatchers2.a));
      // Ids 12 to 16 return fixed log message texts.
      case 12:
        return "Server returned application/json for GET/SSE, using JSON-only mode.";
      case 13:
        return "Client transport closing.";
      case 14:
        return "Client transport is starting...";
      case 15:
        return "Handling inline SSE from POST response";
      case 16:
        return "Client SSE session started successfully.";
      case 17:
        return ua6.Companion.serializer();
      // The string array lines up with values() by position, so reordering either array changes
      // which constant each string maps to. The annotation array needs one null slot per constant.
      case 18:
        return ContextsKt.D(
            "io.modelcontextprotocol.kotlin.sdk.types.StringSchemaFormat",
            ua6.values(),
            new String[] {"email", "uri", "date", "date-time"},
            new Annotation[][] {null, null, null, null});
      case 19:
        return rg6.Companion.serializer();
      case 20:
        return ContextsKt.D(
            "io.modelcontextprotocol.kotlin.sdk.types.TaskStatus",
            rg6.values(),
            new String[] {"working", "input_required", "completed", "failed", "cancelled"},
            new Annotation[][] {null, null, null, null, null});
      case 21:
        return rg6.Companion.serializer();
      case 22:
        return ContextsKt.D(
            "io.modelcontextprotocol.kotlin.sdk.types.TaskSupport",
            zg6.values(),
            new String[] {"forbidden", "optional", "required"},
            new Annotation[][] {null, null, null});
      case 23:
        return dq0.Companion.serializer();
      case 24:
        return null;
      case 25:
        return null;
      case 26:
        return z01.a;
      // Fourteen kl6 entries that differ mainly in the MathUtils.I argument. The second entry also
      // passes MathUtils.b0(1.2f, 8589934592L) with its own final argument, and the tenth passes
      // iy1.Y with another final argument.
      case 27:
        return new ol6(
            new kl6(0L, MathUtils.I(17), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(17), null, 0L, 0, MathUtils.b0(1.2f, 8589934592L), 16646141),
            new kl6(0L, MathUtils.I(16), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(14), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(17), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(13), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(11), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(17), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(16), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(14), iy1.Y, 0L, 0, 0L, 16777209),
            new kl6(0L, MathUtils.I(32), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(24), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(20), null, 0L, 0, 0L, 16777213),
            new kl6(0L, MathUtils.I(18), null, 0L, 0, 0L, 16777213));
      // Same pattern as ids 18, 20 and 22: three strings matched to vl6 values by position.
      case 28:
        return ContextsKt.D(
            "ai.koog.prompt.executor.clients.openai.models.TextVerbosity",
            vl6.values(),
            new String[] {"low", "medium", "high"},
            new Annotation[][] {null, null, null});
      default:
        return null;
    }
  }
}
