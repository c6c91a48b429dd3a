/*
 * Runs one of six jobs chosen by stateKind: starting pairing work, writing a discovered host and
 * port into the home state, installing an APK over Kadb, pulling a file over Kadb, downloading a
 * URL into the cache, and writing a host and port into the pairing form. The arguments sit in
 * first, second and third, with types that differ per kind, so each constructor call, create and
 * invokeSuspend must agree on their order. invoke calls create to get a fresh task bound to the
 * given g80 and continuation, then runs that task's invokeSuspend with sc3.a. Kinds 2, 3 and 4
 * return an outcome object, and the others yield sc3.a. Install, pull and download failures come
 * back as Failure or DownloadFailed values rather than being thrown, except a
 * CancellationException during a download.
 */
package unnamed;

import android.content.Context;

import com.bravevik.kadb.Kadb;
import com.zenvovia.skyadb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.concurrent.CancellationException;

/**
 * Kind codes are 0 pairing start, 1 home endpoint fill, 2 APK install, 3 file pull and 4 download;
 * any other code takes the pairing form branch, and create always rebuilds that branch with code
 * 5.
 */
public final class AdbInstallTask extends p23 implements i01 {
    /**
     * Fixed at construction; create, invoke and invokeSuspend all switch on it, so every task
     * keeps one kind across copies.
     */
    public final int stateKind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * For kinds 0, 2, 3 and 4 this starts null, and create then sets it to the g80 passed to
     * invoke. For kind 1 it holds the host text and for kind 5 the port text, and create copies
     * that text instead of replacing it.
     */
    public Object scope;

    /**
     * Used for kinds 1 and 5, where scopeValue goes into scope. The two strings swap roles between
     * them: kind 1 reads scope as the host and first as the port, while kind 5 reads scope as the
     * port and first as the host.
     */
    public AdbInstallTask(String scopeValue, String first, kg3 viewModel, EffectBlock effect, y60 completion, int i) {
        super(2, completion);
        this.stateKind = i;
        this.scope = scopeValue;
        this.first = first;
        this.second = viewModel;
        this.third = effect;
    }

