/*
 * Connects a SurfaceHolder's lifecycle to mirroring in MirrorViewModel. surfaceCreated publishes
 * the surface to surfaceState and the view model. It then either hands the surface to a running
 * stream or starts mirroring once, showing a starting status and launching a coroutine in the view
 * model's scope. surfaceDestroyed clears both references and deactivates the stream's renderer
 * without dropping the stream, and size changes are ignored.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.zenvovia.skyadb.R;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final MirrorViewModel viewModel;
    public final MutableFlag surfaceState;

    public SurfaceCallback(MirrorViewModel viewModel, MutableFlag surfaceState) {
        this.viewModel = viewModel;
        this.surfaceState = surfaceState;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceState.setValue(holder.getSurface());
        Surface surface = holder.getSurface();
        MirrorViewModel viewModel = this.viewModel;
        viewModel.surface = surface;
        MirrorSession session = viewModel.session;
        if (session.stream != null) {
            // A stream is already running; just hand it the new surface
            session.attachSurface(surface);
            return;
        }
        // While starting is true, no second start is launched.
        if (viewModel.starting) {
            return;
        }
        viewModel.starting = true;
        StateFlowHolder uiState = viewModel.uiState;
        uiState.update(null, MirrorUiState.copy((MirrorUiState) uiState.getValue(), new StatusMessage(StringResources.get(R.string.mirror_starting), null), 0, 0, 6));
        StdlibHelpers.launch(ViewModelScopes.scopeOf(viewModel), null, new CoroutineBlock(viewModel, surface, null, 24), 3);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceState.setValue(null);
        MirrorViewModel viewModel = this.viewModel;
        viewModel.surface = null;
        MirrorStream stream = viewModel.session.stream;
        if (stream != null) {
            // The stream stays in the session, so the next surfaceCreated reattaches through the
            // branch above.
            stream.renderer.active = false;
        }
    }
}
