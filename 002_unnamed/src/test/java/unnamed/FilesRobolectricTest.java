/*
 * Drives the file browser in two ways: through the rendered UI against a StandInDevice whose
 * storage is the test's temporary folder, and directly through FileBrowserViewModel with no device
 * connected. The UI test writes a file on each side, goes from the home tab to the files screen,
 * and checks one download and one upload by reading the copied bytes back. The other tests call
 * view-model methods in turn and read getUiState().getValue() after each. They use settled to wait
 * out operations that report a Running status. The @Before method runs ahead of every test, so the
 * phone's public Downloads folder belongs to a registered storage volume.
 */
package unnamed;

import android.os.Environment;

import com.zenvovia.skyadb.model.FileEntry;
import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesRobolectricTest extends StandInDeviceTest {
    /** The phone's storage volume, which the host registers when an activity starts. */
    @Before
    public void storageVolume() {
        // Registering here rather than relying on an activity means the view-model tests, which
        // never start an activity, also see the volume.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Returns the phone-side public Downloads folder and creates it if needed; the result of
     * mkdirs is ignored, so a folder that already exists is fine.
     */
    private static File phoneDownloads() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        return downloads;
    }

    /**
     * Returns whatever status follows Running: Success, Error or Idle. A status that was never
     * Running passes the wait at once, so the caller must start the operation before calling this.
     */
    private static OperationStatus settled(FileBrowserViewModel viewModel) throws InterruptedException {
        idleUntil(400, () -> !(viewModel.getUiState().getValue().operationStatus instanceof OperationStatus.Running));
        return viewModel.getUiState().getValue().operationStatus;
    }

    @Test
    public void listsBothPanelsAndTransfersOneFileEachWay() throws Exception {
        // The device's storage sits under the temporary folder, so sdcard/Download there is the
        // remote Download folder the files screen lists and the upload writes into.
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        Path remote = storage.getRoot().toPath().resolve("sdcard/Download");
        Files.writeString(remote.resolve("a.txt"), "one\ntwo\n");
        Files.writeString(new File(phoneDownloads(), "c.txt").toPath(), "from the phone");
        // Both files exist before the screen opens, so the first listing of each panel has to show
        // them.
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("文件");
        assertTrue(HOST.tapText("文件"));
        HomeRobolectricTest.await("a.txt");
        HomeRobolectricTest.await("c.txt");

        // A tap on the name selects it, and the download button copies it into phoneDownloads; the
        // check compares the exact text, both newlines included.
        assertTrue(HOST.tapText("a.txt"));
        assertTrue(HOST.tapText("下载"));
        HomeRobolectricTest.await("已下载 1 个文件");
        assertEquals("one\ntwo\n", Files.readString(new File(phoneDownloads(), "a.txt").toPath()));

        // The upload runs the other way, from the phone's Downloads into the remote Download
        // folder.
        assertTrue(HOST.tapText("c.txt"));
        assertTrue(HOST.tapText("上传"));
        HomeRobolectricTest.await("已上传 1 个文件");
        assertEquals("from the phone", Files.readString(remote.resolve("c.txt")));
    }

    @Test
    public void remotePathsResolveAndTheRemoteSideStopsAtItsRoot() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FileBrowserViewModel viewModel = new FileBrowserViewModel();
        // A blank path and a slash-only path both become the root "/". A trailing slash is
        // stripped, but ".." is kept as written, and a relative path stays relative.
        assertEquals("/", viewModel.normalizeRemotePath("  "));
        assertEquals("/", viewModel.normalizeRemotePath("//"));
        assertEquals("/sdcard/..", viewModel.normalizeRemotePath("/sdcard/../"));
        assertEquals("sdcard", viewModel.normalizeRemotePath("sdcard/"));
        // Resolving joins the parent and the name with one slash, even when the parent ends in
        // "//".
        assertEquals("/a.txt", viewModel.resolveRemotePath("/", "a.txt"));
        assertEquals("/sdcard/a.txt", viewModel.resolveRemotePath("/sdcard//", "a.txt"));

        // At the root, going to the parent leaves the path at "/"; from "/sdcard/Download/" the
        // trailing slash goes first, so the parent is "/sdcard".
        viewModel.loadDirectory(ToolLocation.Remote, "/");
        viewModel.navigateToParent(ToolLocation.Remote);
        assertEquals("/", viewModel.getUiState().getValue().remote.path);
        viewModel.loadDirectory(ToolLocation.Remote, "/sdcard/Download/");
        viewModel.navigateToParent(ToolLocation.Remote);
        assertEquals("/sdcard", viewModel.getUiState().getValue().remote.path);

        // confirmJump checks the input before it navigates: a relative path and a blank path each
        // set their own jumpError.
        viewModel.showJumpDialog();
        viewModel.setJumpInput("sdcard/Download");
        viewModel.confirmJump();
        assertEquals("设备路径必须以 / 开头", viewModel.getUiState().getValue().jumpError);
        viewModel.setJumpInput(" ");
        viewModel.confirmJump();
        assertEquals("路径不能为空", viewModel.getUiState().getValue().jumpError);
    }

    @Test
    public void folderNamesAndNewNamesAreChecked() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FileBrowserViewModel viewModel = new FileBrowserViewModel();
        File folder = storage.newFolder("phone");
        viewModel.loadDirectory(ToolLocation.Local, folder.getPath());
        // Each invalid name fails at once, so the status is read without settled, and the folder
        // is still empty after all three.
        for (String name : List.of("a/b", "  ", "a\\b")) {
            viewModel.createFolder(name);
            assertEquals(new OperationStatus.Error("无法创建文件夹", "文件夹名称不能为空，也不能包含 / 或 \\"), viewModel.getUiState().getValue().operationStatus);
        }
        assertEquals(0, folder.list().length);
        // Surrounding spaces are trimmed, so this creates "new". A second create of "new" then
        // fails with the same-name error.
        viewModel.createFolder(" new ");
        assertEquals(new OperationStatus.Success("文件夹已创建"), settled(viewModel));
        assertTrue(new File(folder, "new").isDirectory());
        viewModel.createFolder("new");
        assertEquals(new OperationStatus.Error("创建失败", "已存在同名文件或文件夹"), settled(viewModel));

        File a = new File(folder, "a.txt");
        Files.writeString(a.toPath(), "a");
        // The entry must equal what the listing builds (name, full path, not a directory, size 1
        // for the one byte written), or the contains check never passes.
        FileEntry entry = new FileEntry("a.txt", a.getPath(), false, 1);
        viewModel.loadDirectory(ToolLocation.Local, folder.getPath());
        idleUntil(200, () -> viewModel.getUiState().getValue().local.entries.contains(entry));
        viewModel.showRenameDialog(ToolLocation.Local, entry);
        // "..", a name with a slash, and a blank name are each rejected in the dialog through
        // renameError, without starting an operation.
        for (String name : List.of("..", "x/y", " ")) {
            viewModel.setRenameInput(name);
            viewModel.confirmRename();
            assertEquals("名称无效", viewModel.getUiState().getValue().renameError);
        }
        // Renaming a.txt to "new", the folder made above, fails as a name conflict.
        viewModel.setRenameInput("new");
        viewModel.confirmRename();
        assertEquals(new OperationStatus.Error("无法重命名", "已存在同名文件或文件夹"), settled(viewModel));
        viewModel.showRenameDialog(ToolLocation.Local, entry);
        // The trimmed name is accepted, and a successful rename leaves the status Idle rather than
        // Success.
        viewModel.setRenameInput(" d.txt ");
        viewModel.confirmRename();
        assertEquals(OperationStatus.Idle.INSTANCE, settled(viewModel));
        assertTrue(new File(folder, "d.txt").exists());
        assertFalse(a.exists());
    }

    @Test
    public void theSelectionStaysInTheActivePanel() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FileBrowserViewModel viewModel = new FileBrowserViewModel();
        FileEntry file = new FileEntry("a.txt", "/p/a.txt", false, 1);
        // Toggling a directory entry selects nothing, so only the file's path ends up selected.
        viewModel.toggleSelection(ToolLocation.Local, file);
        viewModel.toggleSelection(ToolLocation.Local, new FileEntry("dir", "/p/dir", true, 0));
        assertEquals(Set.of("/p/a.txt"), viewModel.getUiState().getValue().selectedPaths);
        // Switching to the pane that is already active keeps the selection.
        viewModel.switchLocation(ToolLocation.Local);
        assertEquals(Set.of("/p/a.txt"), viewModel.getUiState().getValue().selectedPaths);
        // Toggling in the Remote pane makes that pane active and replaces the Local selection
        // instead of adding to it; toggling the same entry again empties the set.
        viewModel.toggleSelection(ToolLocation.Remote, new FileEntry("b.txt", "/sdcard/b.txt", false, 1));
        assertEquals(ToolLocation.Remote, viewModel.getUiState().getValue().activePane);
        assertEquals(Set.of("/sdcard/b.txt"), viewModel.getUiState().getValue().selectedPaths);
        viewModel.toggleSelection(ToolLocation.Remote, new FileEntry("b.txt", "/sdcard/b.txt", false, 1));
        assertTrue(viewModel.getUiState().getValue().selectedPaths.isEmpty());
    }

    @Test
    public void aTransferWithoutTheDeviceIsInterruptedAndACancelledOneSaysSo() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FileBrowserViewModel viewModel = new FileBrowserViewModel();
        File c = storage.newFile("c.txt");
        ArrayList<FileEntry> files = new ArrayList<>(List.of(new FileEntry("c.txt", c.getPath(), false, 0)));
        FileTransferUiState state = viewModel.getUiState().getValue();
        // TransferAllJob runs directly inside runBlocking on the IO dispatcher, using the state
        // snapshot taken before either run.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new TransferAllJob(state, files, viewModel).run(continuation));
        // With no device connected, the job ends with an Error status instead of throwing.
        assertEquals(new OperationStatus.Error("传输中断", "未连接设备"), viewModel.getUiState().getValue().operationStatus);

        // Cancelling the scope before run makes runBlocking throw CancellationException, yet the
        // job still leaves a Success status saying the transfer was cancelled.
        assertThrows(CancellationException.class, () -> BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> {
            JobKt.cancel(scope.getCoroutineContext(), null);
            return new TransferAllJob(state, files, viewModel).run(continuation);
        }));
        assertEquals(new OperationStatus.Success("传输已取消"), viewModel.getUiState().getValue().operationStatus);
    }

    @Test
    public void aDeleteStopsAtTheFirstFailureAndSaysSo() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FileBrowserViewModel viewModel = new FileBrowserViewModel();
        File folder = storage.newFolder("phone");
        Files.writeString(new File(folder, "a.txt").toPath(), "a");
        Files.writeString(new File(folder, "b.txt").toPath(), "b");
        viewModel.loadDirectory(ToolLocation.Local, folder.getPath());
        idleUntil(200, () -> viewModel.getUiState().getValue().local.entries.size() == 2);
        // Both files are listed before b.txt is removed outside the view model, so the delete
        // request names one file that exists and one that does not.
        new File(folder, "b.txt").delete();
        viewModel.requestDelete(Set.of(new File(folder, "a.txt").getPath(), new File(folder, "b.txt").getPath()));
        viewModel.confirmDelete();
        // The delete ends with an Error for the missing target, and a.txt, which did exist, is
        // gone afterwards.
        assertEquals(new OperationStatus.Error("删除未完成", "目标不存在"), settled(viewModel));
        assertFalse(new File(folder, "a.txt").exists());
    }
}
