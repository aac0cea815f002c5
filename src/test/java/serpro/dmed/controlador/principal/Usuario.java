/*
 * Simulates a user answering the modal dialogs raised by a Swing action. A Swing Timer fires every
 * 100 ms on the event thread and scans all windows. Each newly showing modal JDialog is recorded
 * by its message or title and then given the next queued answer later in the event queue. fazer
 * runs the action with invokeAndWait and stops the Timer when it returns, after which the instance
 * answers nothing more. The static finders search a container's components, buttons or menu items
 * depth-first and return the first match or null.
 */
package serpro.dmed.controlador.principal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import serpro.dmed.visao.principal.PrincipalFrame;

/**
 * Responde, na ordem dada, aos diálogos modais que o programa abre, como um usuário: um texto é o
 * botão a clicar (sem botão com esse texto, fecha a janela); um Consumer age no diálogo. Guarda e
 * imprime o que cada diálogo disse. Um diálogo sem resposta prevista é fechado após 10 s, para o
 * teste não travar; também o que ficar aberto 10 s depois da resposta.
 */
public class Usuario implements ActionListener {

	/**
	 * Texts of the dialogs seen, in order; fazer returns this same list.
	 */
	public final List<String> vistos = new ArrayList<String>();
	/**
	 * Pending answers, taken from the front, one per dialog handled.
	 */
	private final Deque<Object> respostas = new ArrayDeque<Object>();
	/**
	 * When each showing dialog was last handled. Weak keys let disposed dialogs drop out.
	 */
	private final Map<Window, Long> abertos = new WeakHashMap<Window, Long>();
	/**
	 * Calls actionPerformed on the event thread every 100 ms from construction until fazer stops
	 * it.
	 */
	private final Timer timer = new Timer(100, this);

	public Usuario(Object... respostas) {
		this.respostas.addAll(Arrays.asList(respostas));
		timer.start();
	}

	/** Faz a ação na linha de eventos, como um clique, e para de responder quando ela termina. */
	public List<String> fazer(Runnable acao) throws Exception {
		// The Timer keeps firing while the action blocks inside a modal dialog, because the modal
		// loop still dispatches events.
		SwingUtilities.invokeAndWait(acao);
		timer.stop();
		return vistos;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !((JDialog) w).isModal()) {
				continue;
			}
			if (!w.isShowing()) {
				// Mostrado de novo, o mesmo diálogo conta como outro.
				abertos.remove(w);
				continue;
			}
			Long visto = abertos.get(w);
			// A new dialog with no answer left is only timestamped. Ten seconds later the branch
			// below handles it with the empty answer.
			if (visto == null && respostas.isEmpty()) {
				abertos.put(w, System.currentTimeMillis());
				continue;
			}
			// A dialog already handled is left alone for 10 s. If it is still showing after that,
			// it is recorded again and given the next answer, or the empty one.
			if (visto != null && System.currentTimeMillis() - visto < 10000) {
				continue;
			}
			abertos.put(w, System.currentTimeMillis());
			final JDialog d = (JDialog) w;
			JOptionPane painel = procurar(d, JOptionPane.class);
			// A JOptionPane's message is used when the dialog has one; otherwise the dialog title
			// is used, which is how a custom dialog is recorded.
			String texto = painel != null ? String.valueOf(painel.getMessage()) : d.getTitle();
			vistos.add(texto);
			System.out.println("Diálogo: " + texto);
			final Object resposta = respostas.isEmpty() ? "" : respostas.poll();
			// Depois desta volta do Timer, para que um diálogo aberto pela resposta também seja visto.
			SwingUtilities.invokeLater(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					if (resposta instanceof Consumer) {
						((Consumer<JDialog>) resposta).accept(d);
					} else if (botao(d, (String) resposta) != null) {
						botao(d, (String) resposta).doClick();
					} else {
						d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
					}
				}
			});
		}
	}

	/** O primeiro componente do tipo, em profundidade. */
	public static <T> T procurar(Container c, Class<T> tipo) {
		for (Component filho : c.getComponents()) {
			if (tipo.isInstance(filho)) {
				return tipo.cast(filho);
			}
			if (filho instanceof Container) {
				T achado = procurar((Container) filho, tipo);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	/**
	 * Like procurar but matches a button by its text. A match inside a nested container is
	 * searched twice: once to test it, once to return it.
	 */
	public static AbstractButton botao(Container c, final String texto) {
		for (Component filho : c.getComponents()) {
			if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) {
				return (AbstractButton) filho;
			}
			if (filho instanceof Container && botao((Container) filho, texto) != null) {
				return botao((Container) filho, texto);
			}
		}
		return null;
	}

	/** O item de menu da janela com esse texto. */
	public static JMenuItem item(JFrame janela, String texto) {
		return item(janela.getJMenuBar(), texto);
	}

	/**
	 * Recurses through menus and their popup sub-elements and returns the first JMenuItem whose
	 * text equals texto, or null.
	 */
	private static JMenuItem item(MenuElement menu, String texto) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && texto.equals(((JMenuItem) e).getText())) {
				return (JMenuItem) e;
			}
			JMenuItem achado = item(e, texto);
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Fecha as janelas principais e tira-lhes o nome, para Utils.getPrincipalFrame achar só a próxima. */
	public static void fecharJanelas() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof PrincipalFrame) {
						f.setName("fechada");
						f.dispose();
					}
				}
			}
		});
	}
}
