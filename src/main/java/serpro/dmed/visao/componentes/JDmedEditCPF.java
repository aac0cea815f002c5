/*
 * CPF edit field that, while Utils reports a development run, fills itself with a generated value
 * when F2 is pressed.
 */
package serpro.dmed.visao.componentes;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

import serpro.dmed.util.Utils;
import serpro.ppgd.gui.xbeans.JEditCPF;

public class JDmedEditCPF extends JEditCPF {

	private static final long serialVersionUID = 2202975559739877431L;

	private JTextComponent componente;

	public JDmedEditCPF() {
		// The listener goes on the inner editor component, cast to JTextComponent, so key presses
		// are seen there.
		this.componente = (JTextComponent) getComponenteEditor();

		// em desenvolvimento, F2 preenche o campo com um CPF aleatório
		componente.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (Utils.isDesenvolvimento() && e.getKeyCode() == KeyEvent.VK_F2) {
					// The key code passed here is always VK_F2, since the condition above requires
					// it.
					getInformacao().setConteudo(Utils.geraCPFCNPJAleatorio(e.getKeyCode()));
				}
			}
		});
	}

}
