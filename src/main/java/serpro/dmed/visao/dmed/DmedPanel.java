/*
 * Builds the Dmed screen as a split pane: the left side stacks three collapsible task panes of
 * navigation links above a hidden button, and the right side is a CardLayout panel whose cards are
 * registered by adicionarVisao under the enum name. Clicking a link first repaints every link
 * label as plain, wraps the clicked one in a highlighted div, then asks the controller to change
 * view. visaoAtiva records the card last shown through mudarVisao and lets habilitarVisao restore
 * the highlight after resetting it. setControlador must run before any link or the button is
 * clicked, since every listener dereferences controlador.
 */
package serpro.dmed.visao.dmed;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.plaf.UIManagerExt;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.principal.IPrincipalVisao;

public class DmedPanel extends JPanel implements IVisao, IDmedVisao {
	private static final String COR_TIULO = "black";
	private static final String COR_OPCAO_TELA = "black";
	/**
	 * HTML opening tag wrapped around the selected link's label so it gets a tinted background;
	 * the caller closes it with the matching div end tag.
	 */
	private static final String DIV_HYPERLINK_SELECIONADO = "<div style='background-color:#BED0DC; color: black;'>";
	private JPanel pnlTelas;
	private IDmedControlador controlador;
	private JXTaskPane tpDeclarante;
	private JXTaskPane tpOperadora;
	private JXTaskPane tpPrestador;
	private JXHyperlink hlInformacoes;
	private JXHyperlink hlTitular;
	private JXHyperlink hlReembolsoTitular;
	private JXHyperlink hlReembolsoDependente;
	private JXHyperlink hlResponsavel;
	/**
	 * Starts as DECLARANTE in the constructor and changes only in mudarVisao, so it follows view
	 * switches but not link clicks that the controller never passes back.
	 */
	private EDmedVisao visaoAtiva;
	/**
	 * Created hidden; only habilitarVP makes it visible.
	 */
	private JXButton btnVp;

	public DmedPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		JSplitPane splitPane = new JSplitPane();
		add(splitPane);

		JPanel pnlOpcoesTelas = new JPanel();
		pnlOpcoesTelas.setBorder(null);
		splitPane.setLeftComponent(pnlOpcoesTelas);
		pnlOpcoesTelas.setLayout(new BorderLayout(0, 0));

