/*
 * Shows a modal credits dialog whose team list, written as HTML in the constructor, scrolls upward
 * on its own over a background image. The constructor places a text pane inside a scroll pane, a
 * title label, an OK button and a full-size image view using absolute bounds. It then starts the
 * inner ThreadScroll, which reads and advances the same scrollPane field the constructor set. Both
 * the OK button and dispose() interrupt that thread, so it ends whenever the dialog closes.
 */
package serpro.dmed.visao.sobre;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXLabel;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;

/**
 * Dialog que contem informacoes a respeito dos fabricantes do produto.
 */
public class SobreEquipe extends JDialog {

	/**
	 * Shared with ThreadScroll, which moves its vertical scroll bar; it must be assigned before
	 * the thread starts at the end of the constructor.
	 */
	private JScrollPane scrollPane;
	private JTextPane textPane;
	/**
	 * Assigned only at the very end of the constructor; the OK action and dispose() both call
	 * interrupt on it.
	 */
	private ThreadScroll threadScroll;

	/**
	 * Thread que realiza o scroll em loop da barra
	 */
	class ThreadScroll extends Thread {

		public void ThreadScroll() {
		}

		@Override
		public void run() {
			try {

				// Holds the list still at the top for 900 ms before scrolling starts.
				Thread.sleep(900);

				while (!interrupted()) {

					// Each pass moves the view down one unit, and at one step per 40 ms that is 25
					// steps per second. The scroll bar's model clamps the value at its maximum, so
					// once the end is reached the view stays put while the loop keeps running
					// until interrupted.
					SobreEquipe.this.scrollPane.getVerticalScrollBar().setValue(
							SobreEquipe.this.scrollPane.getVerticalScrollBar().getValue() + 1);

					Thread.sleep(40);
				}

			} catch (InterruptedException e) {
				// Interruption usually arrives during a sleep and lands here; setting the flag
				// again restores the interrupted state that the exception cleared, and run then
				// returns, ending the thread.
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}

		}

	}

