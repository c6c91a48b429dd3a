/*
 * Starts a mirroring session on the controller: stops any running one, reads the device SDK
 * version, prepares the server, then starts the session on the given surface and stores the server
 * and session on the controller. A Failure from preparation is returned as is. An exception from
 * starting is logged and turned into a Failure after the controller is stopped again.
 */
package unnamed

import android.view.Surface
import com.zenvovia.skyadb.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ScrcpyStartCoroutine(
    private val controller: ScrcpyController,
    private val config: MirrorRequest,
    private val surface: Surface,
    private val listener: FrameListener,
    private val statusCallback: StatusCallback,
) : suspend (CoroutineScope) -> Outcome {
    override suspend fun invoke(scope: CoroutineScope): Outcome {
        controller.stop()
        val cfg = config.video
        val params = "max_size=${cfg.maxSize}, max_fps=${cfg.maxFps}, video_bit_rate=${cfg.videoBitRate}"

        val abi = controller.device
        // A null SDK version counts as 0, so useA15 is then false.
        val sdkVersion = withContext(rd0.R, TaskContinuation(abi, null, 4)) as Int? ?: 0
        val useA15 = sdkVersion >= 30

        val fb = withContext(rd0.R, PrepareServerTask(controller.device, useA15, null)) as Outcome
        // A Failure returns early, before controller.server is set.
        val arguments = when (fb) {
            is Failure -> return fb
            is Success -> fb.value as ScrcpyServer
        }
        controller.server = arguments

        val result = runCatching {
            val jar = controller.context
            val callback = SessionCallback(controller, config, params, statusCallback, 3)
            val session = withContext(
                rd0.R,
                StartSessionTask(arguments, useA15, jar, cfg, surface, callback, listener, null),
            ) as ScrcpySession
            controller.session = session
            session
        }

        // No exception means success with Unit.
        val exceptionOrNull = result.exceptionOrNull() ?: return Success(Unit)
        controller.stop()
        AppLog.log(
            LogCategory.Mirror,
            "\u542f\u52a8\u955c\u50cf",
            controller.device.serial,
            StringResources.getString(R.string.scrcpy_start_failed),
            ScrcpyController.describe(config, params, ""),
            exceptionOrNull,
        )
        // The message falls back to a suggestion string when the exception has none.
        return Failure(
            StringResources.getString(R.string.scrcpy_start_failed),
            exceptionOrNull.message ?: StringResources.getString(R.string.scrcpy_start_failed_fallback_suggestion),
            exceptionOrNull,
        )
    }
}
