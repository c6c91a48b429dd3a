/*
 * Routes one call to one of many small actions chosen by caseIndex, each working on the bound
 * receiver cast to the type that case expects. The actions cover the device list, remote commands,
 * settings fields, command input, form fields, a pointer node, a callback holder and hardware key
 * events. Most text cases first replace a MutableStateFlow value with a copied state object and
 * then, if the value passed its checks, launch a job on the view-model scope. Cases 0 and 1 return
 * what the device-list handlers return, the key-event branch returns a Boolean, and the rest
 * return Unit. Any throwable is rethrown unchanged.
 */
package unnamed;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;

public final class SuspendActionLambda extends CallableReference implements Dispatcher {
    /**
     * Picks the branch in invokeSuspend: 0 to 16 select fixed cases, and any other value selects
     * the key-event handler.
     */
    public final int caseIndex;

    public SuspendActionLambda(int arity, Object receiver, Class owner, String name, String signature, int flags,
            int kind, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags, kind);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        try {
            // handled starts true and only the key-event branch changes it; index is shared by the
            // digit loop of case 3 and the range search of case 6.
            int selected = caseIndex;
            boolean handled = true;
            int index = 0;
            switch (selected) {
                case 0: {
                    RecentDevice device = (RecentDevice) arg;
                    // getClass() throws NullPointerException for a null argument before the
                    // receiver is touched.
                    device.getClass();
                    return DeviceListModel.handleDevice((DeviceListModel) receiver, device);
                }
                case 1: {
                    String text = (String) arg;
                    text.getClass();
                    return DeviceListModel.handleInput((DeviceListModel) receiver, text);
                }
                case 2: {
                    RemoteCommand command = (RemoteCommand) arg;
                    command.getClass();
                    RemoteViewModel model = (RemoteViewModel) receiver;
                    model.getClass();
                    // Shows a sending message with the command label at once, and then
                    // ViewModelJob carries out the command; the new RemoteState is built from the
                    // message alone, not copied from current.
                    String label = StringResources.text(command.labelRes);
                    MutableStateFlow state = model.state;
                    RemoteState current = (RemoteState) state.getValue();
                    StatusMessage message = new StatusMessage(
                            StringResources.format(com.zenvovia.skyadb.R.string.remote_sending, label), null);
                    current.getClass();
                    state.updateState(null, new RemoteState(message));
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(model), null,
                            new ViewModelJob(model, command, label, null, 15), 3);
                    return Unit.INSTANCE;
                }
                case 3: {
                    String text = (String) arg;
                    text.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    // Keeps digits only and at most five of them, so "80a80" becomes "8080" and
                    // "700000" becomes "70000".
                    StringBuilder builder = new StringBuilder();
                    int length = text.length();
                    for (; index < length; index++) {
                        char charAt = text.charAt(index);
                        if (Character.isDigit(charAt)) {
                            builder.append(charAt);
                        }
                    }
                    String port = Text.take(5, builder.toString());
                    Integer parsed = Numbers.toIntOrNull(port);
                    UiText error;
                    // A blank field is not an error; otherwise the number must lie in 1 to 65535,
                    // so "70000" and "0" both get the out-of-range message.
                    if (!Text.isBlankText(port)) {
                        if (parsed == null) {
                            error = new ResourceText(com.zenvovia.skyadb.R.string.error_port_not_number,
                                    new ResourceText(com.zenvovia.skyadb.R.string.unit_port));
                        } else {
                            int value = parsed;
                            if (1 > value || value >= 65536) {
                                error = new ResourceText(com.zenvovia.skyadb.R.string.error_port_out_of_range,
                                        new ResourceText(com.zenvovia.skyadb.R.string.unit_port));
                            } else {
                                error = null;
                            }
                        }
                    } else {
                        error = null;
                    }
                    String errorText;
                    if (error != null) {
                        // Resolves the message against the app context so that the state holds
                        // plain text.
                        errorText = error.resolve(AppModule.context());
                    } else {
                        errorText = null;
                    }
                    MutableStateFlow state = model.state;
                    // Mask 1918 leaves bits 0 and 7 clear, so the filtered port text and its error
                    // are both stored even when the port is invalid.
                    state.updateState(null,
                            SettingsUiState.copy((SettingsUiState) state.getValue(), port, null, null, null, null,
                            null, null, errorText, null, null, null, 1918));
                    Integer portValue = Numbers.toIntOrNull(port);
                    // Saving runs only for a parsed, in-range port; a blank field updates the text
                    // but saves nothing.
                    if (portValue != null && errorText == null) {
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(model), null,
                                new SettingsJob(model, portValue, null, 7), 3);
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    String text = (String) arg;
                    text.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    // applyNumber receives the text, a SettingsLambda and a reference to
                    // updateConnectionTimeoutSeconds on model.settings; case 5 has the same shape
                    // for updateCommandTimeoutSeconds.
                    model.applyNumber(text, new SettingsLambda(model, 0),
                            new SettingsReference(2, model.settings, DeviceScope.class,
                            "updateConnectionTimeoutSeconds",
                            "updateConnectionTimeoutSeconds(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                            0, 0, 7));
                    return Unit.INSTANCE;
                }
                case 5: {
                    String text = (String) arg;
                    text.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    model.applyNumber(text, new SettingsLambda(model, 1),
                            new SettingsReference(2, model.settings, DeviceScope.class,
                            "updateCommandTimeoutSeconds",
                            "updateCommandTimeoutSeconds(ILkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0,
                            0, 6));
                    return Unit.INSTANCE;
                }
                case 6: {
                    String text = (String) arg;
                    text.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    LineTransform transform = new LineTransform(28);
                    // 0x1e & 0x20 is 0, so LineTransform(28) is kept and applied to each line.
                    if ((0x1e & 0x20) != 0) {
                        transform = null;
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append((CharSequence) "");
                    // Rejoins the lines of the text with "\n" through the transform; this joined
                    // text is what gets stored and saved.
                    Iterator lines = new LineIterator(text);
                    int count = 0;
                    while (lines.hasNext()) {
                        Object line = lines.next();
                        if (++count > 1) {
                            builder.append((CharSequence) "\n");
                        }
                        StringAppender.appendElement(builder, line, transform);
                    }
                    builder.append((CharSequence) "");
                    String joined = builder.toString();
                    // Splits on the same five separators used for typed hosts in discovery, then
                    // trims and drops blank pieces.
                    Iterable parts = Text.split(joined, new String[]{"\n", ",", "\uff0c", ";", "\uff1b"}, 6);
                    ArrayList trimmed = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(parts, 10));
                    for (String part : (Iterable<String>) parts) {
                        trimmed.add(Text.trim(part).toString());
                    }
                    ArrayList entries = new ArrayList<>();
                    int size = trimmed.size();
                    int position = 0;
                    while (position < size) {
                        Object entry = trimmed.get(position);
                        position++;
                        if (!Text.isBlankText((String) entry)) {
                            entries.add(entry);
                        }
                    }
                    UiText error;
                    // More than six entries fail at once with the too-many error; otherwise the
                    // entries are parsed in order.
                    if (entries.size() <= 6) {
                        int entryCount = entries.size();
                        Object invalid;
                        // find the first entry that is not a valid scan range
                        do {
                            // The loop stops at the first entry that parseScanRange rejects: with
                            // entries a, b and c where b fails, b is reported and c is never
                            // parsed, and running off the end leaves invalid null.
                            if (index >= entryCount) {
                                invalid = null;
                                break;
                            }
                            invalid = entries.get(index);
                            index++;
                        } while (ViewUtilsKt.parseScanRange((String) invalid) != null);
                        String invalidEntry = (String) invalid;
                        if (invalidEntry == null) {
                            error = null;
                        } else {
                            error = new ResourceText(com.zenvovia.skyadb.R.string.scan_range_error_invalid,
                                    invalidEntry);
                        }
                    } else {
                        error = new ResourceText(com.zenvovia.skyadb.R.string.scan_range_error_too_many,
                                Integer.valueOf(6));
                    }
                    String errorText;
                    if (error != null) {
                        errorText = error.resolve(AppModule.context());
                    } else {
                        errorText = null;
                    }
                    MutableStateFlow state = model.state;
                    // Mask 1015 applies position 3, the joined text, and position 10, the error,
                    // so invalid text still reaches the state.
                    state.updateState(null,
                            SettingsUiState.copy((SettingsUiState) state.getValue(), null, null, null, joined, null,
                            null, null, null, null, null, errorText, 1015));
                    // Only error-free text is saved, through SettingsJob 9.
                    if (errorText == null) {
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(model), null,
                                new SettingsJob(model, joined, null, 9), 3);
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    ModeOption option = (ModeOption) arg;
                    option.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    MutableStateFlow state = model.state;
                    // Mask 2031 clears only bit 4, so only the option changes, and the state shows
                    // it before SettingsJob 10 saves it.
                    state.updateState(null,
                            SettingsUiState.copy((SettingsUiState) state.getValue(), null, null, null, null, option,
                            null, null, null, null, null, null, 2031));
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(model), null,
                            new SettingsJob(model, option, null, 10), 3);
                    return Unit.INSTANCE;
                }
                case 8: {
                    StyleOption option = (StyleOption) arg;
                    option.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    MutableStateFlow state = model.state;
                    // Mask 2015 clears only bit 5, the style option's position, before SettingsJob
                    // 8 saves it.
                    state.updateState(null,
                            SettingsUiState.copy((SettingsUiState) state.getValue(), null, null, null, null, null,
                            option, null, null, null, null, null, 2015));
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(model), null,
                            new SettingsJob(model, option, null, 8), 3);
                    return Unit.INSTANCE;
                }
                case 9: {
                    AppLanguage language = (AppLanguage) arg;
                    language.getClass();
                    SettingsViewModel model = (SettingsViewModel) receiver;
                    model.getClass();
                    MutableStateFlow state = model.state;
                    // Mask 1983 clears only bit 6, so only the language is replaced in the state.
                    state.updateState(null,
                            SettingsUiState.copy((SettingsUiState) state.getValue(), null, null, null, null, null,
                            null, language, null, null, null, null, 1983));
                    AppLanguage.Companion.getClass();
                    String tag = language.tag;
                    LocaleListWrapper locales;
                    // A null tag gives the empty locale list; any other tag is parsed into a list.
                    if (tag == null) {
                        locales = LocaleListWrapper.EMPTY;
                        locales.getClass();
                    } else {
                        locales = LocaleListWrapper.forTags(tag);
                        locales.getClass();
                    }
                    SerialExecutor executor = LocaleDelegate.executor;
                    // From API 33 the locales go to the system locale manager, and nothing happens
                    // if it is unavailable; below that, the request is recorded and applied under
                    // the lock only when it differs from the last one, so repeating a choice does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= 33) {
                        Object localeManager = LocaleDelegate.localeManager();
                        if (localeManager != null) {
                            LocaleApi33.setApplicationLocales(localeManager,
                                    LocaleApi24.forLanguageTags(locales.impl.localeList.toLanguageTags()));
                        }
                    } else if (!locales.equals(LocaleDelegate.requestedLocales)) {
                        synchronized (LocaleDelegate.lock) {
                            LocaleDelegate.requestedLocales = locales;
                            LocaleDelegate.applyLocales();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    String text = (String) arg;
                    text.getClass();
                    ((CommandViewModel) receiver).setInput(text);
                    return Unit.INSTANCE;
                }
                case 11: {
                    String text = (String) arg;
                    text.getClass();
                    CommandViewModel model = (CommandViewModel) receiver;
                    model.getClass();
                    model.setInput(text);
                    return Unit.INSTANCE;
                }
                case 12: {
                    String text = (String) arg;
                    text.getClass();
                    FormViewModel model = (FormViewModel) receiver;
                    model.getClass();
                    MutableStateFlow state = model.state;
                    // Mask 61 clears only bit 1, the text's position; case 13 uses 59 to set
                    // position 2 instead.
                    state.updateState(null,
                            FormState.copy((FormState) state.getValue(), 0, text, null, null, false, null, 61));
                    return Unit.INSTANCE;
                }
                case 13: {
                    String text = (String) arg;
                    text.getClass();
                    FormViewModel model = (FormViewModel) receiver;
                    model.getClass();
                    MutableStateFlow state = model.state;
                    state.updateState(null,
                            FormState.copy((FormState) state.getValue(), 0, null, text, null, false, null, 59));
                    return Unit.INSTANCE;
                }
                case 14: {
                    int value = ((Number) arg).intValue();
                    MutableStateFlow state = ((FormViewModel) receiver).state;
                    // Clamps to 100..1000 before storing, so 50 becomes 100 and 1500 becomes 1000;
                    // mask 62 applies position 0 only.
                    state.updateState(null,
                            FormState.copy((FormState) state.getValue(), Ranges.coerceIn(value, 100, 1000), null,
                            null, null, false, null, 62));
                    return Unit.INSTANCE;
                }
                case 15: {
                    long packed = ((PackedOffset) arg).packed;
                    PointerNode node = (PointerNode) receiver;
                    node.getClass();
                    LocalService service = (LocalService) NodeLocals.currentValueOf(node, Locals.serviceKey);
                    // Nothing is launched when no LocalService is found for this node; otherwise
                    // NodeJob gets the packed offset, the service and a callback bound to the same
                    // offset.
                    if (service != null) {
                        NodeCallback callback = new NodeCallback(node, packed);
                        CoroutineLauncher.launch(node.coroutineScope(), null,
                                new NodeJob(node, packed, service, callback, null), 3);
                    }
                    return Unit.INSTANCE;
                }
                case 16: {
                    Dispatcher callback = (Dispatcher) arg;
                    ((CallbackHolder) receiver).callbacks.add(callback);
                    return Unit.INSTANCE;
                }
                default: {
                    KeyEvent event = ((KeyEventBox) arg).event;
                    KeyInputHandler handler = (KeyInputHandler) receiver;
                    PendingHolder pending = handler.pending;
                    boolean editable = handler.editable;
                    TextCommand command;
                    // Only action 0 (ACTION_DOWN) with a non-control character is typed; keys
                    // whose unicode char is 0 count as control characters and fall through to the
                    // key mapping.
                    if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                        DeadKeyState deadKeys = handler.deadKeys;
                        deadKeys.getClass();
                        int unicodeChar = event.getUnicodeChar();
                        Integer codePoint;
                        // the high bit marks a dead key whose accent combines with the next character
                        if ((0x80000000 & unicodeChar) != 0) {
                            // The accent is stored without typing anything, so this key produces
                            // no command.
                            deadKeys.pendingDeadChar = unicodeChar & 0x7fffffff;
                            codePoint = null;
                        } else {
                            Integer deadChar = deadKeys.pendingDeadChar;
                            if (deadChar != null) {
                                deadKeys.pendingDeadChar = null;
                                // getDeadChar returns 0 when the accent and the character do not
                                // combine; the plain character is then typed and the accent
                                // dropped, and either way the pending accent is cleared.
                                int combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar);
                                Integer combinedChar = combined;
                                if (combined == 0) {
                                    combinedChar = null;
                                }
                                codePoint = combinedChar != null ? combinedChar.intValue() : unicodeChar;
                            } else {
                                codePoint = unicodeChar;
                            }
                        }
                        if (codePoint != null) {
                            int value = codePoint;
                            // appendCodePoint turns a supplementary code point into a surrogate
                            // pair, so the typed text can be two chars long.
                            String typed = new StringBuilder().appendCodePoint(value).toString();
                            command = new TextCommand(typed, 1);
                        } else {
                            command = null;
                        }
                    } else {
                        command = null;
                    }
                    if (command != null) {
                        // A typed character on a non-editable handler returns false, leaving the
                        // event unconsumed.
                        if (editable) {
                            handler.applyCommands(SaverListFactory.listOf(command));
                            pending.value = null;
                        } else {
                            handled = false;
                        }
                    } else if (KeyEvents.eventType(event) == 2) {
                        KeyCommand keyCommand = handler.keyMapping.map(event);
                        if (keyCommand != null && (!keyCommand.editsText || editable)) {
                            BoolHolder result = new BoolHolder();
                            result.value = true;
                            KeyCommandLambda action = new KeyCommandLambda(keyCommand, handler, result, 13);
                            EditorValue current = handler.value;
                            // The command runs on an EditSession built from the current value, the
                            // edit state, the layout and the pending holder; onValueChange fires
                            // only if the text or the selection then differs from the current
                            // value.
                            EditSession session = new EditSession(current, handler.editState,
                                    handler.textLayout.currentLayout(), pending);
                            action.invokeSuspend(session);
                            if (!TextRanges.rangeEquals(session.selection, current.selection)
                                    || !Equality.areEqual(session.text, current.text)) {
                                handler.onValueChange.invokeSuspend(
                                        EditorValue.copy(current, session.text, session.selection, 4));
                            }
                            InputSession inputSession = handler.inputSession;
                            if (inputSession != null) {
                                inputSession.dirty = true;
                            }
                            // The command may clear result.value to report the key as unhandled;
                            // it starts as true.
                            handled = result.value;
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            }
        } catch (Throwable thrown) {
            // rethrow's erased type parameter lets checked throwables propagate unchanged, without
            // being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
