/*
 * Builds the screen for a plan operator's reimbursement to the policy holder. It stacks, top to
 * bottom, a title, a box with the holder's read-only CPF and name plus a navigation bar, and an
 * embedded providers panel created for the holder case. setControlador hands one controller to
 * both this panel and its navigation bar. The navigation methods (exibir, habilitar, setContador,
 * isHabilitado) pass straight to the bar. Focus, positioning and exit notices pass to the embedded
 * providers panel.
 */
package serpro.dmed.visao.reembolsotitular;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.titular.ITitularControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.JXDmedLabel;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;
import serpro.dmed.visao.prestadores.PrestadoresPanel;
import serpro.ppgd.gui.xbeans.JEditAlfa;

public class ReembolsoTitularPanel extends JPanel implements IVisao, IReembolsoTitularVisao, INavegadorVisao {

	private ITitularControlador controlador;
	private JDmedEditCPF edtCpf;
	private JEditAlfa edtNome;
	/**
	 * Navigation bar that receives every navigation call this panel forwards. Four of its commands
	 * are hidden in the constructor.
	 */
	private JdBarraNavegacao bnNavegador;
	private JXPanel pnlPrestadores;
	private JXPanel pnlTitular;
	/**
	 * Declared as JXPanel but built as a PrestadoresPanel. Later methods cast it to IVisao,
	 * IPrestadoresVisao and PrestadoresPanel, so building it as another type would make those
	 * casts throw ClassCastException.
	 */
	private JXPanel pnlPrestadoresVisao;
	
