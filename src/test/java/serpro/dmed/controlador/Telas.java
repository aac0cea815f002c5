/*
 * Helpers for tests that drive the program's windows from outside the event thread. esperar polls
 * a condition, janela waits for a visible window, and achar searches component trees.
 * responderMensagem combines them to find an open message dialog, press OK on it and return its
 * text. naEdt is for work that must run on the event thread and does not block on a modal window.
 */
package serpro.dmed.controlador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Para os testes que conduzem um assistente modal como o usuário: o assistente roda na EDT e o
 * teste, de fora dela, acha as janelas, age nelas e responde às mensagens de ExibidorErro.
 */
public final class Telas {

	private Telas() {
	}

	/** Espera até 10 s que a condição valha. */
	public static void esperar(Callable<Boolean> condicao) throws Exception {
		// 200 tries of 50 ms give the 10 s limit. The loop stops early as soon as the condition
		// holds.
		for (int i = 0; i < 200 && !condicao.call(); i++) {
			Thread.sleep(50);
		}
		// One last check after the loop, so a condition that became true during the final sleep
		// still passes.
		if (!condicao.call()) {
			throw new AssertionError("tempo esgotado");
		}
	}

	/** A janela visível da classe dada (de JDialog, só a de mensagem), depois de esperá-la. */
	public static <T extends Window> T janela(Class<T> classe) throws Exception {
		Object[] achada = new Object[1];
		esperar(() -> {
			for (Window w : Window.getWindows()) {
				// A JDialog is accepted only if it contains a JOptionPane, which skips other
				// dialogs. When several windows match, the last one listed wins.
				if (classe.isInstance(w) && w.isShowing() && (classe != JDialog.class || achar((JDialog) w, JOptionPane.class) != null)) {
					achada[0] = w;
				}
			}
			return achada[0] != null;
		});
		return classe.cast(achada[0]);
	}

	/** Responde OK à mensagem aberta e devolve o texto dela. */
	public static String responderMensagem() throws Exception {
		JOptionPane painel = achar(janela(JDialog.class), JOptionPane.class);
		// setValue is sent to the event thread, where it closes the modal dialog. The message is
		// read here without waiting for the dialog to close.
		SwingUtilities.invokeLater(() -> painel.setValue(JOptionPane.OK_OPTION));
		return String.valueOf(painel.getMessage());
	}

	/** O primeiro componente da classe dada dentro do contêiner. */
	public static <T extends Component> T achar(Container c, Class<T> classe) {
		for (Component filho : c.getComponents()) {
			// Depth-first search: a matching child wins, otherwise its own children are searched
			// before the next sibling.
			T achado = classe.isInstance(filho) ? classe.cast(filho) : filho instanceof Container ? achar((Container) filho, classe) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Roda na EDT e espera o fim (só para o que não abre janela modal). */
	public static void naEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
