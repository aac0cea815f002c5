/* Stand-in for WindowBuilder's org.eclipse.wb.swing.FocusTraversalOnArray (not served): written from the DMED program's callers. */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/** Ordem de foco dada pelo array; pula nulos e o que não aceita foco, e entra nos painéis (JEdit*). */
public class FocusTraversalOnArray extends LayoutFocusTraversalPolicy {
	private final Component[] componentes;

	public FocusTraversalOnArray(Component[] componentes) {
		this.componentes = componentes;
	}

	/** c, se aceita foco; num painel, o primeiro de dentro que aceita. */
	private Component alvo(Component c) {
		if (c == null || !c.isShowing()) {
			return null;
		}
		if (accept(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				Component a = alvo(filho);
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	private int posicao(Component c) {
		for (int i = 0; i < componentes.length; i++) {
			if (componentes[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** Posição de c no array: a dele mesmo ou, se não estiver, a do último painel que o contém. */
	private int indice(Component c) {
		int i = posicao(c);
		for (int j = componentes.length - 1; i < 0 && j >= 0; j--) {
			if (componentes[j] instanceof Container && ((Container) componentes[j]).isAncestorOf(c)) {
				i = j;
			}
		}
		return i;
	}

	/** O seguinte (passo 1) ou anterior (passo -1) a inicio que aceita foco e não é atual. */
	private Component proximo(int inicio, int passo, Component atual) {
		int n = componentes.length;
		for (int k = 1; k <= n; k++) {
			Component e = componentes[((inicio + passo * k) % n + n) % n];
			Component c = alvo(e);
			// de dentro de um painel, só o que o array não lista por si
			if (c != null && c != atual && (c == e || posicao(c) < 0)) {
				return c;
			}
		}
		// When no element can take focus this stub gives null, unlike WindowBuilder's class, which
		// returns the current component.
		return null;
	}

	@Override
	public Component getComponentAfter(Container raiz, Component c) {
		int i = indice(c);
		return proximo(i < 0 ? -1 : i, 1, c);
	}

	@Override
	public Component getComponentBefore(Container raiz, Component c) {
		int i = indice(c);
		return proximo(i < 0 ? 0 : i, -1, c);
	}

	@Override
	public Component getFirstComponent(Container raiz) {
		// WindowBuilder's class returns the first array element as is; this stub skips unfocusable
		// elements and enters panels.
		return proximo(-1, 1, null);
	}

	@Override
	public Component getLastComponent(Container raiz) {
		return proximo(0, -1, null);
	}

	@Override
	public Component getDefaultComponent(Container raiz) {
		return getFirstComponent(raiz);
	}
}
