/*
 * One-argument function over an sr0 node, whose kind byte picks one of four jobs. They are filling
 * text from an autofill value, adding the current layout to a list, setting text from a citation,
 * and inserting a citation at the selection.
 */
package unnamed;

import java.util.List;

public final class ArgDispatchFunction1 implements f02 {
	public final byte kind;
	public final sr0 owner;

	public ArgDispatchFunction1(sr0 sr, wx5 wx) {
		// The wx argument is unused, and this constructor always builds kind 3.
		this(sr, (byte) 3);
	}

	@Override
	public final Object invoke(Object obj) {
		CharSequence text = null;
		boolean handled = true;
		sr0 node = this.owner;
		switch (this.kind) {
			case 0: {
				gh autofill = (gh) obj;
				xw4 t = node.l0.t;
				Boolean yes = Boolean.TRUE;
				t.setValue(yes);
				node.l0.s.setValue(yes);
				ze3 state = node.l0;
				if (autofill.a.isText()) {
					text = autofill.a.getTextValue();
				}
				text.getClass();
				sr0.Q0(state, (String) text, node.m0);
				return yes;
			}
			case 1: {
				List list = (List) obj;
				if (node.l0.d() != null) {
					nk6 layout = node.l0.d();
					layout.getClass();
					list.add(layout.a);
				} else {
					handled = false;
				}
				// False when no layout is available, and then nothing is added to the list.
				return handled;
			}
			case 2: {
				zl citation = (zl) obj;
				sr0.Q0(node.l0, citation.U, node.m0);
				return Boolean.TRUE;
			}
			default: {
				zl citation2 = (zl) obj;
				if (!node.m0) {
					handled = false;
				} else {
					ik6 session = node.l0.e;
					// With an input session, the insertion runs through the edit processor and the
					// session is updated. Without one, the text is rebuilt by hand.
					if (session != null) {
						List commands = fw.z0(new rg1[]{new ft1(), new ri0(citation2, 1)});
						ze3 state = node.l0;
						ci2 editProcessor = state.d;
						kr0 onValueChange = state.v;
						bk6 newValue = editProcessor.F(commands);
						session.a(null, newValue);
						onValueChange.invoke(newValue);
					} else {
						bk6 current = node.k0;
						CharSequence source = current.a.U;
						long selection = current.b;
						int c = vk6.c;
						// The selection packs start into the high 32 bits and end into the low 32.
						// For the text abcdefg with start 2 and end 5, inserting XY gives abXYfg,
						// with the cursor at 2 + 2 = 4.
						int start = (int) (selection >> 32);
						int end = (int) (selection & 0xffffffffL);
						if (end >= start) {
							StringBuilder sb = new StringBuilder();
							text = sb;
							sb.append(source, 0, start);
							sb.append(citation2);
							sb.append(source, end, source.length());
						} else {
							w33.o(ga5.g(end, start, "End index (", ") is less than start index (", ")."));
						}
						String replaced = text.toString();
						int insertStart = (int) (node.k0.b >> 32);
						int cursor = citation2.U.length() + insertStart;
						long g = k53.g(cursor, cursor);
						node.l0.v.invoke(new bk6(replaced, g, 4));
					}
				}
				return handled;
			}
		}
	}

	public ArgDispatchFunction1(sr0 sr, byte b) {
		this.kind = b;
		this.owner = sr;
	}
}
