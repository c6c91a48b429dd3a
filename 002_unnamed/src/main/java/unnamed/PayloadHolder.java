/*
 * Stores one payload object, chosen by an integer tag, and runs operations that each cast that
 * payload to the type they need. The operations cover polynomial sampling, transforms and byte
 * packing over arrays of 256 coefficients, certificate parsing and conversion, pointer-event
 * merging, snapshot-scoped subscription tracking, lazy-list prefetch scheduling, connection
 * planning, profile-install result logging, a USB status exchange and some View helpers. Every
 * constructor sets tag and, except the char one, builds a payload whose type must match the
 * methods later called. A mismatched pairing fails with ClassCastException at the cast. Checked
 * exceptions leave the methods undeclared through rethrow.
 */
package unnamed;

import android.content.ClipDescription;
import android.graphics.Region;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import androidx.profileinstaller.ProfileInstallReceiver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchProviderException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PayloadHolder implements InstallResultSink, FlowSource, ChannelSource, DiagnosticsSink {
    /**
     * Chosen at construction and never changed; expandSeedToMatrix, inverseNtt and
     * encodeCoefficients switch on it to pick between two variants of the same algorithm.
     */
    public final int tag;
    /**
     * Its runtime type depends on the constructor and tag, and runWithSubscriptions may replace
     * it. Methods cast it without checking, so the caller must know what was stored.
     */
    public Object payload;

    /**
     * Tag 7 builds a ManagedValuesStore and enters it at most once. A disposed store is left as it
     * is, and a store already marked entered fails through CompositionErrors before enter could
     * run twice. Tag 13 picks WindowCounter(24) from API 28 upward and WindowCounter(25) below.
     * Tags 14, 22, 23 and 24 build an empty table, an insertion-ordered set, a false mutable state
     * and an empty Region. Any other tag gets an EmptyHolder.
     */
    public PayloadHolder(byte unused, int tag) { this.tag = tag; switch (tag) {
      case 7: ManagedValuesStore st = new ManagedValuesStore(); this.payload = st; if (st.disposed) break; if (st.entered) CompositionErrors.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?"); st.enter(); st.entered = true; break;
      case 13: this.payload = (Build.VERSION.SDK_INT >= 28) ? new WindowCounter(24) : new WindowCounter(25); break;
      case 14: this.payload = new KeyedTable(null); break;
      case 22: this.payload = new LinkedHashSet<>(); break;
      case 23: this.payload = ModMath.mutableStateOf(Boolean.FALSE); break;
      case 24: this.payload = new Region(); break;
      default: this.payload = new EmptyHolder(); return;
    } }

    /**
     * Builds a three-element sequence from the tbs structure, the algorithm id and the given bytes
     * wrapped as an octet string, then reparses it into a CertificateWrapper. Field errors are
     * reported through ErrorLog or ErrorFormatter, and null is returned if that reporting returns.
     * Element 0 that is already a TbsCertificate is used as it is. Element 0 that is null leaves
     * tbsCertificate null.
     */
    public static CertificateWrapper parseCertificate(TbsCertificate tbsCert, AlgorithmId sigAlgId, byte[] bArr) {
        TbsCertificate tbsCertificate = null;
        ArrayBuilder aSN1EncodableVector = new ArrayBuilder(3);
        aSN1EncodableVector.add(tbsCert);
        aSN1EncodableVector.add(sigAlgId);
        aSN1EncodableVector.add(new OctetString(0, bArr));
        ParserStream aSN1InputStream2 = new ParserStream(aSN1EncodableVector, false);
        // -1 marks the cached length as not yet known before the stream is read as a sequence.
        aSN1InputStream2.cachedLength = -1;
        SequenceValue r = SequenceValue.fromObject(aSN1InputStream2);
        CertificateWrapper certificate = new CertificateWrapper();
        certificate.sequence = r;
        int size = r.size();
        // offset of the serial number: 1 when an explicit version is present
        int i2 = 0;
        // Only a three-element sequence is parsed; any other size falls to the "sequence wrong
        // size" report at the end.
        if (size == 3) {
            EncodableValue u2 = r.get(0);
            if (u2 instanceof TbsCertificate) {
                tbsCertificate = (TbsCertificate) u2;
            } else if (u2 != null) {
                SequenceValue r2 = SequenceValue.fromObject(u2);
                tbsCertificate = new TbsCertificate();
                tbsCertificate.sequence = r2;
                // An explicit version appears as a tagged first element. When it is missing, the
                // version defaults to ZERO and every later field index starts at 0 instead of 1.
                if (r2.get(0) instanceof TaggedObject) {
                    TaggedObject v = (TaggedObject) r2.get(0);
                    tbsCertificate.version = (VersionField) VersionField.PARSER.fromTagged(v, true);
                    i2 = 1;
                } else {
                    tbsCertificate.version = VersionField.ZERO;
                }
                boolean isV1;
                boolean isV2;
                // Versions 0, 1 and 2 are accepted, and the flags steer the checks on trailing
                // fields. isV1 forbids any extras. isV2 forbids tag 3. Version 2 sets neither
                // flag, so every optional field is allowed.
                if (tbsCertificate.version.hasValue(0)) {
                    isV1 = true;
                    isV2 = false;
                } else if (tbsCertificate.version.hasValue(1)) {
                    isV1 = false;
                    isV2 = true;
                } else if (!tbsCertificate.version.hasValue(2)) {
                    ErrorLog.illegalArgument("version number not recognised");
                    return null;
                } else {
                    isV1 = false;
                    isV2 = false;
                }
                // The six mandatory fields sit at offsets i2 to i2+5, so an explicit version
                // shifts all of them by one position.
                tbsCertificate.serialNumber = VersionField.fromObject(r2.get(i2));
                tbsCertificate.signature = AlgorithmId.fromObject(r2.get(i2 + 1));
                tbsCertificate.issuer = DistinguishedName.fromObject(r2.get(i2 + 2));
                EncodableValue u3 = r2.get(i2 + 3);
                ExtensionsSequence extensionsSequence = null;
                if (u3 instanceof ExtensionsSequence) {
                    extensionsSequence = (ExtensionsSequence) u3;
                } else if (u3 != null) {
                    SequenceValue r4 = SequenceValue.fromObject(u3);
                    extensionsSequence = new ExtensionsSequence(r4);
                }
                tbsCertificate.validity = extensionsSequence;
                tbsCertificate.subject = DistinguishedName.fromObject(r2.get(i2 + 4));
                tbsCertificate.subjectPublicKeyInfo = TimeField.fromObject(r2.get(i2 + 5));
                // Counts the optional tagged fields after the mandatory six. For example, a
                // sequence of 9 elements with an explicit version gives 9 - 1 - 6 = 2.
                int size2 = (r2.size() - i2) - 6;
                if (size2 != 0 && isV1) {
                    ErrorLog.illegalArgument("version 1 certificate contains extra data");
                    return null;
                }
                // Walks the optional fields from last to first. With i2 = 1 and size2 = 2 it reads
                // index 8, then index 7. Each field is routed by its tag number, so their order in
                // the sequence does not matter.
                while (size2 > 0) {
                    TaggedObject taggedObject = (TaggedObject) r2.get(i2 + 5 + size2);
                    int i3 = taggedObject.tagNo;
                    ExtensionParser extensionParser = BitStringValue.PARSER;
                    // Tags 1 and 2 hold issuer and subject unique ids parsed with implicit
                    // tagging. Tag 3 holds extensions parsed with explicit tagging. Any other tag
                    // is reported as unknown.
                    if (i3 == 1) {
                        tbsCertificate.issuerUniqueId = (BitStringValue) extensionParser.fromTagged(taggedObject, false);
                    } else if (i3 != 2) {
                        if (i3 != 3) {
                            ErrorFormatter.illegalArgument(taggedObject.tagNo, "Unknown tag encountered in structure: ");
                            return null;
                        } else if (isV2) {
                            ErrorLog.illegalArgument("version 2 certificate cannot contain extensions");
                            return null;
                        } else {
                            ExtensionsParser extensions = ExtensionsParser.fromObject((SequenceValue) SequenceValue.PARSER.fromTagged(taggedObject, true));
                            tbsCertificate.extensions = extensions;
                        }
                    } else {
                        tbsCertificate.subjectUniqueId = (BitStringValue) extensionParser.fromTagged(taggedObject, false);
                    }
                    size2--;
                }
            }
            certificate.tbsCertificate = tbsCertificate;
            AlgorithmId.fromObject(r.get(1));
            BitStringValue.fromObject(r.get(2));
            return certificate;
        }
        ErrorLog.illegalArgument("sequence wrong size for a certificate");
        return null;
    }

    /**
     * Unpacks 12-bit values from consecutive 3-byte groups and writes accepted values into
     * poly.coeffs starting at offset i. Reading always starts at data[0], whatever i is. It stops
     * when length values have been accepted or fewer than 3 bytes remain, and returns how many it
     * wrote. That count can be below length, so the caller must refill and call again.
     */
    public static int decodeCoefficients(Poly poly, int i, int length, byte[] data, int dataLen) {
        int pos = 0;
        int j = 0;
        while (j < length && pos + 3 <= dataLen) {
            // The first value is byte 0 plus the low nibble of byte 1. The second is the high
            // nibble of byte 1 plus byte 2 shifted left 4. For example, bytes BC FA DE in hex give
            // d0 = 0xABC and d1 = 0xDEF.
            short d0 = (short) (((data[pos] & 255) | ((data[pos + 1] & 255) << 8)) & 0xfff);
            short d1 = (short) ((((data[pos + 1] & 255) >> 4) | ((data[pos + 2] & 255) << 4)) & 0xfff);
            pos += 3;
            // Rejection step: a 12-bit value of 3329 or more is dropped without advancing j, so
            // the output holds only values from 0 to 3328.
            if (d0 < 3329) {
                poly.coeffs[i + j] = d0;
                j++;
            }
            // The j < length check stops the second value of a group from overrunning when the
            // first one filled the last slot.
            if (j < length && d1 < 3329) {
                poly.coeffs[i + j] = d1;
                j++;
            }
        }
        return j;
    }

    /**
     * Uses the same 3-byte unpacking, the same rejection of values of 3329 or more and the same
     * return count as decodeCoefficients.
     */
    public static int decodeCoefficientsAlt(Poly poly, int i, int length, byte[] data, int dataLen) {
        int pos = 0;
        int j = 0;
        while (j < length && pos + 3 <= dataLen) {
            short d0 = (short) (((data[pos] & 255) | ((data[pos + 1] & 255) << 8)) & 0xfff);
            short d1 = (short) ((((data[pos + 1] & 255) >> 4) | ((data[pos + 2] & 255) << 4)) & 0xfff);
            pos += 3;
            if (d0 < 3329) {
                poly.coeffs[i + j] = d0;
                j++;
            }
            if (j < length && d1 < 3329) {
                poly.coeffs[i + j] = d1;
                j++;
            }
        }
        return j;
    }

    /**
     * Reads the current layout info without recording the read, builds a prefetch job for
     * treeIndex and hands it to the scheduler's executor. Returns Prefetches.NONE when no
     * scheduler is attached.
     */
    public static PrefetchHandle scheduleLazyPrefetch(PayloadHolder holder, int treeIndex) {
        LazyScrollState layoutRef = (LazyScrollState) holder.payload;
        FragmentSnapshot prev2 = SnapshotUtils.currentSnapshot();
        ReadObserver snapshot2 = prev2 != null ? prev2.readObserver() : null;
        // The layout value is read inside a non-observable snapshot so that this lookup does not
        // subscribe the caller to layout changes. The finally block restores the previous snapshot
        // even if getValue throws.
        FragmentSnapshot snapshotMutableSnapshot = SnapshotUtils.makeCurrentNonObservable(prev2);
        Value value2;
        try {
            value2 = (Value) layoutRef.layoutInfo.getValue();
        } finally {
            SnapshotUtils.restoreNonObservable(prev2, snapshotMutableSnapshot, snapshot2);
        }
        SubcompositionHandle subcompState = layoutRef.prefetchState;
        long constraints2 = value2.constraints;
        boolean startImmediately = layoutRef.urgentPrefetch;
        Task prefetchRequest = new Task(treeIndex, value2);
        PrefetchScheduler composedPrefetch = subcompState.scheduler;
        if (composedPrefetch == null) {
            return Prefetches.NONE;
        }
        Polynomial composition = subcompState.composition;
        Carrier prefetchExecutor = (Carrier) composedPrefetch.executor;
        boolean z = prefetchExecutor instanceof PrefetchQueue;
        Pending job = new Pending(composedPrefetch, treeIndex, composition, prefetchRequest);
        job.constraints = new Stamp(constraints2);
        // A PrefetchQueue receives an entry with priority 1 when urgentPrefetch is set and 0
        // otherwise. The scheduled flag makes sure the queue is posted to its view only once until
        // it runs. Any other executor runs the job through execute.
        if (z) {
            if (startImmediately) {
                PrefetchQueue q = (PrefetchQueue) prefetchExecutor;
                q.tasks.add(new Entry(1, job));
                if (!q.scheduled) {
                    q.scheduled = true;
                    q.view.post(q);
                }
            } else {
                PrefetchQueue q = (PrefetchQueue) prefetchExecutor;
                q.tasks.add(new Entry(0, job));
                if (!q.scheduled) {
                    q.scheduled = true;
                    q.view.post(q);
                }
            }
        } else {
            prefetchExecutor.execute(job);
        }
        TraceUtil.setCounter("compose:lazy:schedule_prefetch:index", treeIndex);
        // The returned job is also the handle the caller keeps for the scheduled prefetch.
        return job;
    }

    @Override
    public EstablishedConnection nextResponse() {
        try {
            IOException err = null;
            // The cancel flag is checked only between attempts. An attempt already in progress is
            // not interrupted by it.
            while (!((ResponseChannel) this.payload).call.canceled) {
                try {
                    ResponseItem item = ((ResponseChannel) this.payload).plan();
                    if (!item.isReady()) {
                        ConnectOutcome g = item.connectTransport();
                        // A secure connection is attempted only when the transport step produced
                        // neither a follow-up plan nor a failure.
                        if (g.nextPlan == null && g.failure == null) {
                            g = item.connectSecure();
                        }
                        ResponseItem next = g.nextPlan;
                        Throwable th2 = g.failure;
                        // A failure that is an IOException is caught below and may lead to another
                        // plan. Any other Throwable leaves through the outer catch.
                        if (th2 != null) {
                            throw th2;
                        }
                        if (next != null) {
                            ((ResponseChannel) this.payload).deferredPlans.addFirst(next);
                            continue;
                        }
                    }
                    return item.finish();
                } catch (IOException e) {
                    // The first IOException is kept as the one finally thrown, and later ones are
                    // attached to it as suppressed. Every failed attempt therefore shows up in one
                    // exception.
                    if (err == null) {
                        err = e;
                    } else {
                        ChannelFactory.addSuppressed(err, e);
                    }
                    if (!((ResponseChannel) this.payload).hasNext(null)) {
                        throw err;
                    }
                }
            }
            // Reached only after cancellation. The "Canceled" report comes first, and null is
            // returned if that call returns.
            ErrorLog.ioError("Canceled");
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public ResponseChannel getSource() {
        return (ResponseChannel) this.payload;
    }

    @Override
    public Object collectWith(CollectAction action, ResumeHandle continuation) {
        // Wraps action in a CollectorAdapter and delegates collection to the payload, which must
        // itself be a FlowSource.
        return ((FlowSource) this.payload).collectWith(new CollectorAdapter(action, null, 0), continuation);
    }

    @Override
    public FlowHandle getStateFlow() {
        return ((FlowSource) this.payload).getStateFlow();
    }

    @Override
    public void logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void reportResult(int code, Object value) {
        String diagnosticCode;
        switch (code) {
            case 1: diagnosticCode = "RESULT_INSTALL_SUCCESS"; break;
            case 2: diagnosticCode = "RESULT_ALREADY_INSTALLED"; break;
            case 3: diagnosticCode = "RESULT_UNSUPPORTED_ART_VERSION"; break;
            case 4: diagnosticCode = "RESULT_NOT_WRITABLE"; break;
            case 5: diagnosticCode = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
            case 6: diagnosticCode = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
            case 7: diagnosticCode = "RESULT_IO_EXCEPTION"; break;
            case 8: diagnosticCode = "RESULT_PARSE_EXCEPTION"; break;
            case 10: diagnosticCode = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
            case 11: diagnosticCode = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
            default: diagnosticCode = ""; break;
        }
        // Codes 6, 7 and 8 log at error level with value cast to Throwable, so value must be a
        // Throwable or null for them. Other codes log at debug level and ignore value.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", diagnosticCode, (Throwable) value);
        } else {
            Log.d("ProfileInstaller", diagnosticCode);
        }
        ((ProfileInstallReceiver) this.payload).setResultCode(code);
    }

    /**
     * Adds an extension through the payload encoder. An IOException is rewrapped as
     * DataStoreIOException with a prefixed message and the original kept in its payload field.
     */
    public void encodeExtension(KeyPoint ext, boolean critical, ExtensionValue valueFn) {
        try {
            try {
                // addExtension may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                ((ExtensionEncoder) this.payload).addExtension(ext, critical, valueFn);
            } catch (IOException ex) {
                DataStoreIOException err2 = new DataStoreIOException("cannot encode extension: " + ex.getMessage(), 1);
                err2.payload = ex;
                throw err2;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Fills each matrix entry from the seed by hashing the seed plus two index bytes and
     * rejection-sampling 256 coefficients. Tag 17 walks PolyVectorA rows with
     * sampleUniformVariant, and any other tag walks PolyVectorB rows with sampleUniform.
     */
    public void expandSeedToMatrix(byte[] sqrt) {
        switch (this.tag) {
          case 17: {
            int t = 0;
            while (t < ((PolyVectorA[]) this.payload).length) {
                PolyVectorA t2 = ((PolyVectorA[]) this.payload)[t];
                int t3 = t << 8;
                int t4 = 0;
                while (t4 < t2.polys.length) {
                    Polynomial t5 = t2.polys[t4];
                    // Row index goes in the high byte and column index in the low byte. Row 1,
                    // column 2 gives 258, hashed as the bytes {2, 1}.
                    short t6 = (short) (t3 + t4);
                    ShakeWrapper t7 = (ShakeWrapper) t5.xof;
                    t7.getClass();
                    Shake t8 = t7.shake;
                    byte[] block = new byte[842];
                    t8.reset();
                    byte[] t10 = {(byte) t6, (byte) (t6 >> 8)};
                    t8.update(sqrt, 0, sqrt.length);
                    t8.update(t10, 0, 2);
                    // The first squeeze yields 840 bytes, which is 280 three-byte groups, enough
                    // for up to 560 candidates toward the 256 needed.
                    t8.squeeze(block, 0, 840);
                    int t11 = Polynomial.sampleUniformVariant(t5, 0, 256, block, 840);
                    int t12 = 840;

                    // Keeps drawing 168-byte blocks until all 256 coefficients are filled. Each
                    // sampling call starts at index t11 and asks only for the 256 - t11 still
                    // missing.
                    while (t11 < 256) {
                        // Bytes past the last whole 3-byte group are carried over. 840 % 3 is 0,
                        // so on the first refill nothing moves and the new 168 bytes start at
                        // index 0.
                        int t9 = t12 % 3;

                        // carry the unused tail bytes to the front before squeezing more
                        for (int i = 0; i < t9; i++) {
                            block[i] = block[t12 - t9 + i];
                        }

                        t8.squeeze(block, t9, 168);
                        t12 = 168 + t9;
                        t11 += Polynomial.sampleUniformVariant(t5, t11, 256 - t11, block, t12);
                    }

                    t4++;
                }

                t++;
            }
            break;
          }
          default: {
            // Runs the same seed expansion as tag 17 but walks PolyVectorB rows and samples with
            // sampleUniform.
            for (int t = 0; t < ((PolyVectorB[]) this.payload).length; t++) {
                PolyVectorB t2 = ((PolyVectorB[]) this.payload)[t];
                int t3 = t << 8;
                for (int t4 = 0; t4 < t2.polys.length; t4++) {
                    Polynomial x = t2.polys[t4];
                    short t5 = (short) (t3 + t4);
                    ShakeWrapper t6 = (ShakeWrapper) x.xof;
                    t6.getClass();
                    Shake xof = t6.shake;
                    byte[] block = new byte[842];
                    xof.reset();
                    byte[] t7 = {(byte) t5, (byte) (t5 >> 8)};
                    xof.update(sqrt, 0, sqrt.length);
                    xof.update(t7, 0, 2);
                    xof.squeeze(block, 0, 840);
                    int t8 = Polynomial.sampleUniform(x, 0, 256, block, 840);
                    int blockLen = 840;
                    while (t8 < 256) {
                        int t9 = blockLen % 3;

                        // carry the unused tail bytes to the front before squeezing more
                        for (int i = 0; i < t9; i++) {
                            block[i] = block[blockLen - t9 + i];
                        }

                        xof.squeeze(block, t9, 168);
                        blockLen = t9 + 168;
                        t8 += Polynomial.sampleUniform(x, t8, 256 - t8, block, blockLen);
                    }
                }
            }
            break;
          }
        }
    }

    /**
     * Re-encodes the entry's structure and parses the bytes with the payload's certificate
     * factory. IOException becomes CertificateParseException and NoSuchProviderException becomes
     * MissingProviderException, each keeping the cause in its underlying field. Other exceptions
     * from the factory pass through rethrow unchanged.
     */
    public X509Certificate toX509Certificate(CertificateEntry entry) {
        try {
            try {
                // getEncoded may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                byte[] encoded = entry.structure.getEncoded();
                return (X509Certificate) ((CertificateFactoryHolder) this.payload).certificateFactory().generateCertificate(new ByteArrayInputStream(encoded));
            } catch (IOException e) {
                CertificateParseException err = new CertificateParseException("exception parsing certificate: " + e.getMessage());
                err.underlying = e;
                throw err;
            } catch (NoSuchProviderException e2) {
                MissingProviderException err2 = new MissingProviderException("cannot find required provider:" + e2.getMessage());
                err2.underlying = e2;
                throw err2;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Does nothing when no view is stored. Otherwise it asks the input method service to hide the
     * soft keyboard for the view's window, with flags 0.
     */
    public void hideKeyboard() {
        View view = (View) this.payload;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Below API 27 the call is skipped silently, because notifyViewVisibilityChanged with a
     * virtual id exists only from that level. The payload must be an AutofillManager.
     */
    public void notifyAutofillVisibility(View view, int virtualId, boolean isVisible) {
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) this.payload).notifyViewVisibilityChanged(view, virtualId, isVisible);
        }
    }

    /**
     * For each row i of the payload matrix, overwrites a.polys[i] with the sum over columns j of
     * the pointwise product of row i, column j and b.polys[j]. Each product passes through
     * Montgomery.reduce. The column count comes from the params of a.polys[i].
     */
    public void basemulAccumulate(PolyVectorA a, PolyVectorA b) {
        for (int i = 0; i < ((PolyVectorA[]) this.payload).length; i++) {
            Polynomial t = a.polys[i];
            PolyVectorA payloadB = ((PolyVectorA[]) this.payload)[i];
            KyberParams o = (KyberParams) t.params;
            int[] tmp = new int[256];
            ((ShakeWrapper) o.xof).getClass();

            // Column 0 assigns rather than adds. That clears whatever a.polys[i] held before the
            // later columns accumulate into it.
            Polynomial ignore0 = payloadB.polys[0];
            Polynomial b0 = b.polys[0];
            for (int i2 = 0; i2 < 256; ++i2) {
                int t2 = Montgomery.reduce((long) ((int[]) ignore0.data)[i2] * ((int[]) b0.data)[i2]);
                ((int[]) t.data)[i2] = t2;
            }

            for (int i2 = 1; i2 < o.columns; ++i2) {
                Polynomial t2 = payloadB.polys[i2];
                Polynomial t3 = b.polys[i2];
                for (int i3 = 0; i3 < 256; ++i3) {
                    tmp[i3] = Montgomery.reduce((long) ((int[]) t2.data)[i3] * ((int[]) t3.data)[i3]);
                }
                // The sums are added without another reduction, so each result coefficient is a
                // plain sum of up to columns reduced products.
                for (int i3 = 0; i3 < 256; ++i3) {
                    ((int[]) t.data)[i3] += tmp[i3];
                }
            }
        }
    }

    /**
     * Performs the same row-by-column accumulation as basemulAccumulate over PolyVectorB rows,
     * reducing each product with SnapshotUtils.montgomeryReduce.
     */
    public void basemulAccumulateReduced(PolyVectorB a, PolyVectorB b) {
        for (int i = 0; i < ((PolyVectorB[]) this.payload).length; i++) {
            Polynomial t = a.polys[i];
            PolyVectorB payloadB = ((PolyVectorB[]) this.payload)[i];
            KyberParams o = (KyberParams) t.params;
            int[] tmp = new int[256];
            ((ShakeWrapper) o.xof).getClass();

            Polynomial ignore0 = payloadB.polys[0];
            Polynomial arg0 = b.polys[0];
            for (int i2 = 0; i2 < 256; ++i2) {
                int t2 = SnapshotUtils.montgomeryReduce((long) ((int[]) ignore0.data)[i2] * ((int[]) arg0.data)[i2]);
                ((int[]) t.data)[i2] = t2;
            }

            for (int i2 = 1; i2 < o.columns; ++i2) {
                Polynomial t2 = payloadB.polys[i2];
                Polynomial t3 = b.polys[i2];
                for (int i3 = 0; i3 < 256; ++i3) {
                    tmp[i3] = SnapshotUtils.montgomeryReduce((long) ((int[]) t2.data)[i3] * ((int[]) t3.data)[i3]);
                }
                for (int i3 = 0; i3 < 256; ++i3) {
                    ((int[]) t.data)[i3] += tmp[i3];
                }
            }
        }
    }

    /**
     * Applies seven butterfly stages in place to each polynomial, with lengths 128, 64, 32, 16, 8,
     * 4 and 2, then reduces it. Tag 15 takes its factors from NttTables and reduces with
     * ReduceMath. Any other tag uses KyberConstants and ModMath.
     */
    public void inverseNtt() {
        switch (this.tag) {
          case 15: {
            for (int t = 0; t < ((Poly[]) this.payload).length; t++) {
                Poly t2 = ((Poly[]) this.payload)[t];
                short[] t3 = t2.coeffs;
                int t4 = 1;
                // Each stage has 256 / (2 × length) groups, and each group uses the next table
                // factor. The stages consume 1 + 2 + 4 + ... + 64 = 127 factors, at indices 1 to
                // 127.
                for (int t5 = 128; t5 >= 2; t5 >>= 1) {
                    int t6 = 0;
                    while (t6 < 256) {
                        short t7 = NttTables.ZETAS[t4++];
                        int t8 = t6;
                        int endCount = t6 + t5;
                        while (t8 < endCount) {
                            short t9 = t3[t8];
                            // Butterfly: the upper element becomes x - z·y and the lower becomes x
                            // + z·y, where z·y is Montgomery-reduced. Magnitudes can grow across
                            // stages until reduce runs at the end.
                            short t10 = ReduceMath.montgomeryReduce(t3[t8 + t5] * t7);
                            t3[t8 + t5] = (short) (t9 - t10);
                            t3[t8] = (short) (t9 + t10);
                            t8++;
                        }
                        t6 = endCount + t5;
                    }
                }
                t2.reduce();
            }
            break;
          }
          default: {
            for (int t = 0; t < ((Poly[]) this.payload).length; t++) {
                Poly t2 = ((Poly[]) this.payload)[t];
                short[] t3 = t2.coeffs;
                int t4 = 1;
                for (int t5 = 128; t5 >= 2; t5 >>= 1) {
                    int t6 = 0;
                    while (t6 < 256) {
                        short t7 = KyberConstants.ZETAS[t4++];
                        int t8 = t6;
                        int endCount = t6 + t5;
                        while (t8 < endCount) {
                            short t9 = t3[t8];
                            short t10 = ModMath.montgomeryReduce(t3[t8 + t5] * t7);
                            t3[t8 + t5] = (short) (t9 - t10);
                            t3[t8] = (short) (t9 + t10);
                            t8++;
                        }
                        t6 = endCount + t5;
                    }
                }
                t2.reduce();
            }
            break;
          }
        }
    }

    /**
     * Builds per-pointer records that pair each change with the previous state of the same pointer
     * id, and updates the remembered states in the payload table. A pointer seen for the first
     * time uses its own uptime and position as the previous values, with previous down set to
     * false.
     */
    public PointerEventBatch mergeEntries(CollectionPredicate l, ParserStreamHolder p) {
        KeyedTable kv = (KeyedTable) this.payload;
        List list = (List) l.changes;
        KeyedTable newKv = new KeyedTable(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            GestureItem s = (GestureItem) list.get(i);
            long key = s.id;
            PointerHistory ov = (PointerHistory) kv.get(key);
            long w1;
            boolean w2;
            long w3;
            if (ov == null) {
                w1 = s.uptime;
                w3 = s.position;
                w2 = false;
            } else {
                w1 = ov.uptime;
                w2 = ov.down;
                // Stored positions are in screen coordinates, so p.toLocal converts them to the
                // receiver's local space before they go into the record.
                w3 = p.toLocal(ov.screenPosition);
            }
            long key2 = s.id;
            Stat p2 = new Stat(key2, s.uptime, s.position, s.down, s.pressure, w1, w3, w2, s.type, s.historical, s.scrollDelta, s.originalPosition, s.buttons, s.metaState);
            newKv.put(key2, p2);
            boolean z = s.down;
            // Only pointers still down stay in the table. An up event removes the id, so a later
            // event with the same id counts as new.
            if (z) {
                PointerHistory v = new PointerHistory(s.uptime, s.screenPosition, z);
                kv.put(key, v);
            } else {
                kv.remove(key);
            }
        }
        return new PointerEventBatch(newKv, l);
    }

    /**
     * Runs block inside a nested snapshot whose read observer comes from the current manager for
     * computation, and returns the block's result. The manager calls follow a fixed order:
     * beforeRun before the block, then afterRun after it. afterRun is skipped if block throws,
     * because it is outside the finally blocks.
     */
    public Object runWithSubscriptions(ChannelRef computation, EffectBlock block) {
        if ((ExtensionParser) this.payload == null) {
            UnsafeHelper.fail("Called runAndWatch on a manager that has been disposed of");
        }
        ExtensionParser current = (ExtensionParser) this.payload;
        if (current instanceof SubscriptionManager) {
            SubscriptionManager currentManager = (SubscriptionManager) current;
            ChannelKey oldKey = currentManager.channel;
            // A single-channel manager asked to serve a different channel is promoted. Every
            // reference it holds is copied into a SubscriptionBatch as an event tied to the old
            // channel. The batch is activated, the old manager is cleared, and the batch becomes
            // the payload.
            if (oldKey != null && !oldKey.equals(computation)) {
                SubscriptionBatch subscriptionBatch = new SubscriptionBatch();
                ChannelKey currentKey = currentManager.channel;
                if (currentKey == null) {
                    UnsafeHelper.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second");
                }
                PackedSet currentChannelReferences = currentManager.references;
                ArrayList eventList2 = subscriptionBatch.events;
                // A manager with no reference set holds at most one value in singleValue, which
                // must then be non-null.
                if (currentChannelReferences == null) {
                    Object currentResult = currentManager.singleValue;
                    currentResult.getClass();
                    eventList2.add(new SubscriptionEvent(currentResult, currentKey));
                } else {
                    Object[] objectList = currentChannelReferences.elements;
                    long[] metadataBytes = currentChannelReferences.metadata;
                    // Metadata is read in 8-byte groups, and batchSize is the index of the last
                    // group scanned.
                    int batchSize = metadataBytes.length - 2;
                    if (batchSize >= 0) {
                        int batchIndex = 0;
                        while (true) {
                            long batchByte = metadataBytes[batchIndex];
                            // skip groups whose slots are all empty or deleted
                            if ((((~batchByte) << 7) & batchByte & -9187201950435737472L) != -9187201950435737472L) {
                                // Evaluates to 8 for every group except the last one scanned,
                                // where batchIndex equals batchSize and it gives 7. The loop then
                                // breaks after that partial group.
                                int validByteCount = 8 - (~(batchIndex - batchSize) >>> 31);
                                for (int validByteIndex = 0; validByteIndex < validByteCount; ++validByteIndex) {
                                    // A metadata byte below 128, with its high bit clear, marks an
                                    // occupied slot. Its element sits at index group × 8 + byte
                                    // position.
                                    if ((batchByte & 255) < 128) {
                                        int objectIndex = (batchIndex << 3) + validByteIndex;
                                        Object obj = objectList[objectIndex];
                                        eventList2.add(new SubscriptionEvent(obj, currentKey));
                                    }
                                    batchByte >>= 8;
                                }
                                if (validByteCount != 8) {
                                    break;
                                }
                            }
                            if (batchIndex == batchSize) {
                                break;
                            }
                            ++batchIndex;
                        }
                    }
                }
                subscriptionBatch.activate();
                currentManager.clear();
                this.payload = subscriptionBatch;
            }
        }
        ExtensionParser value = (ExtensionParser) this.payload;
        value.getClass();
        ReadObserver control = value.readObserverFor(computation);
        // The nested snapshot is disposed in the outer finally, and the previous current snapshot
        // is restored in the inner one. Both happen even when block throws.
        FragmentSnapshot snapshotEphemeral = SnapshotRegistry.current().takeNestedSnapshot(control);
        value.beforeRun(computation);

        Object result;
        try {
            FragmentSnapshot restore = snapshotEphemeral.makeCurrent();
            try {
                result = block.run();
            } finally {
                FragmentSnapshot.restoreCurrent(restore);
            }
        } finally {
            snapshotEphemeral.dispose();
        }
        value.afterRun();

        return result;
    }

    /**
     * Claims the USB interface with force on first use only, sends out, then reads one 64-byte
     * reply. The first four characters pick the ReplyKind, and the remaining text becomes the
     * message.
     */
    public UsbReply bulkTransferStatus(int timeout, byte[] out) {
        UsbLink comms = (UsbLink) this.payload;
        boolean isClaimed = comms.claimed;
        UsbDeviceConnection usbDeviceConnection = (UsbDeviceConnection) comms.connection;
        if (!isClaimed) {
            usbDeviceConnection.claimInterface((UsbInterface) comms.usbInterface, true);
            comms.claimed = true;
        }
        // The byte counts returned by both transfers are not checked. The reply is decoded from
        // the full 64-byte buffer, including zero bytes the read did not fill.
        usbDeviceConnection.bulkTransfer((UsbEndpoint) comms.outEndpoint, out, out.length, timeout);
        byte[] in = new byte[64];
        usbDeviceConnection.bulkTransfer((UsbEndpoint) comms.inEndpoint, in, in.length, timeout);
        String str = new String(in, StandardCharsets.UTF_8);

        ReplyKind e = null;
        String substring = str.substring(0, 4);
        ReplyKind[] values = ReplyKind.values();
        for (int i = 0; i < values.length; i++) {
            ReplyKind value = values[i];
            if (substring.equals(value.toString())) {
                e = value;
                break;
            }
        }

        // A prefix that matches no ReplyKind name falls back to UNKNOWN instead of failing.
        if (e == null) {
            e = ReplyKind.UNKNOWN;
        }

        String substring2 = str.substring(4);
        UsbReply usbReply = new UsbReply((byte) 0, 29);
        usbReply.kind = e;
        usbReply.message = substring2;
        return usbReply;
    }

    public void setRegion(RectBounds bounds) {
        ((Region) this.payload).set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * Finds a view to focus and posts a DeferredRunnable(10, ...) to it. The stored view itself is
     * used when it is a text editor or in edit mode. Otherwise the root's current focus is tried,
     * then the root's android.R.id.content view. Nothing is posted when the chosen view lacks
     * window focus.
     */
    public void focusEditorView() {
        View view = (View) this.payload;
        if (view != null) {
            View focusView = null;
            if (view.isInEditMode() || view.onCheckIsTextEditor()) {
                view.requestFocus();
                focusView = view;
            } else {
                focusView = view.getRootView().findFocus();
            }

            if (focusView == null) {
                focusView = view.getRootView().findViewById(android.R.id.content);
            }

            if (focusView != null && focusView.hasWindowFocus()) {
                Runnable r = new DeferredRunnable(10, focusView);
                focusView.post(r);
            }
        }
    }

    /**
     * Writes each polynomial as 384 bytes at offset index × 384, so bytes must hold 384 bytes per
     * polynomial. Coefficients are normalized in place first, which changes the stored
     * polynomials.
     */
    public void encodeCoefficients(byte[] bytes) {
        switch (this.tag) {
          case 15: {
            for (int t = 0; t < ((Poly[]) this.payload).length; t++) {
                Poly t2 = ((Poly[]) this.payload)[t];
                int t3 = t * 384;
                short[] t4 = t2.coeffs;
                for (int t5 = 0; t5 < 256; t5++) {
                    // Conditional subtraction: 3400 becomes 71, while 3000 gives -329, whose sign
                    // mask adds 3329 back to restore 3000. Inputs from 0 to 6657 end up from 0 to
                    // 3328.
                    short t6 = (short) (t4[t5] - 3329);
                    t6 += (t6 >> 15) & 3329;
                    t4[t5] = t6;
                }
                // pack two 12-bit coefficients into three bytes
                for (int t5 = 0; t5 < 128; t5++) {
                    short t7 = t4[t5 * 2];
                    short t8 = t4[t5 * 2 + 1];
                    int t9 = t5 * 3 + t3;
                    bytes[t9] = (byte) t7;
                    // This byte holds the top nibble of the first value and the low nibble of the
                    // second. 0xABC and 0xDEF pack to BC, FA, DE, which decodeCoefficients reads
                    // back as the same pair.
                    bytes[t9 + 1] = (byte) ((t7 >> 8) | (t8 << 4));
                    bytes[t9 + 2] = (byte) (t8 >> 4);
                }
            }
            break;
          }
          default: {
            for (int t = 0; t < ((Poly[]) this.payload).length; t++) {
                Poly t2 = ((Poly[]) this.payload)[t];
                int t3 = t * 384;
                short[] t4 = t2.coeffs;
                for (int t5 = 0; t5 < 256; t5++) {
                    short t6 = (short) (t4[t5] - 3329);
                    t6 += (t6 >> 15) & 3329;
                    t4[t5] = t6;
                }
                // pack two 12-bit coefficients into three bytes
                for (int t5 = 0; t5 < 128; t5++) {
                    short t7 = t4[t5 * 2];
                    short t8 = t4[t5 * 2 + 1];
                    int t9 = t5 * 3 + t3;
                    bytes[t9] = (byte) t7;
                    bytes[t9 + 1] = (byte) ((t7 >> 8) | (t8 << 4));
                    bytes[t9 + 2] = (byte) (t8 >> 4);
                }
            }
            break;
          }
        }
    }

    /**
     * Leaves payload null, so the caller must assign it before any method that casts it.
     */
    public PayloadHolder(char unused, int tag) { this.tag = tag; }

    /**
     * Creates count polynomials: Poly(1) for tag 16 and Poly(0) for every other tag. A count of 0
     * gives an empty array, and the array loops then do nothing.
     */
    public PayloadHolder(int count, int tag) { this.tag = tag; switch (tag) {
      case 16: this.payload = new Poly[count]; for (int i = 0; i < count; ++i) { ((Poly[]) this.payload)[i] = new Poly(1); } break;
      default: this.payload = new Poly[count]; for (int i = 0; i < count; ++i) { ((Poly[]) this.payload)[i] = new Poly(0); } break;
    } }

    public PayloadHolder(int tag, Object payload) { this.tag = tag; this.payload = payload; }

    /**
     * Tag 17 holds rows PolyVectorA entries, the form that case 17 of expandSeedToMatrix and
     * basemulAccumulate expect.
     */
    public PayloadHolder(KyberParams kp) { tag = 17; this.payload = new PolyVectorA[kp.rows]; for (int i = 0; i < kp.rows; ++i) { ((PolyVectorA[]) this.payload)[i] = new PolyVectorA(kp, 1); } }

    /**
     * The byte parameter only selects this overload. Tag 18 holds PolyVectorB rows for the default
     * branch of expandSeedToMatrix and for basemulAccumulateReduced.
     */
    public PayloadHolder(KyberParams kp, byte b) { tag = 18; this.payload = new PolyVectorB[kp.rows]; for (int i = 0; i < kp.rows; ++i) { ((PolyVectorB[]) this.payload)[i] = new PolyVectorB(kp, 1); } }

    /**
     * From API 30 the payload is an InsetsControllerHolder tied to view. Below that it is a nested
     * PayloadHolder with tag 28 holding the view.
     */
    public PayloadHolder(View view) { tag = 29; if (Build.VERSION.SDK_INT >= 30) { InsetsControllerHolder controller = new InsetsControllerHolder(28, view); controller.view = view; payload = controller; } else { payload = new PayloadHolder(28, view); } }

    /**
     * Copies the array into a new GrowableLongArray, so later changes to the caller's array do not
     * reach the payload. A null array gives an empty list.
     */
    public PayloadHolder(long[] arrayOfLong) {
        tag = 27;
        GrowableLongArray arrayList0;
        if (arrayOfLong != null) {
            long[] t = Arrays.copyOf(arrayOfLong, arrayOfLong.length);
            arrayList0 = new GrowableLongArray(t.length);
            // The list is new, so the insert position is its size, 0. The shift of existing
            // elements below is skipped whenever that position equals the size.
            int destIndex = arrayList0.size;
            if (destIndex < 0) {
                ErrorLog.indexError("");
                throw null;
            }
            if (t.length != 0) {
                int needed = t.length + destIndex;
                long[] array = arrayList0.values;
                if (array.length < needed) {
                    // Capacity grows to the larger of the needed size and 1.5 times the current
                    // length. For 5 elements the list is created with capacity 5, so no growth
                    // happens and size ends at 5.
                    arrayList0.values = Arrays.copyOf(array, Math.max(needed, array.length * 3 / 2));
                }

                long[] dest = arrayList0.values;
                int srcStart = arrayList0.size;
                if (destIndex != srcStart) {
                    ArrayUtil.copyInto(t.length + destIndex, destIndex, srcStart, dest, dest);
                }
                ArrayUtil.copyInto(destIndex, 0, t.length, t, dest);
                arrayList0.size += t.length;
            }
        } else {
            arrayList0 = new GrowableLongArray();
        }
        this.payload = arrayList0;
    }

    /**
     * From API 25 the three values go into an ApiLevelHelper. Below that they are stored in a
     * Polynomial built with the extra argument 6.
     */
    public PayloadHolder(Uri uri, ClipDescription clipDescription, Uri uri1) {
        this.tag = 1;
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = new ApiLevelHelper(uri, clipDescription, uri1);
        } else {
            this.payload = new Polynomial(uri, clipDescription, uri1, 6);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
