/*
 * One two-argument function class picks its behaviour from the kind byte given at construction,
 * and most kinds act on the receiver held by d12. The cases cover an options screen, matching
 * render blocks to views, toggling task checkboxes in styled text, file manager actions, focus
 * changes on two node types, a descriptor element check, two suspending repository requests and
 * two comparisons. Every ui state update uses the same retry loop: read the value, build a copy,
 * and repeat until state.i accepts the pair.
 */
package unnamed;

import android.text.Spannable;
import android.view.View;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ArgDispatchFunction2 extends d12 implements j02 {
	public final byte kind;

	public ArgDispatchFunction2(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
		super(i, obj, cls, str, str2, i2);
		this.kind = b;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Cases 12 and 13 return this marker unchanged and turn any other result into unit.
		hs0 suspended = hs0.COROUTINE_SUSPENDED;
		Object unit = aw6.a;
		switch (this.kind) {
			case 0: {
				String str = (String) obj;
				uq0 continuation = (uq0) obj2;
				return ((OptionsViewModel) this.receiver).submitInput(str, continuation);
			}
			case 1: {
				OptionItem item = (OptionItem) obj;
				boolean enabled = (Boolean) obj2;
				OptionsViewModel viewModel = (OptionsViewModel) this.receiver;
				s76 state = viewModel.uiState;
				Object value;
				// Retries until state.i accepts a copy built from the value just read. The copy
				// records the chosen item's id and label together with the enabled flag.
				while (!state.i(value = state.getValue(),
						OptionsUiState.copy((OptionsUiState) value, null, null, null, 0L, new OptionSelection(item.id, enabled, item.label), null, null,
						false, 239))) {}
				return unit;
			}
			case 2: {
				View view = (View) obj;
				RenderBlock block = (RenderBlock) obj2;
				boolean matches;
				// Answers whether the view fits the block, since text, table and code blocks each
				// need their own view class. A CustomRenderBlock throws, and any other block goes
				// to v81.b and returns null.
				if (block instanceof TextRenderBlock) {
					matches = view instanceof SelectableTextView;
				} else if (block instanceof TableRenderBlock) {
					matches = view instanceof TableBlockView;
				} else {
					if (!(block instanceof CodeRenderBlock)) {
						if (block instanceof CustomRenderBlock) {
							throw null;
						}
						v81.b();
						return null;
					}
					matches = view instanceof CodeBlockView;
				}
				return matches;
			}
			case 3: {
				SelectableTextView textView = (SelectableTextView) obj;
				TaskClickEvent event = (TaskClickEvent) obj2;
				TaskListRenderer renderer = (TaskListRenderer) this.receiver;
				// The new state is the opposite of the one carried by the event. It is stored in
				// checkedStates under the span index before any text is touched.
				boolean checked = !event.checked;
				Map checkedStates = renderer.checkedStates;
				TaskCheckboxSpan checkbox = event.span;
				int index = checkbox.index;
				checkedStates.put(index, checked);
				RenderTheme theme = renderer.theme;
				theme.getClass();
				CharSequence text = textView.getText();
				Spannable spannable = null;
				if (text instanceof Spannable) {
					spannable = (Spannable) text;
				}
				if (spannable != null) {
					int spanStart = spannable.getSpanStart(checkbox);
					int spanEnd = spannable.getSpanEnd(checkbox);
					// A negative start means the span is not in this text, so the renderer
					// re-renders its content instead of restyling in place.
					if (spanStart >= 0) {
						// Restyling happens only when the span's stored state differs. setSpan
						// re-applies the span with its old range and flags.
						if (checkbox.checked != checked) {
							checkbox.checked = checked;
							spannable.setSpan(checkbox, spanStart, spanEnd, spannable.getSpanFlags(checkbox));
							// Deeper nested spans and excluded ranges keep their styling; only the gaps between them are restyled
							Object[] spans = spannable.getSpans(spanStart, spanEnd, DepthSpan.class);
							ArrayList nested = new ArrayList<>();
							for (Object span : spans) {
								if (((DepthSpan) span).depth > checkbox.depth) {
									nested.add(span);
								}
							}
							Object[] excluded = spannable.getSpans(spanStart, spanEnd, ExcludedRangeSpan.class);
							ArrayList merged = jh0.M1(nested, at.k1(excluded));
							ArrayList ranges = new ArrayList<>(kh0.l1(merged, 10));
							for (Object span : merged) {
								Integer rangeStart = spannable.getSpanStart(span);
								Integer rangeEnd = spannable.getSpanEnd(span);
								ranges.add(new xv4(rangeStart, rangeEnd));
							}
							List sorted = jh0.W1(ranges, new vo3((byte) 3));
							theme.checkedStyle.getClass();
							// Walks the ranges in ascending order and restyles only the gaps
							// between them. For a span from 0 to 20 with ranges 5 to 8 and 12 to
							// 15, it styles 0 to 5 and 8 to 12 here, then 15 to 20 after the loop.
							// Math.max stops overlapping ranges from moving spanStart backwards.
							for (xv4 range : (List<xv4>) sorted) {
								int rangeStart = ((Number) range.T).intValue();
								int rangeEnd = ((Number) range.U).intValue();
								if (rangeStart > spanStart) {
									TaskSpanStyles.applyCheckedStyle(checked, spannable, spanStart, rangeStart);
								}
								spanStart = Math.max(spanStart, rangeEnd);
							}
							if (spanStart < spanEnd) {
								TaskSpanStyles.applyCheckedStyle(checked, spannable, spanStart, spanEnd);
							}
							textView.invalidate();
						}
						// The accessibility helper is notified even when the state already matched
						// and nothing was restyled.
						textView.getAccessibilityHelper().m();
					} else {
						renderer.invalidateContent();
					}
				} else {
					renderer.invalidateContent();
				}
				// Listeners hear about every toggle, including those that fell back to
				// invalidateContent.
				f02 onTaskToggled = renderer.onTaskToggled;
				if (onTaskToggled != null) {
					onTaskToggled.invoke(new TaskToggleEvent(event.key, index, checked));
				}
				return unit;
			}
			case 4: {
				ToolLocation location = (ToolLocation) obj;
				FileEntry entry = (FileEntry) obj2;
				FileManagerViewModel viewModel = (FileManagerViewModel) this.receiver;
				viewModel.focusLocation(location);
				// A directory is opened by path after its selection slot is reset to bk1.T, the
				// slot that cases 6 to 8 fill with b93.D(entry.path). A file goes straight to
				// openEntry.
				if (entry.isDirectory) {
					s76 state = viewModel.uiState;
					Object value;
					while (!state.i(value = state.getValue(),
							FileManagerUiState.copy((FileManagerUiState) value, null, null, null, bk1.T, false, null, null, null, false, false, null,
							null, null, false, 16375))) {}
					viewModel.openDirectory(location, entry.path);
				} else {
					viewModel.openEntry(location, entry);
				}
				return unit;
			}
			case 5: {
				ToolLocation location = (ToolLocation) obj;
				FileEntry entry = (FileEntry) obj2;
				((FileManagerViewModel) this.receiver).openEntry(location, entry);
				return unit;
			}
			case 6: {
				ToolLocation location = (ToolLocation) obj;
				FileEntry entry = (FileEntry) obj2;
				FileManagerViewModel viewModel = (FileManagerViewModel) this.receiver;
				viewModel.focusLocation(location);
				s76 state = viewModel.uiState;
				Object value;
				// Makes this entry the selection before handleSelection reads the state.
				while (!state.i(value = state.getValue(),
						FileManagerUiState.copy((FileManagerUiState) value, null, null, null, b93.D(entry.path), false, null, null, null, false, false,
						null, null, null, false, 16375))) {}
				viewModel.handleSelection();
				return unit;
			}
			case 7: {
				ToolLocation location = (ToolLocation) obj;
				FileEntry entry = (FileEntry) obj2;
				FileManagerViewModel viewModel = (FileManagerViewModel) this.receiver;
				viewModel.focusLocation(location);
				s76 state = viewModel.uiState;
				Object value;
				while (!state.i(value = state.getValue(),
						FileManagerUiState.copy((FileManagerUiState) value, null, null, null, b93.D(entry.path), false, null, null, null, false, false,
						null, null, null, false, 16375))) {}
				// Renaming needs one selected entry. When jh0.U1 yields null an error dialog is
				// shown; otherwise a second retry loop opens RenameDialog filled with that entry's
				// name.
				FileEntry single = (FileEntry) jh0.U1(((FileManagerUiState) state.getValue()).selectedEntries());
				if (single == null) {
					viewModel.showError(new ErrorDialog(AppStrings.get(R.string.files_cannot_rename),
							AppStrings.get(R.string.files_select_exactly_one)));
				} else {
					Object current;
					while (!state.i(current = state.getValue(),
							FileManagerUiState.copy((FileManagerUiState) current, null, null, null, null, false, null, null, null, false, true, single.name,
							null, RenameDialog.INSTANCE, false, 8703))) {}
				}
				return unit;
			}
			case 8: {
				ToolLocation location = (ToolLocation) obj;
				FileEntry entry = (FileEntry) obj2;
				FileManagerViewModel viewModel = (FileManagerViewModel) this.receiver;
				// Directories are ignored. A file becomes the only selection and is then
				// transferred.
				if (!entry.isDirectory) {
					viewModel.focusLocation(location);
					s76 state = viewModel.uiState;
					Object value;
					while (!state.i(value = state.getValue(),
							FileManagerUiState.copy((FileManagerUiState) value, null, null, null, b93.D(entry.path), false, null, null, null, false, false,
							null, null, null, false, 16375))) {}
					viewModel.transferSelection();
				}
				return unit;
			}
			case 9: {
				zw1 previous = (zw1) obj;
				zw1 current = (zw1) obj2;
				cx1 node = (cx1) this.receiver;
				// Acts only while g0 is set and only when the focused flag differs between the
				// previous and current value.
				if (node.g0) {
					boolean focused = current.b();
					if (focused != previous.b()) {
						if (focused) {
							pe5 ref = new pe5();
							// ma3.T fills ref with a handle. Its a() call pairs with the b() call
							// made when focus is lost, and k0 holds the handle in between.
							ma3.T(node, new o3(ref, node, (byte) 20));
							vc3 handle = (vc3) ref.T;
							vc3 pinned = null;
							if (handle != null) {
								handle.a();
								pinned = handle;
							}
							node.k0 = pinned;
						} else {
							vc3 pinned = node.k0;
							if (pinned != null) {
								pinned.b();
							}
							node.k0 = null;
						}
					}
				}
				return unit;
			}
			case 10: {
				zw1 previous = (zw1) obj;
				zw1 current = (zw1) obj2;
				jx1 node = (jx1) this.receiver;
				if (node.g0) {
					boolean focused = current.b();
					if (focused != previous.b()) {
						f02 onFocusChanged = node.k0;
						if (onFocusChanged != null) {
							onFocusChanged.invoke(focused);
						}
						if (focused) {
							// On gaining focus the node starts a b9 task through ht.P and gets a
							// handle the same way case 9 does. It calls R0 only when its
							// coordinates exist and report g0.
							ht.P(node.B0(), null, new b9(node, null, (byte) 6), 1);
							pe5 ref = new pe5();
							ma3.T(node, new o3(ref, node, (byte) 22));
							vc3 handle = (vc3) ref.T;
							if (handle != null) {
								handle.a();
							} else {
								handle = null;
							}
							node.m0 = handle;
							w64 coordinates = node.n0;
							if (coordinates != null && coordinates.V0().g0) {
								node.R0();
							}
						} else {
							vc3 pinned = node.m0;
							if (pinned != null) {
								pinned.b();
							}
							node.m0 = null;
							node.R0();
						}
						b93.w(node);
						dz3 interactionSource = node.j0;
						if (interactionSource != null) {
							hw1 focusInteraction = node.l0;
							// Interactions come in pairs. An old hw1 is always ended with an iw1
							// wrapping it before a new hw1 is sent, and losing focus ends the
							// current one, so l0 holds at most one open interaction.
							if (focused) {
								if (focusInteraction != null) {
									node.Q0(interactionSource, new iw1(focusInteraction));
									node.l0 = null;
								}
								hw1 newInteraction = new hw1();
								node.Q0(interactionSource, newInteraction);
								node.l0 = newInteraction;
							} else if (focusInteraction != null) {
								node.Q0(interactionSource, new iw1(focusInteraction));
								node.l0 = null;
							}
						}
					}
				}
				return unit;
			}
			case 11: {
				py5 descriptor = (py5) obj;
				int index = ((Number) obj2).intValue();
				ku2 marker = (ku2) this.receiver;
				// True only when j does not report the element at index and its h descriptor
				// reports f. The result is also kept in marker.b.
				boolean result = !descriptor.j(index) && descriptor.h(index).f();
				marker.b = result;
				return result;
			}
			case 12: {
				int intValue = ((Number) obj).intValue();
				uq0 continuation = (uq0) obj2;
				Object result = ((AdbRepository) this.receiver).sendRequestType0(intValue, continuation);
				return result == suspended ? result : unit;
			}
			case 13: {
				int intValue = ((Number) obj).intValue();
				uq0 continuation = (uq0) obj2;
				Object result = ((AdbRepository) this.receiver).sendRequestType1(intValue, continuation);
				return result == suspended ? result : unit;
			}
			case 14: {
				n43 first = (n43) obj;
				n43 second = (n43) obj2;
				g64.b.getClass();
				h64 comparator = f64.b;
				// True when comparator.b holds for (first, second) but not for (second, first), so
				// two values it relates both ways give false.
				return comparator.b(first, second) && !comparator.b(second, first);
			}
			default: {
				n43 first = (n43) obj;
				n43 second = (n43) obj2;
				// Every other kind defers to the receiver's own a comparison.
				return ((h64) this.receiver).a(first, second);
			}
		}
	}
}
