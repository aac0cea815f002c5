/*
 * Panel showing a "position/total" counter beside a toolbar of eight icon buttons for searching,
 * moving between records, including, excluding and cancelling. Each button's action forwards its
 * EComandos value to the INavegadorControlador given to setControlador, and the listeners call it
 * with no null check, so it must be set before any click. setContador writes the counter and works
 * out which buttons are enabled from the position. setContadorSemDependente writes it and turns
 * those buttons off. Pressing the cancel button also raises a flag that isCancelando reads once
 * and clears.
 */
package serpro.dmed.visao.componentes;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;

public class JdBarraNavegacao extends JPanel implements INavegadorVisao {

	private JXButton btoCancelar;
	private JXButton btoExcluir;
	private JXButton btoIncluir;
	private JXButton btoUltimo;
	private JXButton btoProximo;
	private JXButton btoAnterior;
	private JXButton btoPrimeiro;
	private JXButton btoPesquisar;
	private JXLabel lblContador;

	/**
	 * Receives every button command; it stays null until setControlador is called.
	 */
	private INavegadorControlador controlador;
	/**
	 * Raised on mouse press of the cancel button and cleared only by isCancelando; it is
	 * protected, so subclasses can also set it.
	 */
	protected boolean cancelando;
	private JToolBar toolBar;
	/**
	 * posicao and total hold the last pair given to setContador or setContadorSemDependente,
	 * returned by getPosicao and getTotal.
	 */
	private int posicao;
	private int total;

	/**
	 * Read-once flag: returns whether the cancel button was pressed since the last call and resets
	 * it, so an immediate second call returns false.
	 */
	public boolean isCancelando() {
		boolean c = cancelando;
		cancelando = false;
		return c;
	}

	/**
	 * Construtor.
	 */
	public JdBarraNavegacao() {
		super();

		setBorder(new LineBorder(Theme.sub8Color.getColor()));
		setBackground(Theme.sub5Color.getColor());
		// # Layout
		setLayout(
				new FormLayout(
						new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("right:default"),
								FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.GROWING_BUTTON_COLSPEC, },
						new RowSpec[] { RowSpec.decode("fill:13dlu"), }));

		// ## Label de status
		lblContador = new JXLabel();
		lblContador.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		lblContador.setForeground(Theme.sub8Color.getColor());
		// Shows "0/0" until the first setContador or setContadorSemDependente call.
		lblContador.setText("0/0");
		// Column 2 of the FormLayout holds the right-aligned counter; column 4 is the growing
		// column that takes the toolbar.
		add(lblContador, "2, 1, right, default");

		// ## Tool Bar
		toolBar = new JToolBar();
		// The toolbar is transparent so the panel background shows through, and not floatable so
		// it cannot be dragged out of the panel.
		toolBar.setOpaque(false);
		toolBar.setFloatable(false);
		add(toolBar, "4, 1, default, fill");