		// The bold font comes from the Label.font default, or the Utils font if that key is
		// absent, and the UIManager entries below are written before any task pane is built so
		// their UI can pick them up; being UIManager defaults they are global, not limited to this
		// panel.
		Font taskPaneFont = UIManagerExt.getSafeFont("Label.font", Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		taskPaneFont = taskPaneFont.deriveFont(Font.BOLD);
		UIManager.put("TaskPane.fonppt", taskPaneFont);
		UIManager.put("TaskPane.titleBackgroundGradientStart", new ColorUIResource(Color.white));
		UIManager.put("TaskPane.titleBackgroundGradientEnd", new ColorUIResource(Theme.sub5Color.getColor()));
		UIManager.put("TaskPane.borderColor", new ColorUIResource(new Color(177, 188, 199)));

		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		taskPaneContainer.setBackground(Theme.sub6Color.getColor());
		taskPaneContainer.setBorder(null);
		pnlOpcoesTelas.add(taskPaneContainer, BorderLayout.NORTH);
		// Column 2 is the only growing content column, and rows 2, 4 and 6 hold the three task
		// panes with related gaps between them, matching the "2, 2", "2, 4" and "2, 6" constraints
		// used below.
		taskPaneContainer.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("1dlu"),
				ColumnSpec.decode("default:grow"), ColumnSpec.decode("1dlu"), ColumnSpec.decode("1dlu"), }, new RowSpec[] {
				RowSpec.decode("1dlu"), RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));

		tpDeclarante = new JXTaskPane();
		tpDeclarante.setIcon(new ImageIcon(DmedPanel.class.getResource("/imagens/dummy.png")));
		tpDeclarante.setFocusable(false);
		tpDeclarante.setForeground(new Color(Theme.sub8Color.getColor().getRed(), Theme.sub8Color.getColor().getGreen(),
				Theme.sub8Color.getColor().getBlue()));
		tpDeclarante.getContentPane().setBackground(Theme.sub6Color.getColor());
		// The HTML font tag forces the title text colour independently of the foreground set just
		// above.
		tpDeclarante.setTitle("<html><font color='" + COR_TIULO + "'>Declarante</font></html>");
		taskPaneContainer.add(tpDeclarante, "2, 2, fill, fill");
		tpDeclarante.getContentPane().setLayout(
				new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC }, new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));
		tpDeclarante.setFont(Utils.getFonte(Utils.Fontes.TITULO_ARVORE));

		hlInformacoes = new JXHyperlink();
		hlInformacoes.setFocusable(false);
		hlInformacoes.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		hlInformacoes.setUnclickedColor(Theme.sub8Color.getColor());
		hlInformacoes.setClickedColor(Theme.sub8Color.getColor());
		// Order matters: the highlight is set before the controller switches view, so the label
		// already reflects the choice when the new card appears.
		hlInformacoes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				destacaJXHyperlinkSelecionado(hlInformacoes);
				controlador.mudarVisao(EDmedVisao.DECLARANTE);
			}
		});
		hlInformacoes.setMnemonic(KeyEvent.VK_I);
		tpDeclarante.getContentPane().add(hlInformacoes, "2, 2");

		tpOperadora = new JXTaskPane();
		tpOperadora.setIcon(new ImageIcon(DmedPanel.class.getResource("/imagens/dummy.png")));
		tpOperadora.setFocusable(false);
		tpOperadora.setForeground(new Color(Theme.sub8Color.getColor().getRed(), Theme.sub8Color.getColor().getGreen(),
				Theme.sub8Color.getColor().getBlue()));
		tpOperadora.getContentPane().setBackground(Theme.sub6Color.getColor());
		tpOperadora.setIgnoreRepaint(true);
		tpOperadora.setAutoscrolls(true);
		tpOperadora.setScrollOnExpand(true);
		tpOperadora.setTitle("<html><font color='" + COR_TIULO + "'>Operadora de plano de assistência à saúde</font></html>");
		taskPaneContainer.add(tpOperadora, "2, 4, fill, fill");
		// Rows 2, 4 and 6 receive the three operator links, and rows 1, 3 and 5 are spacing.
		tpOperadora.getContentPane().setLayout(
				new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC }, new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("top:default"), FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("top:default"), }));
		tpOperadora.setFont(Utils.getFonte(Utils.Fontes.TITULO_ARVORE));

		hlTitular = new JXHyperlink();
		hlTitular.setFocusable(false);
		hlTitular.setFocusPainted(false);
		hlTitular.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		hlTitular.setUnclickedColor(Theme.sub8Color.getColor());
		hlTitular.setClickedColor(Theme.sub8Color.getColor());
		hlTitular.setMnemonic(KeyEvent.VK_T);
		hlTitular.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				destacaJXHyperlinkSelecionado(hlTitular);
				controlador.mudarVisao(EDmedVisao.TITULAR);
			}
		});

		tpOperadora.getContentPane().add(hlTitular, "2, 2");

		hlReembolsoTitular = new JXHyperlink();
		hlReembolsoTitular.setFocusable(false);
		hlReembolsoTitular.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		hlReembolsoTitular.setUnclickedColor(Theme.sub8Color.getColor());
		hlReembolsoTitular.setClickedColor(Theme.sub8Color.getColor());
		hlReembolsoTitular.setMnemonic(KeyEvent.VK_E);
		hlReembolsoTitular.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				destacaJXHyperlinkSelecionado(hlReembolsoTitular);
				controlador.mudarVisao(EDmedVisao.REEMBOLSO_TITULAR);
			}
		});
		tpOperadora.getContentPane().add(hlReembolsoTitular, "2, 4");

		hlReembolsoDependente = new JXHyperlink();
		hlReembolsoDependente.setFocusable(false);
		hlReembolsoDependente.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		hlReembolsoDependente.setUnclickedColor(Theme.sub8Color.getColor());
		hlReembolsoDependente.setClickedColor(Theme.sub8Color.getColor());
		hlReembolsoDependente.setMnemonic(KeyEvent.VK_M);
		hlReembolsoDependente.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				destacaJXHyperlinkSelecionado(hlReembolsoDependente);
				controlador.mudarVisao(EDmedVisao.REEMBOLSO_DEPENDENTE);
			}
		});
		tpOperadora.getContentPane().add(hlReembolsoDependente, "2, 6");

		tpPrestador = new JXTaskPane();
		tpPrestador.setIcon(new ImageIcon(DmedPanel.class.getResource("/imagens/dummy.png")));
		tpPrestador.setFocusable(false);
		tpPrestador.setForeground(new Color(Theme.sub8Color.getColor().getRed(), Theme.sub8Color.getColor().getGreen(),
				Theme.sub8Color.getColor().getBlue()));
		tpPrestador.getContentPane().setBackground(Theme.sub6Color.getColor());
		tpPrestador.setScrollOnExpand(true);
		tpPrestador.setTitle("<html><font color='" + COR_TIULO + "'>Prestador de serviço de saúde</font></html>");
		taskPaneContainer.add(tpPrestador, "2, 6, fill, fill");
		tpPrestador.getContentPane().setLayout(
				new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC }, new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));

		hlResponsavel = new JXHyperlink();
		hlResponsavel.setFocusable(false);
		hlResponsavel.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		hlResponsavel.setUnclickedColor(Theme.sub8Color.getColor());
		hlResponsavel.setClickedColor(Theme.sub8Color.getColor());
		hlResponsavel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				destacaJXHyperlinkSelecionado(hlResponsavel);
				controlador.mudarVisao(EDmedVisao.RESPONSAVEL_PAGAMENTO);
			}
		});
		hlResponsavel.setMnemonic(KeyEvent.VK_R);
		tpPrestador.getContentPane().add(hlResponsavel, "2, 2");
		tpPrestador.setFont(Utils.getFonte(Utils.Fontes.TITULO_ARVORE));

		// Hidden until habilitarVP(true); a click only delegates to the controller to start the
		// pending-items check.
		btnVp = new JXButton();
		btnVp.setVisible(false);
		btnVp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				DmedPanel.this.controlador.iniciarVerificacaoPendencias();
			}
		});
		btnVp.setIcon(new ImageIcon(DmedPanel.class.getResource("/imagens/RFB.png")));
		btnVp.setText("Verificação pendências");

		pnlOpcoesTelas.add(btnVp, BorderLayout.SOUTH);

		pnlTelas = new JPanel();
		splitPane.setRightComponent(pnlTelas);
		// Cards are keyed by EDmedVisao.toString(), for example "TITULAR", which is the same key
		// mudarVisao passes to show.
		pnlTelas.setLayout(new CardLayout(0, 0));
		// Left navigation column starts 240 pixels wide.
		splitPane.setDividerLocation(240);
		// No card is shown through mudarVisao here, and CardLayout displays the first card added,
		// so the Informações highlight and DECLARANTE state describe the screen only while that
		// card is the first one registered.
		destacaJXHyperlinkSelecionado(hlInformacoes);
		visaoAtiva = EDmedVisao.DECLARANTE;
	}

	@Override
	public void abrir() {
	}

	@Override
	public void fechar() {
		// Drops every card from the right side; visaoAtiva keeps its last value.
		pnlTelas.removeAll();
	}

	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void setControlador(final IControlador controlador) {
		// Casts to the Dmed-specific controller, so passing any other IControlador throws
		// ClassCastException.
		this.controlador = (IDmedControlador) controlador;
	}

	@Override
	public void adicionarVisao(final IVisao visao, final EDmedVisao indice) {
		// visao.getObjeto() must return a JPanel or the cast fails; the card is stored under the
		// enum name for later lookup by mudarVisao.
		pnlTelas.add((JPanel) visao.getObjeto(), indice.toString());
	}

	@Override
	public void mudarVisao(final EDmedVisao indice) {
		// visaoAtiva is updated even when no card exists for indice, in which case CardLayout.show
		// leaves the current card on screen.
		visaoAtiva = indice;
		CardLayout cl = (CardLayout) pnlTelas.getLayout();
		cl.show(pnlTelas, indice.toString());

	}

	@Override
	public void fecharVisao(final IVisao visao) {
		CardLayout cl = (CardLayout) pnlTelas.getLayout();
		// removeLayoutComponent only removes the panel from CardLayout's card list; the panel is
		// still a child of pnlTelas.
		cl.removeLayoutComponent((JPanel) visao.getObjeto());
	}

	/**
	 * Habilita ou desabilita a TaskPane (Operadora, Prestador), ou uma das telas de reembolso
	 * (Titular e Dependente).
	 */
	@Override
	public void habilitarVisao(final EDmedVisao visao, final boolean habilitar) {
		// Every call first resets the highlight to Informações; only the two reimbursement cases
		// below move it back to the active view.
		destacaJXHyperlinkSelecionado(hlInformacoes);

		switch (visao) {
		// Hides or shows the whole operator task pane with its three links.
		case OPERADOR:
			tpOperadora.setVisible(habilitar);
			break;
		case PRESTADOR:
			tpPrestador.setVisible(habilitar);
			// The reimbursement search action in the main frame is disabled here whatever
			// habilitar is.
			Utils.getPrincipalFrame().setHabilitar(IPrincipalVisao.EAcao.PESQUISA_REEMBOLSO, false);
			break;
		case REEMBOLSO_TITULAR:
			hlReembolsoTitular.setVisible(habilitar);
			// The reimbursement search action follows the visibility of the titular reimbursement
			// link.
			Utils.getPrincipalFrame().setHabilitar(IPrincipalVisao.EAcao.PESQUISA_REEMBOLSO, habilitar);
			// Re-highlights from visaoAtiva; for example with visaoAtiva TITULAR, hiding
			// REEMBOLSO_DEPENDENTE leaves Titular/Dependentes highlighted instead of Informações.
			atualizarDestaqueHyperlink();
			break;
		case REEMBOLSO_DEPENDENTE:
			hlReembolsoDependente.setVisible(habilitar);
			atualizarDestaqueHyperlink();
			break;
		default:
			break;
		}

	}

	/**
	 * Only three views are mapped; for any other visaoAtiva the highlight set by the caller stays
	 * unchanged.
	 */
	private void atualizarDestaqueHyperlink() {
		switch (this.visaoAtiva) {
		case REEMBOLSO_TITULAR:
			destacaJXHyperlinkSelecionado(this.hlReembolsoTitular);
			break;
		case REEMBOLSO_DEPENDENTE:
			destacaJXHyperlinkSelecionado(this.hlReembolsoDependente);
			break;
		case TITULAR:
			destacaJXHyperlinkSelecionado(this.hlTitular);
			break;
		default:
			break;
		}

	}

	@Override
	public void setDefaultFoco() {
	}

	@Override
	public EDmedVisao getVisaoAtiva() {
		return this.visaoAtiva;
	}

	/**
	 * Exposes the button itself so callers can change it beyond visibility.
	 */
	public JXButton getBtnVp() {
		return this.btnVp;
	}

	@Override
	public void habilitarVP(final boolean b) {
		this.getBtnVp().setVisible(b);
	}

	/**
	 * Destaca o JXHyperlink que foi selecionado
	 */
	private void destacaJXHyperlinkSelecionado(final JXHyperlink link) {
		// Primeiro coloca todos em seus estados iniciais (cor de fonte)
		informarTextoJXHyperlink();
		// Atualiza o link informado para o estado de selecionado
		if (link.equals(hlInformacoes)) {
			// Links are matched by equals against the five fields, so a link that is none of them
			// ends with every label plain and nothing highlighted.
			link.setText("<html>" + DIV_HYPERLINK_SELECIONADO + "Informações</div></html>");
		} else if (link.equals(hlTitular)) {
			link.setText("<html>" + DIV_HYPERLINK_SELECIONADO + "Titular/Dependentes</div></html>");
		} else if (link.equals(hlReembolsoTitular)) {
			link.setText("<html>" + DIV_HYPERLINK_SELECIONADO + "Reembolso do titular</div></html>");
		} else if (link.equals(hlReembolsoDependente)) {
			link.setText("<html>" + DIV_HYPERLINK_SELECIONADO + "Reembolso do dependente</div></html>");
		} else if (link.equals(hlResponsavel)) {
			link.setText("<html>" + DIV_HYPERLINK_SELECIONADO + "Responsável/Beneficiários</div></html>");
		}
	}

	/**
	 * Restores all five labels to their plain text, removing any previous highlight, so at most
	 * one link stays highlighted after destacaJXHyperlinkSelecionado.
	 */
	private void informarTextoJXHyperlink() {
		hlInformacoes.setText("<html><font color='" + COR_OPCAO_TELA + "'>Informações</font></html>");
		hlTitular.setText("<html><font color='" + COR_OPCAO_TELA + "'>Titular/Dependentes</font></html>");
		hlReembolsoTitular.setText("<html><font color='" + COR_OPCAO_TELA + "'>Reembolso do titular</font></html>");
		hlReembolsoDependente.setText("<html><font color='" + COR_OPCAO_TELA + "'>Reembolso do dependente</font></html>");
		hlResponsavel.setText("<html><font color='" + COR_OPCAO_TELA + "'>Responsável/Beneficiários</font></html>");
	}

}