    @Override
    public final y60 create(Object value, y60 completion) {
        int kind = this.stateKind;
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (kind) {
            case 0 -> {
                AdbInstallTask task = new AdbInstallTask((PairingSession) firstArg, (PairingCallback) secondArg, (ConnectionManager) thirdArg, completion, 0);
                // The second constructor has no scope parameter, so scope is assigned afterwards;
                // invokeSuspend of kinds 0, 2, 3 and 4 casts it to g80.
                task.scope = value;
                return task;
            } case 1 -> {
                // Kinds 1 and 5 keep their string scope, and the value passed to create is not
                // used.
                return new AdbInstallTask((String) this.scope, (String) firstArg, (HomeViewModel) secondArg, (EffectBlock) thirdArg, completion, 1);
            } case 2 -> {
                AdbInstallTask task = new AdbInstallTask((AdbManager) firstArg, (File) secondArg, (i01) thirdArg, completion, 2);
                task.scope = value;
                return task;
            } case 3 -> {
                AdbInstallTask task = new AdbInstallTask((AdbManager) firstArg, (File) secondArg, (String) thirdArg, completion, 3);
                task.scope = value;
                return task;
            } case 4 -> {
                AdbInstallTask task = new AdbInstallTask((Downloader) firstArg, (String) secondArg, (DownloadListener) thirdArg, completion, 4);
                task.scope = value;
                return task;
            } default -> {
                return new AdbInstallTask((String) this.scope, (String) firstArg, (PairingViewModel) secondArg, (EffectBlock) thirdArg, completion, 5);
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        int kind = this.stateKind;
        sc3 unit = sc3.a;
        g80 coroutineScope = (g80) value;
        y60 continuation = (y60) completion;
        switch (kind) {
            case 0 -> {
                ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            } case 1 -> {
                ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            } case 2 -> {
                // Kinds 2 to 4 pass the outcome through, so the caller receives the Success,
                // Failure or download result, or whatever invokeSuspend throws.
                return ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
            } case 3 -> {
                return ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
            } case 4 -> {
                return ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
            } default -> {
                ((AdbInstallTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Wraps the whole body so that any throwable, checked ones included, leaves through
        // rethrow unchanged.
        try {
            int kind = this.stateKind;
            // Set only in kind 4, when the response body reports a positive length.
            Long knownLength = null;
            switch (kind) {
                case 0 -> {
                    // Each branch passes the incoming result to ta2.z before it reads its stored
                    // state.
                    ta2.z(result);
                    g80 coroutineScope = (g80) this.scope;
                    PairingSession session = (PairingSession) this.first;
                    PairingCallback callback = (PairingCallback) this.second;
                    // Both j0 calls use the same scope and the same session: the PairingRunner
                    // also gets the callback and is handed over first, and the
                    // PipelineContinuation also gets the manager.
                    sn.j0(coroutineScope, null, new PairingRunner(session, callback, null, 0), 1);
                    ConnectionManager manager = (ConnectionManager) this.third;
                    sn.j0(coroutineScope, null, new PipelineContinuation(session, manager, null, 12), 1);
                    return sc3.a;
                } case 1 -> {
                    sc3 unit = sc3.a;
                    ta2.z(result);
                    String host = (String) this.scope;
                    // When y03.e0 holds for the host, the branch leaves the state alone, skips the
                    // effect and just returns unit; otherwise the effect runs only after the state
                    // write.
                    if (!y03.e0(host)) {
                        Integer portNumber = f13.T((String) this.first);
                        h03 stateFlow = ((HomeViewModel) this.second).stateFlow;
                        if (portNumber != null) {
                            // The port written back is the text of the parsed integer, not the raw
                            // input, so the field and the parsed endpoint always agree; for
                            // example, when f13.T yields 5555 the port becomes "5555".
                            String portText = String.valueOf(portNumber.intValue());
                            ParsedEndpoint endpoint = HomeViewModel.parseEndpoint(host, portText);
                            PairingState value = (PairingState) stateFlow.getValue();
                            String resolvedHost = endpoint.host;
                            String resolvedPort = endpoint.port;
                            boolean resolvedFlag = endpoint.flag;
                            String message = StringResources.getString(R.string.home_autofill_discovered);
                            // The copy takes the host, the port and the three endpoint fields from
                            // parseEndpoint, plus a message naming the discovered source.
                            stateFlow.j(null, PairingState.copy(value, host, portText, null, null, resolvedHost, resolvedPort, resolvedFlag, false, new TextMessage(message), null, 652));
                        } else {
                            // When the stored port text can't be parsed, the port already in the
                            // state is kept and re-parsed together with the new host.
                            String port = ((PairingState) stateFlow.getValue()).port;
                            ParsedEndpoint endpoint = HomeViewModel.parseEndpoint(host, port);
                            PairingState value = (PairingState) stateFlow.getValue();
                            String resolvedHost = endpoint.host;
                            String resolvedPort = endpoint.port;
                            boolean resolvedFlag = endpoint.flag;
                            String message = StringResources.getString(R.string.home_pairing_success_ip_filled);
                            stateFlow.j(null, PairingState.copy(value, host, port, null, null, resolvedHost, resolvedPort, resolvedFlag, false, new TextMessage(message), null, 652));
                        }
                        ((EffectBlock) this.third).run();
                    }
                    return unit;
                } case 2 -> {
                    g80 coroutineScope = (g80) this.scope;
                    ta2.z(result);
                    // The connection is read once; when it is null, no file is opened and a
                    // Failure with a null cause is returned.
                    Kadb kadb = ((AdbManager) this.first).kadb;
                    Object outcome;
                    if (kadb == null) {
                        String title = StringResources.getString(R.string.kadb_not_connected);
                        String message = StringResources.getString(R.string.kadb_connect_before_install_suggestion);
                        outcome = new Failure(title, message, null);
                    } else {
                        File file = (File) this.second;
                        i01 progress = (i01) this.third;

                        try {
                            // The length is read before opening and is passed to both
                            // ProgressApkSource and install, so both work from the same figure
                            // even if the file changes later.
                            long length = file.length();
                            r91 source = bx.Q(file);
                            try {
                                bz2 apk;
                                // With no progress callback the raw source goes straight to
                                // install, and nothing is reported.
                                if (progress == null) {
                                    apk = source;
                                } else {
                                    apk = new ProgressApkSource(source, length, progress);
                                }
                                kadb.install(apk, length);
                            } catch (Throwable installError) {
                                lv.r(source, installError);
                                throw installError;
                            }
                            source.close();
                            sc3 unitValue = sc3.a;
                            outcome = new Success(unitValue);
                        } catch (Throwable error) {
                            outcome = new zh2(error);
                        }

                        // A non-null throwable from ai2.a replaces the outcome with a Failure; its
                        // message joins the fallback hint with the error text through
                        // ErrorText.join, and the error is kept as the cause.
                        Throwable error = ai2.a(outcome);
                        if (error != null) {
                            String title = StringResources.getString(R.string.kadb_apk_install_failed);
                            String message = ErrorText.join(StringResources.getString(R.string.kadb_apk_install_fallback_suggestion), error);
                            outcome = new Failure(title, message, error);
                        }
                    }
                    return outcome;
                } case 3 -> {
                    g80 coroutineScope = (g80) this.scope;
                    ta2.z(result);
                    // Same shape as the install branch: a null connection gives a Failure before
                    // any I/O is attempted.
                    Kadb kadb = ((AdbManager) this.first).kadb;
                    Object outcome;
                    if (kadb == null) {
                        String title = StringResources.getString(R.string.kadb_not_connected);
                        String message = StringResources.getString(R.string.kadb_connect_before_pull_suggestion);
                        outcome = new Failure(title, message, null);
                    } else {
                        File file = (File) this.second;
                        String remotePath = (String) this.third;
                        try {
                            // The local File is passed first and the remote path second.
                            kadb.pull(file, remotePath);
                            sc3 unitValue = sc3.a;
                            outcome = new Success(unitValue);
                        } catch (Throwable error) {
                            outcome = new zh2(error);
                        }

                        // Unlike the install branch, the pull message does not include the error
                        // text, although the error is still stored as the cause.
                        Throwable error = ai2.a(outcome);
                        if (error != null) {
                            String title = StringResources.getString(R.string.kadb_pull_failed);
                            String message = StringResources.getString(R.string.kadb_pull_suggestion);
                            outcome = new Failure(title, message, error);
                        }
                    }
                    return outcome;
                } case 4 -> {
                    // Every progress emission uses this state, including the final 1.0 emission.
                    DownloadState state = DownloadState.Downloading;
                    g80 coroutineScope = (g80) this.scope;
                    ta2.z(result);
                    ((Downloader) this.first).cancelled = false;
                    Downloader downloader = (Downloader) this.first;
                    String url = (String) this.second;
                    downloader.getClass();
                    url.getClass();
                    Object outcome;
                    // Both prefixes are checked with f13.S; when neither passes, DownloadFailed
                    // with the invalid-URL texts is returned and no request is made.
                    if (!f13.S(url, "https://", false) && !f13.S(url, "http://", false)) {
                        String title = StringResources.getString(R.string.download_invalid_url);
                        String message = StringResources.getString(R.string.download_invalid_url_suggestion);
                        outcome = new DownloadFailed(title, message, null);
                    } else {
                        String urlString = (String) this.second;
                        Downloader currentDownloader = (Downloader) this.first;
                        DownloadListener sink = (DownloadListener) this.third;

                        try {
                            n8 builder = new n8(11);
                            builder.J(urlString);
                            builder.E("GET");
                            // The request carries only the URL and the GET method, and it is
                            // executed through ve2 with the downloader's own client.
                            wo request = new wo(builder);
                            m12 client = currentDownloader.client;
                            client.getClass();
                            uh2 response = new ve2(client, request).c();

                            try {
                                // When e0 is false, the response's S value is formatted into the
                                // failure message, and the body is never read.
                                if (!response.e0) {
                                    String title = StringResources.getString(R.string.download_failed);
                                    Object[] args = new Object[1];
                                    int code = response.S;
                                    args[0] = Integer.valueOf(code);
                                    String message = StringResources.getFormattedString(R.string.download_failed_server_code_suggestion, args);
                                    outcome = new DownloadFailed(title, message, null);
                                } else {
                                    wh2 body = response.V;
                                    String disposition = response.U.a("Content-Disposition");
                                    String fileName;
                                    // Without a Content-Disposition header, or when parseFileName
                                    // returns null, the name comes from the URL instead.
                                    if (disposition != null) {
                                        fileName = Downloader.parseFileName(currentDownloader, disposition);
                                        if (fileName != null) {
                                            // Keep only the last path component of the server-supplied name as well.
                                            fileName = new File(fileName).getName();
                                            // Names reduced to "." or "..", or ones for which
                                            // y03.e0 holds, are dropped so that the URL fallback
                                            // is used.
                                            if (y03.e0(fileName) || fileName.equals(".") || fileName.equals("..")) {
                                                fileName = null;
                                            }
                                        }
                                    } else {
                                        fileName = null;
                                    }

                                    if (fileName == null) {
                                        // The last URL segment is the second choice, and the third
                                        // is a name built from the clock.
                                        String lastSegment = y03.q0(y03.r0(urlString), '/');
                                        if (y03.e0(lastSegment)) {
                                            lastSegment = null;
                                        }
                                        if (lastSegment != null) {
                                            // Keep only the last path component so an encoded "/" cannot leave the downloads directory.
                                            fileName = new File(URLDecoder.decode(lastSegment, gy.a.name())).getName();
                                        } else {
                                            fileName = null;
                                        }
                                        if (fileName == null) {
                                            // For example, "download-" followed by the current
                                            // millisecond count, which keeps repeated downloads
                                            // from sharing a name.
                                            fileName = "download-" + System.currentTimeMillis();
                                        }
                                    }

                                    Context context = currentDownloader.context;
                                    File cacheDir;
                                    // Falls back to java.io.tmpdir, and then to the working
                                    // directory ".", when there is no context or cache dir.
                                    if (context == null || (cacheDir = context.getCacheDir()) == null) {
                                        String tmpDir = System.getProperty("java.io.tmpdir");
                                        String tmpPath = tmpDir == null ? "." : tmpDir;
                                        cacheDir = new File(tmpPath);
                                    }
                                    File downloadsDir = new File(cacheDir, "downloads");
                                    Downloader.ensureDir(currentDownloader, downloadsDir);
                                    // The name is a single path component, so the file lands
                                    // directly inside downloadsDir.
                                    File file = new File(downloadsDir, fileName);
                                    File parentFile = file.getParentFile();
                                    if (parentFile != null) {
                                        parentFile.mkdirs();
                                    }

                                    long contentLength = body.b();
                                    Long boxedLength = Long.valueOf(contentLength);
                                    // Only a positive length counts as known; zero or a negative
                                    // value leaves knownLength null, and longValue becomes -1.
                                    if (boxedLength.longValue() > 0L) {
                                        knownLength = boxedLength;
                                    }
                                    long longValue;
                                    if (knownLength != null) {
                                        longValue = knownLength.longValue();
                                    } else {
                                        longValue = -1L;
                                    }

                                    // Set only by the cancel check, so after the loop it tells a
                                    // cancel apart from a normal end of stream.
                                    Object cancelledOutcome = null;
                                    try {
                                        InputStream stream = body.e().H();
                                        try {
                                            FileOutputStream output = new FileOutputStream(file);
                                            try {
                                                // The body is copied in chunks of up to 8192 bytes,
                                                // and each chunk is written before progress is
                                                // checked.
                                                byte[] buffer = new byte[8192];
                                                long downloaded = 0L;
                                                long lastReport = 0L;

                                                while (true) {
                                                    // mv.C runs on every pass, before the cancel flag is
                                                    // checked and before the next read.
                                                    mv.C(coroutineScope);
                                                    if (currentDownloader.cancelled) {
                                                        // The partial file is deleted as soon as the cancel
                                                        // is seen, before the streams are closed.
                                                        file.delete();
                                                        cancelledOutcome = DownloadCancelled.INSTANCE;
                                                        break;
                                                    }

                                                    int read = stream.read(buffer);
                                                    if (read == -1) {
                                                        break;
                                                    }

                                                    output.write(buffer, 0, read);
                                                    downloaded += (long) read;
                                                    float progressValue;
                                                    // With a known length, for example 4096 of 10000
                                                    // bytes, the fraction is 0.4096; with an unknown
                                                    // length the value stays 0.
                                                    if (longValue > 0L) {
                                                        float fraction = (float) downloaded / longValue;
                                                        progressValue = p92.j(fraction, 0.0F, 1.0F);
                                                    } else {
                                                        progressValue = 0.0F;
                                                    }

                                                    // Report progress at most every 150 ms.
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    // lastReport starts at 0, so the first chunk always
                                                    // reports. Chunks that arrive within 150 ms of the
                                                    // last report are still written but not announced.
                                                    if (currentTimeMillis - lastReport < 150L) {
                                                        continue;
                                                    }

                                                    String absolutePath = file.getAbsolutePath();
                                                    String progressText;
                                                    if (longValue > 0L) {
                                                        Object[] args2 = new Object[1];
                                                        // The percent is truncated, so a progress of 0.4096
                                                        // shows as 40.
                                                        int percent = (int) (100.0F * progressValue);
                                                        Integer percentValue = Integer.valueOf(percent);
                                                        args2[0] = percentValue;
                                                        progressText = StringResources.getFormattedString(R.string.download_progress_percent, args2);
                                                    } else {
                                                        Object[] args1 = new Object[1];
                                                        // With no known length the text shows the byte count
                                                        // so far, formatted by formatBytes, instead of a
                                                        // percent.
                                                        String sizeText = Downloader.formatBytes(currentDownloader, downloaded);
                                                        args1[0] = sizeText;
                                                        progressText = StringResources.getFormattedString(R.string.download_progress_bytes, args1);
                                                    }

                                                    sink.emit(new DownloadProgress(urlString, fileName, "", absolutePath, progressValue, state, progressText));
                                                    lastReport = currentTimeMillis;
                                                }
                                            } catch (Throwable writeError) {
                                                // On a copy error, lv.r receives the output stream
                                                // before the error is rethrown; output.close is
                                                // reached only when the loop ends normally.
                                                lv.r(output, writeError);
                                                throw writeError;
                                            }
                                            output.close();
                                        } catch (Throwable readError) {
                                            lv.r(stream, readError);
                                            throw readError;
                                        }
                                        stream.close();
                                    } catch (Throwable copyError) {
                                        // Any failure while opening or copying deletes the target
                                        // file, so no partial file is left behind, then the error
                                        // goes on to the response handler.
                                        file.delete();
                                        throw copyError;
                                    }

                                    if (cancelledOutcome != null) {
                                        outcome = cancelledOutcome;
                                    } else {
                                        // The final emission always reports 1.0 and the completion
                                        // text, whatever time has passed since the last report.
                                        String absolutePath = file.getAbsolutePath();
                                        String message = StringResources.getString(R.string.download_complete);
                                        sink.emit(new DownloadProgress(urlString, fileName, "", absolutePath,
                                                1.0F, state, message));
                                        String completedPath = file.getAbsolutePath();
                                        completedPath.getClass();
                                        outcome = new DownloadComplete(fileName, completedPath);
                                    }
                                }
                            } catch (Throwable responseError) {
                                // lv.r receives the response on any error, and close runs only on
                                // the normal path.
                                lv.r(response, responseError);
                                throw responseError;
                            }
                            response.close();
                        } catch (Throwable error) {
                            // Any failure from the request, the naming or the copy becomes a zh2
                            // and is then checked below.
                            outcome = new zh2(error);
                        }

                        Throwable error = ai2.a(outcome);
                        if (error != null) {
                            // A CancellationException is thrown on, out of invokeSuspend, instead
                            // of being turned into DownloadFailed.
                            if (error instanceof CancellationException) {
                                throw error;
                            }

                            String title = StringResources.getString(R.string.download_failed);
                            String message = StringResources.getString(R.string.download_failed_generic_suggestion);
                            // Other errors become a generic DownloadFailed that keeps the error as
                            // its cause.
                            outcome = new DownloadFailed(title, message, error);
                        }
                    }
                    return outcome;
                } default -> {
                    ta2.z(result);
                    // In this kind scope holds the port text and first the host; both must pass
                    // before anything changes.
                    Integer portNumber = f13.T((String) this.scope);
                    String host = (String) this.first;
                    if (!y03.e0(host) && portNumber != null) {
                        PairingViewModel viewModel = (PairingViewModel) this.second;
                        int intValue = portNumber.intValue();
                        h03 stateFlow = viewModel.uiState;
                        uc1 job = viewModel.pairingJob;
                        // Any running pairingJob gets c(null) and the field is cleared before the
                        // new state is written.
                        if (job != null) {
                            job.c(null);
                        }
                        viewModel.pairingJob = null;
                        String pairingCode = ((PairingUiState) stateFlow.getValue()).pairingCode;
                        // Validation reuses the pairing code already in the state, so a code the
                        // user typed survives the host and port fill.
                        ValidationResult validation = PairingViewModel.validateInput(host, String.valueOf(intValue), pairingCode);
                        PairingUiState value = (PairingUiState) stateFlow.getValue();
                        String portText = String.valueOf(intValue);
                        String validHost = validation.host;
                        String validPort = validation.port;
                        String validCode = validation.code;
                        boolean validFlag = validation.valid;
                        String message = StringResources.getString(R.string.pairing_autofill_hint);
                        // The state write comes first; the effect runs afterwards and only on this
                        // path.
                        stateFlow.j(null, PairingUiState.copy(value, host, portText, validHost, validPort, validCode, validFlag, false, null, new TextMessage(message), 4));
                        ((EffectBlock) this.third).run();
                    }
                    return sc3.a;
                }
            }
        } catch (Throwable throwable) {
            // Every throwable passes through rethrow, which never returns, so throw here only
            // satisfies the compiler.
            throw rethrow(throwable);
        }
    }


    /**
     * Used for kinds 0, 2, 3 and 4, where scope stays null until create assigns it.
     */
    public AdbInstallTask(Object value, Object second, Object third, y60 completion, int i) {
        super(2, completion);
        this.stateKind = i;
        this.first = value;
        this.second = second;
        this.third = third;
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The
     * RuntimeException return type only makes "throw rethrow(...)" legal, and the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