		btoPesquisar = new JXButton();
		toolBar.add(btoPesquisar);
		// Buttons are not focusable, so clicking one does not move keyboard focus away from the
		// component being edited.
		btoPesquisar.setFocusable(false);
		btoPesquisar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.PESQUISAR);
			}
		});
		btoPesquisar.setOpaque(false);
		btoPesquisar.setMargin(new Insets(1, 1, 1, 1));
		btoPesquisar.setBorder(null);
		btoPesquisar.setPreferredSize(new Dimension(25, 7));
		// No tooltip is set for the search button here; setToolTipPesquisar supplies one.
		btoPesquisar.setIcon(UtilsFile
				.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "pesq." + "gif"));

		// # botao para o primeiro registro
		btoPrimeiro = new JXButton();
		btoPrimeiro.setToolTipText("Primeiro registro");
		toolBar.add(btoPrimeiro);
		btoPrimeiro.setFocusable(false);
		btoPrimeiro.setOpaque(false);
		btoPrimeiro.setMargin(new Insets(1, 1, 1, 1));
		btoPrimeiro.setBorder(null);
		btoPrimeiro.setPreferredSize(new Dimension(25, 7));
		btoPrimeiro.setIcon(UtilsFile
				.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "primei" + "." + "gif"));
		// Only the search, first and cancel listeners are attached beside their buttons; the other
		// five are attached at the end of the constructor.
		btoPrimeiro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.PRIMEIRO);
			}
		});

		btoAnterior = new JXButton();
		btoAnterior.setToolTipText("Registro anterior");
		toolBar.add(btoAnterior);
		btoAnterior.setFocusable(false);
		btoAnterior.setOpaque(false);
		btoAnterior.setMargin(new Insets(1, 1, 1, 1));
		btoAnterior.setBorder(null);
		btoAnterior.setPreferredSize(new Dimension(25, 7));
		btoAnterior.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ant" + "." + "gif"));

		btoProximo = new JXButton();
		btoProximo.setToolTipText("Próximo registro");
		toolBar.add(btoProximo);
		btoProximo.setFocusable(false);
		btoProximo.setOpaque(false);
		btoProximo.setMargin(new Insets(1, 1, 1, 1));
		btoProximo.setBorder(null);
		btoProximo.setPreferredSize(new Dimension(25, 7));
		btoProximo.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "prox" + "." + "gif"));

		btoUltimo = new JXButton();
		btoUltimo.setToolTipText("Último registro");
		toolBar.add(btoUltimo);
		btoUltimo.setFocusable(false);
		btoUltimo.setOpaque(false);
		btoUltimo.setMargin(new Insets(1, 1, 1, 1));
		btoUltimo.setBorder(null);
		btoUltimo.setPreferredSize(new Dimension(25, 7));
		// Unlike the other icons, this file name ends in upper-case GIF, which matters where file
		// lookups are case-sensitive.
		btoUltimo.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ult" + "." + "GIF"));

		btoIncluir = new JXButton();
		btoIncluir.setToolTipText("Incluir registro");
		toolBar.add(btoIncluir);
		btoIncluir.setFocusable(false);
		btoIncluir.setOpaque(false);
		btoIncluir.setMargin(new Insets(1, 1, 1, 1));
		btoIncluir.setBorder(null);
		btoIncluir.setPreferredSize(new Dimension(25, 7));
		btoIncluir.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "inc" + "." + "gif"));

		btoExcluir = new JXButton();
		btoExcluir.setToolTipText("Excluir registro");
		toolBar.add(btoExcluir);
		btoExcluir.setFocusable(false);
		btoExcluir.setOpaque(false);
		btoExcluir.setMargin(new Insets(1, 1, 1, 1));
		btoExcluir.setBorder(null);
		btoExcluir.setPreferredSize(new Dimension(25, 7));
		btoExcluir.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "exc" + "." + "gif"));

		btoCancelar = new JXButton();
		btoCancelar.setToolTipText("Desfazer alterações");

		toolBar.add(btoCancelar);
		// mousePressed runs before actionPerformed, which fires on release, so the flag is already
		// true when CANCELAR reaches the controller; a press released outside the button fires no
		// action but still leaves the flag raised.
		btoCancelar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evento) {
				cancelando = true;
			}
		});
		btoCancelar.setName("btoCancelar");
		btoCancelar.setFocusable(false);
		btoCancelar.setOpaque(false);
		btoCancelar.setMargin(new Insets(1, 1, 1, 1));
		btoCancelar.setBorder(null);
		btoCancelar.setPreferredSize(new Dimension(25, 7));
		btoCancelar.setIcon(
				UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "canc" + "." + "gif"));
		btoCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.CANCELAR);
			}
		});

		// Each of these listeners forwards only its own EComandos value; the controller decides
		// what the command does.
		btoExcluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.EXCLUIR);
			}
		});

		// # btoIncluir
		btoIncluir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.INCLUIR);
			}
		});

		// # btoUltimo
		btoUltimo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.ULTIMO);
			}
		});

		// # btoProximo
		btoProximo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.PROXIMO);
			}
		});

		// # btoAnterior
		btoAnterior.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				controlador.comandoTratador(EComandos.ANTERIOR);
			}
		});

	}

	/**
	 * @param posicao posição do registro atual
	 * @param total total de registros
	 */
	public void setContador(int posicao, int total) {
		// Example: posicao 3 and total 5 show "3/5".
		lblContador.setText("" + posicao + "/" + "" + total);
		this.posicao = posicao;
		this.total = total;
		// Navigation and cancel buttons are reset to off before the cases below; INCLUIR and
		// EXCLUIR are not reset, so when no case matches, such as 0/0, they keep their earlier
		// state.
		habilitar(EComandos.PRIMEIRO, false);
		habilitar(EComandos.ANTERIOR, false);
		habilitar(EComandos.PROXIMO, false);
		habilitar(EComandos.ULTIMO, false);
		habilitar(EComandos.CANCELAR, false);

		// First of several, e.g. 1/5: next and last turn on while first and previous stay off.
		// This test comes first, so 1/5 never reaches the last-record case.
		if (posicao == 1 && total > 1) {
			habilitar(EComandos.PRIMEIRO, false);
			habilitar(EComandos.ANTERIOR, false);
			habilitar(EComandos.PROXIMO, true);
			habilitar(EComandos.ULTIMO, true);
			habilitar(EComandos.EXCLUIR, true);
			habilitar(EComandos.INCLUIR, true);
			habilitar(EComandos.CANCELAR, true);
		} else if (posicao == total && total > 1) {
			habilitar(EComandos.PRIMEIRO, true);
			habilitar(EComandos.ANTERIOR, true);
			habilitar(EComandos.PROXIMO, false);
			habilitar(EComandos.ULTIMO, false);
			habilitar(EComandos.EXCLUIR, true);
			habilitar(EComandos.INCLUIR, true);
			habilitar(EComandos.CANCELAR, true);
		} else if (posicao > 1 && posicao < total) {
			habilitar(EComandos.PRIMEIRO, true);
			habilitar(EComandos.ANTERIOR, true);
			habilitar(EComandos.PROXIMO, true);
			habilitar(EComandos.ULTIMO, true);
			habilitar(EComandos.EXCLUIR, true);
			habilitar(EComandos.INCLUIR, true);
			habilitar(EComandos.CANCELAR, true);
		} else if (posicao == 1) {
			habilitar(EComandos.EXCLUIR, true);
			habilitar(EComandos.INCLUIR, true);
			habilitar(EComandos.CANCELAR, true);
		}
	}

	/**
	 * Atualiza o contador e desabilita todos os botões de navegação e edição.
	 * 
	 * @param posicao posição do registro atual
	 * @param total total de registros
	 */
	public void setContadorSemDependente(int posicao, int total) {
		lblContador.setText("" + posicao + "/" + "" + total);
		this.posicao = posicao;
		this.total = total;
		habilitar(EComandos.PRIMEIRO, false);
		habilitar(EComandos.ANTERIOR, false);
		habilitar(EComandos.PROXIMO, false);
		habilitar(EComandos.ULTIMO, false);
		// Unlike setContador, include and exclude are turned off too and nothing is turned back
		// on; PESQUISAR is the only button left as it was.
		habilitar(EComandos.EXCLUIR, false);
		habilitar(EComandos.INCLUIR, false);
		habilitar(EComandos.CANCELAR, false);
	}

	/**
	 * Each of the eight commands has its own case, so the default branch is never taken; a null
	 * comando throws at the switch.
	 */
	public void habilitar(EComandos comando, boolean habilitar) {
		switch (comando) {
		case PRIMEIRO:
			btoPrimeiro.setEnabled(habilitar);
			break;
		case ANTERIOR:
			btoAnterior.setEnabled(habilitar);
			break;
		case PROXIMO:
			btoProximo.setEnabled(habilitar);
			break;
		case ULTIMO:
			btoUltimo.setEnabled(habilitar);
			break;
		case INCLUIR:
			btoIncluir.setEnabled(habilitar);
			break;
		case EXCLUIR:
			btoExcluir.setEnabled(habilitar);
			break;
		case CANCELAR:
			btoCancelar.setEnabled(habilitar);
			break;
		case PESQUISAR:
			btoPesquisar.setEnabled(habilitar);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides or shows the button the same way habilitar enables it; a hidden button also leaves its
	 * toolbar slot empty.
	 */
	public void exibir(EComandos comando, boolean exibir) {
		switch (comando) {
		case PRIMEIRO:
			btoPrimeiro.setVisible(exibir);
			break;
		case ANTERIOR:
			btoAnterior.setVisible(exibir);
			break;
		case PROXIMO:
			btoProximo.setVisible(exibir);
			break;
		case ULTIMO:
			btoUltimo.setVisible(exibir);
			break;
		case INCLUIR:
			btoIncluir.setVisible(exibir);
			break;
		case EXCLUIR:
			btoExcluir.setVisible(exibir);
			break;
		case CANCELAR:
			btoCancelar.setVisible(exibir);
			break;
		case PESQUISAR:
			btoPesquisar.setVisible(exibir);
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any earlier controller; all button listeners read this field at click time, so a
	 * later call takes effect at once.
	 */
	public void setControlador(INavegadorControlador controlador) {
		this.controlador = controlador;
	}

	/**
	 * Only the four navigation commands are reported; INCLUIR, EXCLUIR, CANCELAR and PESQUISAR
	 * return false whatever their button's state.
	 */
	public boolean isHabilitado(EComandos comando) {
		switch (comando) {
		case PRIMEIRO:
			return btoPrimeiro.isEnabled();
		case ANTERIOR:
			return btoAnterior.isEnabled();
		case PROXIMO:
			return btoProximo.isEnabled();
		case ULTIMO:
			return btoUltimo.isEnabled();
		default:
			return false;
		}
	}

	/**
	 * This is the only place the search button gets a tooltip.
	 */
	public void setToolTipPesquisar(String texto) {
		btoPesquisar.setToolTipText(texto);
	}

	public int getPosicao() {
		return posicao;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * Gives callers the button itself, so they can change it without going through habilitar or
	 * exibir.
	 */
	public JXButton getBtoPrimeiro() {
		return btoPrimeiro;
	}
}
