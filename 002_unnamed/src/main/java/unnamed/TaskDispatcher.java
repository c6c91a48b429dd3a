/*
 * Runs one of several unrelated actions, picked by the kind byte given at construction, against a
 * single target object. Each branch casts the target to the type it expects. The caller must pair
 * each kind with a matching target, or the cast throws ClassCastException. The branches look up
 * the input method service, invalidate layout state, run a blocking worker loop, reconcile
 * attached modifier nodes, open sources, tear down a pending connection and build log message
 * strings. Branches return either a value or Unit.INSTANCE.
 */
package unnamed;

import android.os.Trace;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import sun.misc.Unsafe;

public final class TaskDispatcher implements ActionLabelProvider {
    /**
     * Fixed at construction. It selects the branch in run(). Any value not matched by a case,
     * including negative bytes, reaches the default branch.
     */
    public final byte kind;
    public final Object target;
    public TaskDispatcher(Object target, byte b) {
        this.kind = b;
        this.target = target;
    }
    @Override
    public final Object run() {
        Object target = this.target;
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                Object object = ((View)((PayloadHolder)target).first).getContext().getSystemService("input_method");
                // getClass() acts as a null check, so a missing service throws
                // NullPointerException before the cast.
                object.getClass();
                return (InputMethodManager)object;
            }
            case 1: {
                Object object = ((View)((ImageSource)target).view).getContext().getSystemService("input_method");
                object.getClass();
                return (InputMethodManager)object;
            }
            case 2: {
                Object o = ((DeclarationHolder)target).value;
                KotlinDeclaration rt = null;
                // Any value that is not a KotlinDeclaration makes this branch return null instead
                // of throwing.
                if (o instanceof KotlinDeclaration) {
                    rt = (KotlinDeclaration)o;
                }
                return rt != null ? rt.findJavaDeclaration() : null;
            }
            case 3: {
                NodeState nodeState = ((LayoutNode)target).state;
                // The owner is marked dirty unconditionally. The pending change is flagged only
                // when one exists.
                nodeState.owner.dirty = true;
                PendingChange pendingChange = nodeState.pending;
                if (pendingChange != null) {
                    pendingChange.flagged = true;
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Object o = target;
                EffectScope effectScope = (EffectScope)o;
                // The handle is disposed only while the scope is not attached. An attached scope
                // leaves it running.
                if (!((Boolean)effectScope.isAttached.getValue()).booleanValue()) {
                    Disposable disposable = effectScope.handle;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Job job = ((Host)target).job;
                if (job != null) {
                    CloseUtils.closeQuietly(job);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                View view = ((ViewWrapper)target).view;
                return new BaseInputConnection(view, false);
            }
            case 7: {
                ValuesStore store = (ValuesStore)((StoreHolder)target).holder.store;
                // A store already entered is left alone. If composing is already true while not
                // entered, the error is reported, but entering still goes ahead and composing ends
                // up true.
                if (!store.entered) {
                    if (store.composing) {
                        RuntimeErrors.report("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    store.enter();
                    store.composing = true;
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Toggle toggle = (Toggle)target;
                toggle.setEnabled(true);
                return Unit.INSTANCE;
            }
            case 9: {
                Worker worker = (Worker)target;
                // Loops until the thread is interrupted. take() blocks until a task is queued, and
                // a task's action runs only when its condition returns false. An interrupt during
                // take() is restored on the thread before returning, so the caller can still see
                // it.
                while (true) {
                    if (Thread.interrupted()) {
                        return Unit.INSTANCE;
                    }
                    try {
                        QueuedTask queuedTask = (QueuedTask)((PriorityBlockingQueue)worker.queue).take();
                        if (!((Boolean)queuedTask.condition.run()).booleanValue()) {
                            queuedTask.action.run();
                        }
                    }
                    catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        return Unit.INSTANCE;
                    }
                }
            }
            case 10: {
                ((ProgressState)target).flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 11: {
                Reconciler reconciler = (Reconciler)target;
                // The dirty flag is cleared before the pass, so changes made while attaching mark
                // the reconciler dirty again.
                reconciler.dirty = false;
                HashSet set = new HashSet();
                IndexedList list = reconciler.nodes;
                if (list != null) {
                    Object[] array = list.content;
                    int n = list.size;
                    for (int j = 0; j < n; ++j) {
                        LayoutNode node = (LayoutNode) array[j];
                        IndexedList list2 = reconciler.nodeRecords;
                        if (list2 == null) {
                            // The records list is created lazily. Records are read at the same
                            // index as the node they belong to.
                            list2 = new IndexedList();
                            reconciler.nodeRecords = list2;
                        }
                        Record record = (Record) list2.get(j);
                        ModifierNode node2 = node.nodeChain.head;
                        if (node2.isAttached) {
                            Reconciler.attach(node2, record, set);
                        }
                    }
                    // Both the node list and its records are cleared after the pass, so the next
                    // run starts empty.
                    list.clear();
                    IndexedList list3 = reconciler.nodeRecords;
                    if (list3 != null) {
                        list3.clear();
                    }
                }
                IndexedList list4 = reconciler.modifierNodes;
                if (list4 != null) {
                    Object[] array2 = list4.content;
                    int n2 = list4.size;
                    for (int k = 0; k < n2; ++k) {
                        ModifierNode node3 = (Tracked)array2[k];
                        IndexedList list5 = reconciler.modifierRecords;
                        if (list5 == null) {
                            list5 = new IndexedList();
                            reconciler.modifierRecords = list5;
                        }
                        Record record2 = (Record) list5.get(k);
                        if (node3.isAttached) {
                            Reconciler.attach(node3, record2, set);
                        }
                    }
                    list4.clear();
                    IndexedList list6 = reconciler.modifierRecords;
                    if (list6 != null) {
                        list6.clear();
                    }
                }
                for (Tracked tracked : (HashSet<Tracked>) set) {
                    tracked.flush();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Holder holder = ((Holder)target);
                return holder.resolver.resolve();
            }
            case 13: {
                StateHolder sh = (StateHolder)target;
                Value value = (Value)sh.current.getValue();
                boolean bl = value != null;
                // Boxed to a Boolean that is true exactly when the state currently holds a
                // non-null value.
                return bl;
            }
            case 14: {
                Entry entry = (Entry)target;
                return entry.value;
            }
            case 15: {
                Wrapper holder = (Wrapper)target;
                return holder.unwrap();
            }
            case 16: {
                SourceSelector source = (SourceSelector)((SourceProvider)target);
                byte kind2 = source.kind;
                Object object;
                // Kind 0 returns the payload unchanged as a ReadContext. Any other kind treats the
                // payload as an InputStream and wraps it in a BufferedSource inside a
                // SourceWrapper with the default dispatch mode.
                switch (kind2) {
                    case 0: {
                        object = (ReadContext)source.payload;
                        break;
                    }
                    default: {
                        InputStream inputStream = (InputStream)source.payload;
                        ExecutionContext executionContext = ContextDefaults.INSTANCE;
                        DispatchMode mode = DispatchMode.DEFAULT;
                        Handler scheduler = Schedulers.INSTANCE;
                        inputStream.getClass();
                        mode.getClass();
                        scheduler.getClass();
                        int bufferSize = Buffers.SIZE;
                        BufferedSource buffer = new BufferedSource(inputStream);
                        object = new SourceWrapper(buffer, mode);
                        break;
                    }
                }
                return object;
            }
            case 17: {
                ProviderHolder holder = (ProviderHolder)target;
                return new ProviderWrapper(holder);
            }
            case 18: {
                Attachment attachment = (Attachment)target;
                Class clazz = attachment.getClass();
                Reflection reflection = Reflection.INSTANCE;
                return "Unsupported attachment type in tool result for OpenAI: " + reflection.getKotlinClass(clazz) + ", skipping";
            }
            case 19: {
                Timer timer = (Timer)target;
                // Fires only when the absolute offset is within the limit. For example, offset -3
                // with limit 5 fires, while offset 7 does not.
                if (Math.abs(timer.offset) <= timer.limit) {
                    timer.fire();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Marker marker = (Marker)target;
                SerialDescriptor elementDescriptor = SerialDescriptors.buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKinds.OPEN, new SerialDescriptor[0], new PolymorphicFactory(marker, (byte)8));
                ArchiveSource baseClass = marker.baseClass;
                baseClass.getClass();
                return new ClassBoundDescriptor(elementDescriptor, baseClass);
            }
            case 21: {
                Validator validator = (Validator)target;
                return Validator.check(validator);
            }
            case 22: {
                FileProvider supplier = (FileProvider)target;
                File file = (File)supplier.get();
                String extension = FileExtensions.getExtension(file);
                // The extension must equal "preferences_pb" exactly. Otherwise the mismatch is
                // reported and, if that call returns, null is returned instead of the absolute
                // file.
                if (!extension.equals("preferences_pb")) {
                    CopyAbortHelper.reportMismatch(file, " does not match required extension for Preferences file: preferences_pb", "File extension for file: ");
                } else {
                    File absoluteFile = file.getAbsoluteFile();
                    absoluteFile.getClass();
                    return absoluteFile;
                }
                return null;
            }
            case 23: {
                RequestMessage request = (RequestMessage)target;
                return "Sending request: " + request.getId() ;
            }
            case 24: {
                AwaitingConnection continuation = (AwaitingConnection)target;
                // The handlers are copied into a list before the state is swapped, so every
                // waiting handler is still notified after the table is replaced.
                List handlers = ListUtil.toList(((PendingTable)(Pending)continuation.pendingHandlers).getResult());
                ClosedState sentinel = ClosedState.EMPTY;
                sentinel.getClass();
                Unsafe unsafe = UnsafeHolder.UNSAFE;
                // The state and listener fields are swapped atomically to the EMPTY sentinel
                // through Unsafe, and then the transport is dropped. Each handler then receives a
                // null result and a JSON-RPC error with server-range code -32000.
                unsafe.getAndSetObject(continuation, AwaitingConnection.STATE_FIELD, sentinel);
                sentinel.getClass();
                unsafe.getAndSetObject(continuation, AwaitingConnection.LISTENER_FIELD, sentinel);
                continuation.transport = null;
                JsonRpcError err = new JsonRpcError(-32000, "Connection closed", null, null, 12);
                for (Function2 handler : (List<Function2>) handlers) {
                    handler.invoke(null, err);
                }
                return Unit.INSTANCE;
            }
            case 25: {
                NotificationMessage notif = (NotificationMessage)target;
                return "Sending notification: " + notif.method ;
            }
            case 26: {
                ProgressHolder holder = (ProgressHolder)target;
                RequestId token = holder.params.progressToken;
                double progress = holder.params.progress;
                Double total = holder.params.total;
                return "Received progress notification: token=" + token + ", progress=" + progress + "/" + total ;
            }
            case 27: {
                Error error = (Error)target;
                return error.getMessage();
            }
            case 28: {
                StringRequestId requestId = (StringRequestId)target;
                return "Sending request message with id: " + requestId ;
            }
            default: {
                Object object = target;
                PositionedNode node4 = (PositionedNode) object;
                // Pending is cleared before dispatch. The finally block ends the trace section
                // even if dispatch throws, keeping begin and end balanced.
                node4.pending = null;
                Trace.beginSection("OnPositionedDispatch");
                try {
                    node4.dispatch();
                } finally {
                    Trace.endSection();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