	/**
	 * Painel de reembolso do titular.
	 */
	public ReembolsoTitularPanel() {
		
		// One growing column between gaps. Rows 2, 4, 6, 8, 10 and 12 hold the title, separator,
		// section label, holder box, providers heading and providers area. Only row 12
		// (fill:86px:grow) takes extra height, so resizing enlarges just the providers area.
		this.setLayout(new FormLayout(
				new ColumnSpec[] {
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("581px:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,},
				new RowSpec[] {
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("14px"),
					FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
					RowSpec.decode("2px"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("14px"),
					FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
					FormSpecs.DEFAULT_ROWSPEC,
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("14px"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("fill:86px:grow"),
					FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		final JXLabel lblTtulo = new JXLabel();
		AplicarTema.label(lblTtulo);
		{
			lblTtulo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		}
		lblTtulo.setText("Operadora de plano de assistência à saúde - Reembolso do titular");
		this.add(lblTtulo, "2, 2, fill, top");
		
		final JSeparator separator = new JSeparator();
		this.add(separator, "2, 4, fill, top");
		
		final JXLabel lblTitularPlano = new JXLabel();
		{
			lblTitularPlano.setForeground(Theme.sub8Color.getColor());
			lblTitularPlano.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		}
		lblTitularPlano.setText("Titular do plano de saúde");
		this.add(lblTitularPlano, "2, 6, fill, top");
		
		pnlTitular = new JXPanel();
		pnlTitular.setName("pnlTitular");
		configurar(pnlTitular);
		this.add(pnlTitular, "2, 8, fill, fill");
		
		// Column 2 (65dlu) holds the labels and the CPF editor, and column 22 holds the navigation
		// bar. Rows 1, 3, 5 and 7 carry the CPF label, CPF editor, name label and name editor.
		pnlTitular.setLayout(new FormLayout(
				new ColumnSpec[] {
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("left:65dlu"),
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					FormSpecs.DEFAULT_COLSPEC,
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("right:default:grow"),
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("max(172dlu;default)"),
					FormSpecs.RELATED_GAP_COLSPEC,
					ColumnSpec.decode("1dlu"),},
				new RowSpec[] {
					RowSpec.decode("11dlu:grow"),
					RowSpec.decode("1dlu"),
					RowSpec.decode("top:default"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("max(13dlu;default)"),
					RowSpec.decode("1dlu"),
					RowSpec.decode("fill:default"),
					FormSpecs.RELATED_GAP_ROWSPEC,
					RowSpec.decode("max(1dlu;default)"),}));
		
		final JXLabel lblCpf = new JXDmedLabel();
		lblCpf.setText("CPF");
		pnlTitular.add(lblCpf, "2, 1, default, center");
		
		edtCpf = new JDmedEditCPF();
		// The CPF editor is neither editable nor focusable, so its text changes only through
		// setCpfTitular.
		edtCpf.setPerdeFocoComEnter(true);
		edtCpf.getComponenteEditor().setName("edtCpf");
		((JTextComponent)edtCpf.getComponenteEditor()).setEditable(false);
		((JTextComponent)edtCpf.getComponenteEditor()).setFocusable(false);
		
		final JPanel panel_1 = new JPanel();
		panel_1.setBackground(Theme.sub6Color.getColor());
		// Placed at column 22, row 1, spanning one column and three rows, so the bar sits beside
		// both the CPF label and the CPF editor.
		pnlTitular.add(panel_1, "22, 1, 1, 3, right, fill");
		
		bnNavegador = new JdBarraNavegacao();
		// Search, include, delete and cancel start hidden, leaving only the other commands
		// visible. A later exibir call can show them again.
		bnNavegador.exibir(EComandos.PESQUISAR, false);
		bnNavegador.exibir(EComandos.INCLUIR, false);
		bnNavegador.exibir(EComandos.EXCLUIR, false);
		bnNavegador.exibir(EComandos.CANCELAR, false);
		panel_1.add(bnNavegador);
		// The CPF field is display-only, so validation is off and no message button is shown.
		edtCpf.setValidar(false);
		edtCpf.setButtonMensagem(null);
		pnlTitular.add(edtCpf, "2, 3, fill, default");
		
		final JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome");
		pnlTitular.add(lblNome, "2, 5");
		
		edtNome = new JEditAlfa();
		// The document below is built from getMaxChars, so this 60 limit must be set before that
		// line for the two limits to agree.
		edtNome.setMaxChars(60);
		((JTextField) edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(edtNome.getMaxChars()));
		edtNome.setValidar(false);
		edtNome.setPerdeFocoComEnter(true);
		edtNome.setButtonMensagem(null);
		edtNome.getComponenteEditor().setName("edtNome");
		((JTextComponent)edtNome.getComponenteEditor()).setEditable(false);
		((JTextComponent)edtNome.getComponenteEditor()).setFocusable(false);
		// Spans 21 columns, from 2 through 22, so the name field runs under the navigation bar's
		// column too.
		pnlTitular.add(edtNome, "2, 7, 21, 1, fill, default");
		
		final JXLabel lblDependenteDoTitular = new JXLabel();
		lblDependenteDoTitular.setForeground(Theme.sub8Color.getColor());
		lblDependenteDoTitular.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		AplicarTema.label(lblDependenteDoTitular);
		lblDependenteDoTitular.setText("Dados do prestador de serviço médico e de saúde que deu causa ao reembolso");
		this.add(lblDependenteDoTitular, "2, 10");
		
		pnlPrestadores = new JXPanel();
		this.add(pnlPrestadores, "2, 12, fill, fill");
		// A no-argument GridLayout gives one cell that the child fills. The "North" constraint
		// passed on add has no effect on this layout.
		pnlPrestadores.setLayout(new GridLayout());
		
		// CR_TITULAR selects the holder variant of the providers panel.
		pnlPrestadoresVisao = new PrestadoresPanel(IPrestadoresVisao.ECausadoresReembolso.CR_TITULAR);
		pnlPrestadores.add(pnlPrestadoresVisao, "North");
		
	}

	/**
	 * Gives the holder box a border and the same sub6 background used behind the navigation bar.
	 */
	private void configurar(JXPanel pnl) {
		
		pnl.setBorder(new LineBorder(Theme.sub5Color.getColor()));
		pnl.setBackground(Theme.sub6Color.getColor());
		
	}

	@Override
	public void abrir() {
	}

	@Override
	public void fechar() {
	}

	@Override
	public Object getObjeto() {
		// The panel itself is the object handed back to callers.
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The same controller is cast to both ITitularControlador and INavegadorControlador. A
		// controller implementing only one of them throws ClassCastException here.
		this.controlador = (ITitularControlador) controlador;
		this.bnNavegador.setControlador((INavegadorControlador) controlador);
	}

	/**
	 * The holder fields cannot take focus, so default focus goes to the providers panel.
	 */
	@Override
	public void setDefaultFoco() {
		((IVisao)this.pnlPrestadoresVisao).setDefaultFoco();
	}

	/**
	 * Writes the string into the editor as given, with no validation because validation was turned
	 * off in the constructor.
	 */
	@Override
	public void setCpfTitular(String string) {
		((JTextComponent)edtCpf.getComponenteEditor()).setText(string);
	}

	@Override
	public void setNomeTitular(String string) {
		((JTextComponent)edtNome.getComponenteEditor()).setText(string);
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.componentes.INavegadorVisao#exibir(serpro.dmed.visao.componentes.INavegadorVisao.EComandos, boolean)
	 */
	@Override
	public void exibir(EComandos comando, boolean exibir) {
		bnNavegador.exibir(comando, exibir);
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.componentes.INavegadorVisao#habilitar(serpro.dmed.visao.componentes.INavegadorVisao.EComandos, boolean)
	 */
	@Override
	public void habilitar(EComandos comando, boolean habilitar) {
		bnNavegador.habilitar(comando, habilitar);
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.componentes.INavegadorVisao#setContador(int, int)
	 */
	@Override
	public void setContador(int posicao, int total) {
		bnNavegador.setContador(posicao, total);
	}

	/**
	 * Replaces only the bar's controller; the controller stored by the other setControlador stays
	 * as it was.
	 */
	@Override
	public void setControlador(INavegadorControlador controlador) {
		bnNavegador.setControlador(controlador);
	}

	@Override
	public boolean isHabilitado(EComandos comando) {
		return bnNavegador.isHabilitado(comando);
	}

	@Override
	public IPrestadoresVisao getIPrestadoresVisao() {
		return (IPrestadoresVisao) pnlPrestadoresVisao;
	}
	
	/**
	 * The id and attribute go only to the providers panel; the holder fields are left unchanged.
	 */
	@Override
	public void posicionar(int id, IObjetoNegocio.EAtributos eAtributo) {
		((PrestadoresPanel)pnlPrestadoresVisao).posicionar(id, eAtributo);
	}
	
	/**
	 * Only the providers panel is told the application is exiting.
	 */
	@Override
	public void setSaindo(boolean saindo) {
		((PrestadoresPanel)pnlPrestadoresVisao).setSaindo(saindo);
	}
}