	/**
	 * Create the dialog.
	 */
	public SobreEquipe() {

		setTitle("Sobre Dmed 2024");
		setResizable(false);
		setModal(true);
		setSize(523, 657);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Each URL is turned into text by string concatenation, so the img tags below load the
		// logos from their classpath location.
		URL imagemReceita = getClass().getResource("/imagens/marcaReceita.png");

		URL imagemSerpro = getClass().getResource("/imagens/marcaSerpro.png");

		// Attribute fragments spliced into each <b> tag below: corTitulo for headings and roles,
		// corNome for the names in the first group, corNome1 for the remaining names.
		String corTitulo = " color=\"#5995cd\"";
		String corNome = " color=\"#0049a1\"";
		String corNome1 = " color=\"#666666\"";

		// @formatter:off
		String textoReceitaSerpro = "<html><head></head><body>"
				+ "<font face=\"Liberation Sans\" size=\"3\">" +

				// Equipe da receita
				"<img src=" + imagemReceita + "></img><br>"
				+ "<b" + corNome + ">Paulo Henrique Tavares</b><br>"
				+ "<b" + corTitulo + ">Secretário Especial da Receita Federal do Brasil</b><br><br>"
				+ "<b" + corNome + ">Marcos Vinicius Almeida</b><br>"
				+ "<b" + corTitulo + ">Subsecretário de Gestão Corporativa da Receita Federal do Brasil</b><br><br>"
				+ "<b" + corNome + ">Ricardo Lopes Andrade</b><br>"
				+ "<b" + corTitulo + ">Coordenador-Geral de Tecnologia e Segurança da Informação</b><br><br>"
				+ "<b" + corNome + ">Fernando Costa Pinheiro</b><br>"
				+ "<b" + corTitulo + ">Coordenador de Sistema de Informação</b><br><br>"
				+ "<b" + corNome + ">Eduardo Rocha Medeiros</b><br>"
				+ "<b" + corTitulo + ">Supervisor Nacional do PIR</b><br><br>"
				+ "<b" + corTitulo + ">CORPO TÉCNICO</b><br><br>"
				+ "<b" + corTitulo + ">Supervisão Geral</b><br>"
				+ "<b" + corNome1 + ">Mario Teixeira Campos - SRRF09/Ditec</b><br>"
				+ "<b" + corTitulo + ">Definição</b><br>"
				+ "<b" + corNome1 + ">Luciana Barros Freitas - Cofis/Dired</b><br>"
				+ "<b" + corNome1 + ">Mario Teixeira Campos - SRRF09/Ditec</b><br>"
				+ "<b" + corNome1 + ">Beatriz Moura Cardoso - Cofis/Dired</b><br><br>"
				+ "<b" + corTitulo + ">Testadores e homologadores</b><br>"
				+ "<b" + corNome1 + ">Mario Teixeira Campos - SRRF09/Ditec</b><br>"
				+ "<b" + corNome1 + ">Beatriz Moura Cardoso - Cofis/Dired</b>"

				// Equipe do serpro
				+ "<br><br>"
				+ "<img src=" + imagemSerpro + "></img><br>"
				+ "<b" + corTitulo + ">Gerente Sênior</b><br>"
				+ "<b" + corNome1 + ">Gustavo Ramos Farias - DIDES/SUPDR/DRDED</b><br><br>"
				+ "<b" + corTitulo + ">Coordenador de Negócios</b><br>"
				+ "<b" + corNome1 + ">Rodrigo Martins Queiroz - DIRCL/SUNMF/MFCDI</b><br><br>"
				+ "<b" + corTitulo + ">Gerente de Projeto</b><br>"
				+ "<b" + corNome1 + ">Sergio Lima Duarte - DIDES/SUPDR/DRDED/DRDE6</b><br><br>"

				+ "</body></html></font>";
		// @formatter:on

		this.setLocationRelativeTo(Utils.getPrincipalFrame());
		// With a null layout every component is placed only by its setBounds call, so resizing the
		// dialog means changing these numbers by hand.
		getContentPane().setLayout(null);

		textPane = new JTextPane();
		textPane.setBorder(null);
		// Together with the transparent scroll pane and viewport set below, this lets the
		// background image show behind the text.
		textPane.setOpaque(false);
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		textPane.setText(textoReceitaSerpro);
		// Moves the caret back to the start after setText so the view opens at the top of the
		// list.
		textPane.setCaretPosition(0);

		this.scrollPane = new JScrollPane(textPane);
		scrollPane.setBorder(null);
		scrollPane.setBounds(40, 70, 469, 511);
		scrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollPane.setPreferredSize(new Dimension(getWidth(), getHeight()));
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		JXButton btnOk = new JXButton("OK");
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Stops the scroll loop before closing; dispose() interrupts it again, which has
				// no further effect.
				SobreEquipe.this.threadScroll.interrupt();
				SobreEquipe.this.dispose();
			}

		});

		JXLabel lblDeclaraoDeServios = new JXLabel();
		lblDeclaraoDeServios.setForeground(new Color(31, 47, 101));
		lblDeclaraoDeServios.setLineWrap(true);
		lblDeclaraoDeServios.setText("Declaração de Serviços Médicos e de Saúde");
		lblDeclaraoDeServios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_11));
		lblDeclaraoDeServios.setBounds(374, 38, 140, 40);
		getContentPane().add(lblDeclaraoDeServios);
		btnOk.setIcon(new ImageIcon(SobreDialog.class.getResource("/imagens/botoes/executar.gif")));
		btnOk.setText("OK");

		btnOk.setBounds(220, 590, 65, 24);
		getContentPane().add(btnOk);
		getContentPane().add(scrollPane);

		JXImageView imageView = new JXImageView();
		imageView.setImage(UtilsFile.getImageIcon("imagens" + File.separator + "creditosBackground_maior-dmed.png").getImage());
		imageView.setMaximumSize(new Dimension(527, 627));
		imageView.setPreferredSize(new Dimension(527, 627));
		imageView.setMinimumSize(new Dimension(527, 627));
		imageView.setBounds(0, 0, 521, 627);
		imageView.setOpaque(false);
		imageView.setEditable(false);
		try {
			imageView.setImageString("");
		}
		catch (IOException e1) {

		}
		imageView.setVisible(true);
		// Added last, the image view has the highest child index, and Swing paints higher-index
		// children first, so it sits behind the label, button and scroll pane as a background.
		getContentPane().add(imageView);

		// Started while the dialog is still being built, so the 900 ms delay counts from
		// construction, not from when the modal dialog is shown.
		this.threadScroll = new ThreadScroll();
		this.threadScroll.start();
	}

	/**
	 * Closed from its frame (DISPOSE_ON_CLOSE) as well as by OK, the dialog stops the scroll thread.
	 */
	@Override
	public void dispose() {
		// Interrupting first wakes the thread from its sleep so it exits before the window
		// resources are released.
		this.threadScroll.interrupt();
		super.dispose();
	}

}
