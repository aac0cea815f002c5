/*
 * Builds a read-only Swing form for one dependent's reimbursement: a titular block, a dependent
 * block and an embedded prestadores panel, stacked in a single FormLayout column. Every text field
 * is made non-editable and non-focusable, so its content arrives only through the setters the
 * controller calls. Two navigation bars are kept. bnNavegador serves the INavegadorVisao methods
 * and the general setControlador. bnNavegadorDependente is driven only through
 * setNavegadorDependentesControlador and atualizarNavegador. Focus, positioning and the exit flag
 * are forwarded to the prestadores panel.
 */
package serpro.dmed.visao.reembolsodependente;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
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
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;
import serpro.dmed.visao.prestadores.PrestadoresPanel;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;

/**
 * Painel que exibe o reembolso do dependente, com os dados do titular, do
 * dependente e dos prestadores que deram causa ao reembolso.
 * 
 */
public class ReembolsoDependentePanel extends JPanel implements IVisao,
		IReembolsoDependenteVisao, INavegadorVisao {

	// ------------------------------------------------------------------------
	// Atributos
	/** O controlador responsável pela visão. */
	private ITitularControlador controlador;
	
	// ------------------------------------------------------------------------
	// Widgets
	private JDmedEditCPF edtCpf;
	private JEditAlfa edtNome;
	private JDmedEditCPF edtCpfDependente;
	private JEditData edtDataNascimentoDependente;
	private JEditAlfa edtNomeDependente;
	private JdBarraNavegacao bnNavegador;
	private JdBarraNavegacao bnNavegadorDependente;
	private JXPanel pnlPrestadores;
	private JXPanel pnlTitular;
	private JXPanel pnlPrestadoresVisao;

	// ------------------------------------------------------------------------
	// Métodos
	// ------------------------------------------------------------------------
	public ReembolsoDependentePanel() {
		// Main grid with one content column (column 2, at least 600px and growing) between gap
		// columns. Content sits on even rows with gap rows between: 2 title, 4 separator, 6 and 8
		// titular label and panel, 10 and 12 dependent label and panel, 14 and 16 prestador label
		// and panel. Only row 16 grows vertically from 86px, so extra height goes to the
		// prestadores list.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("600px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC, },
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
						RowSpec.decode("top:default"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.DEFAULT_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("14px"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("top:86px:grow"),
						FormSpecs.RELATED_GAP_ROWSPEC, }));

		JXLabel lblTitulo = new JXLabel();
		AplicarTema.label(lblTitulo);
		
		lblTitulo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblTitulo.setText("Operadora de plano de assistência à saúde - Reembolso do dependente");
		add(lblTitulo, "2, 2, fill, top");
		
		JSeparator separator = new JSeparator();
		add(separator, "2, 4, fill, top");
		
		
		// Titular plano de saude
		JXLabel lblTitularPlano = new JXLabel();
		lblTitularPlano.setForeground(Theme.sub8Color.getColor());
		lblTitularPlano.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		lblTitularPlano.setText("Titular do plano de saúde");
		add(lblTitularPlano, "2, 6, fill, top");
		
		pnlTitular = new JXPanel();
		pnlTitular.setName("pnlTitular");
		// Gives the block the sub5 border and sub6 background that the dependent block also gets.
		configurar(pnlTitular);
		add(pnlTitular, "2, 8, fill, fill");
		
		// Inner grid. Column 2 (65dlu, left-aligned) holds CPF and name, column 22 (at least
		// 172dlu) holds the navigation bar, and column 20 grows to push that bar to the right
		// edge. Rows: 1 CPF label, 3 CPF editor, 5 name label, 7 name editor.
		pnlTitular.setLayout(new FormLayout(new ColumnSpec[] {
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
				ColumnSpec.decode("1dlu"), },
				new RowSpec[] {
						RowSpec.decode("11dlu:grow"),
						RowSpec.decode("1dlu"),
						RowSpec.decode("top:default"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("max(13dlu;default)"),
						RowSpec.decode("1dlu"),
						RowSpec.decode("fill:default"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("max(1dlu;default)"), }));
		
		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF");
		pnlTitular.add(lblCpf, "2, 1, default, center");
		
		// The inner editor is cast to JTextComponent and made read-only and unfocusable, so the
		// CPF changes only through setCpfTitular.
		edtCpf = new JDmedEditCPF();
		edtCpf.setPerdeFocoComEnter(true);
		edtCpf.getComponenteEditor().setName("edtCpf");
		((JTextComponent) edtCpf.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtCpf.getComponenteEditor()).setFocusable(false);
		
		// Painel do navegador.
		JPanel pnlNavegador = new JPanel();
		pnlNavegador.setBackground(Theme.sub6Color.getColor());
		// Spans rows 1 to 3 of column 22, right-aligned, so the bar sits beside the CPF label and
		// field.
		pnlTitular.add(pnlNavegador, "22, 1, 1, 3, right, fill");
		this.bnNavegador = new JdBarraNavegacao();
		// Search, include, delete and cancel start hidden; the controller can show them again
		// through this view's exibir, which acts on this bar.
		this.bnNavegador.exibir(EComandos.PESQUISAR, false);
		this.bnNavegador.exibir(EComandos.INCLUIR, false);
		this.bnNavegador.exibir(EComandos.EXCLUIR, false);
		this.bnNavegador.exibir(EComandos.CANCELAR, false);
		pnlNavegador.add(this.bnNavegador);
		
		edtCpf.setValidar(false);
		edtCpf.setButtonMensagem(null);
		pnlTitular.add(edtCpf, "2, 3, fill, default");
		
		JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome");
		pnlTitular.add(lblNome, "2, 5");
		
		edtNome = new JEditAlfa();
		// setMaxChars must come first, because the next statement reads getMaxChars() to build the
		// JTextFieldLimit document, giving a 60-character limit.
		edtNome.setMaxChars(60);
		((JTextField) edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(
				edtNome.getMaxChars()));
		edtNome.setValidar(false);
		edtNome.setPerdeFocoComEnter(true);
		edtNome.setButtonMensagem(null);
		edtNome.getComponenteEditor().setName("edtNome");
		((JTextComponent) edtNome.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtNome.getComponenteEditor()).setFocusable(false);
		// Spans 21 columns starting at column 2, that is through column 22, so the name field also
		// runs under the navigation bar.
		pnlTitular.add(edtNome, "2, 7, 21, 1, fill, default");
		

		// Dependente
		JXLabel lblDependente = new JXLabel();
		lblDependente.setText("Dependente");
		lblDependente.setForeground(Theme.sub8Color.getColor());
		lblDependente.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		// Row 10 of the main grid, between the titular panel in row 8 and the dependent panel in
		// row 12.
		add(lblDependente, "2, 10");
		
		
		
		// Painel do dependente
		JXPanel pnlDependente = new JXPanel();
		pnlDependente.setName("pnlDependente");
		configurar(pnlDependente);
		// Container.add first detaches a component from its current parent, so the later add with
		// row 12 decides where this panel finally sits.
		add(pnlDependente, "2, 8, fill, fill");
		// Same shape as the titular grid, except that row 1 is 12dlu instead of 11dlu; column 6
		// also holds the birth date beside the CPF.
		pnlDependente.setLayout(new FormLayout(new ColumnSpec[] {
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
				ColumnSpec.decode("1dlu"), },
				new RowSpec[] {
						RowSpec.decode("12dlu:grow"),
						RowSpec.decode("1dlu"),
						RowSpec.decode("top:default"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("max(13dlu;default)"),
						RowSpec.decode("1dlu"),
						RowSpec.decode("fill:default"),
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("max(1dlu;default)"), }));
		
		
		
		// CPF dependente
		JXLabel lblCpfDependente = new JXLabel();
		lblCpfDependente.setText("CPF");
		pnlDependente.add(lblCpfDependente, "2, 1, default, bottom");

		edtCpfDependente = new JDmedEditCPF();
		edtCpfDependente.setPerdeFocoComEnter(true);
		edtCpfDependente.getComponenteEditor().setName("edtCpfDependente");
		((JTextComponent) edtCpfDependente.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtCpfDependente.getComponenteEditor()).setFocusable(false);
		
		// Data de nascimento dependente
		JXLabel lblDataNascimentoDependenteeDependente = new JXLabel();
		lblDataNascimentoDependenteeDependente.setText("Data de nascimento");
		pnlDependente.add(lblDataNascimentoDependenteeDependente, "6, 1, default, bottom");

		// Navegador
		JPanel pnlNavegadorDependente = new JPanel();
		pnlNavegadorDependente.setBackground(Theme.sub6Color.getColor());
		// Second bar, for the dependent level. It gets its controller through
		// setNavegadorDependentesControlador and its counter through atualizarNavegador, never
		// through the INavegadorVisao methods.
		pnlDependente.add(pnlNavegadorDependente, "22, 1, 1, 3, right, fill");
		bnNavegadorDependente = new JdBarraNavegacao();
		bnNavegadorDependente.exibir(EComandos.PESQUISAR, false);
		bnNavegadorDependente.exibir(EComandos.INCLUIR, false);
		bnNavegadorDependente.exibir(EComandos.EXCLUIR, false);
		bnNavegadorDependente.exibir(EComandos.CANCELAR, false);
		pnlNavegadorDependente.add(bnNavegadorDependente);

		// Cpf dependente
		edtCpfDependente.setValidar(false);
		edtCpfDependente.setButtonMensagem(null);
		pnlDependente.add(edtCpfDependente, "2, 3, fill, default");
		
		// Nome do dependente
		JXLabel lblNomeDependente = new JXLabel();
		lblNomeDependente.setText("Nome");
		pnlDependente.add(lblNomeDependente, "2, 5");
		
		// Data de nascimento dependente
		edtDataNascimentoDependente = new JEditData();
		edtDataNascimentoDependente.setPerdeFocoComEnter(true);
		edtDataNascimentoDependente.getComponenteEditor().setName("edtDataNascimentoDependente");
		((JTextComponent) edtDataNascimentoDependente.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtDataNascimentoDependente.getComponenteEditor()).setFocusable(false);
		edtDataNascimentoDependente.setValidar(false);
		edtDataNascimentoDependente.setButtonMensagem(null);
		pnlDependente.add(edtDataNascimentoDependente, "6, 3");
		
		// Nome do dependente
		edtNomeDependente = new JEditAlfa();
		edtNomeDependente.setValidar(false);
		edtNomeDependente.setPerdeFocoComEnter(true);
		edtNomeDependente.setButtonMensagem(null);
		edtNomeDependente.getComponenteEditor().setName("edtNomeDependente");
		// As with the titular name, the 60-character limit is set before the JTextFieldLimit
		// document reads it.
		edtNomeDependente.setMaxChars(60);
		((JTextField) edtNomeDependente.getComponenteEditor()).setDocument(new JTextFieldLimit(
				edtNomeDependente.getMaxChars()));
		((JTextComponent) edtNomeDependente.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtNomeDependente.getComponenteEditor()).setFocusable(false);
		
		pnlDependente.add(edtNomeDependente, "2, 7, 21, 1, fill, default");
		
		
		

		

		// This call moves pnlDependente to row 12; to relocate the panel, change this constraint
		// rather than the earlier one.
		add(pnlDependente, "2, 12, fill, fill");
		
		
		
		JXLabel lblDependenteDoTitular = new JXLabel();
		lblDependenteDoTitular.setForeground(Theme.sub8Color.getColor());
		lblDependenteDoTitular.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		AplicarTema.label(lblDependenteDoTitular);
		lblDependenteDoTitular.setText("Dados do prestador de serviço médico e de saúde que deu causa ao reembolso");
		add(lblDependenteDoTitular, "2, 14");
		
		// Painel dos prestadores
		pnlPrestadores = new JXPanel();
		add(pnlPrestadores, "2, 16, fill, fill");
		// A no-argument GridLayout puts its children in one row, so the single prestadores view
		// fills the whole panel area.
		pnlPrestadores.setLayout(new GridLayout());
			
		// Built for the dependent case. The later casts to IPrestadoresVisao, IVisao and
		// PrestadoresPanel all rely on this object's type.
		this.pnlPrestadoresVisao = new PrestadoresPanel(IPrestadoresVisao.ECausadoresReembolso.CR_DEPENDENTE);
		pnlPrestadores.add(pnlPrestadoresVisao, BorderLayout.NORTH);

		
	}

	/**
	 * Applies the look shared by the titular and dependent blocks: a sub5Color line border and the
	 * sub6Color background also used by the navigator panels.
	 */
	private void configurar(JXPanel panel) {
		panel.setBorder(new LineBorder(Theme.sub5Color.getColor()));
		panel.setBackground(Theme.sub6Color.getColor());
	}

	/**
	 * abrir and fechar do nothing; the form is fully built in the constructor.
	 */
	@Override
	public void abrir() {
	}

	@Override
	public void fechar() {
	}

	@Override
	public Object getObjeto() {
		// Returns the Swing component itself, so a caller can add it to a container.
		return this;
	}

	/**
	 * The controller must implement both ITitularControlador and INavegadorControlador, or the
	 * casts throw ClassCastException; a null passes both casts. Only the titular bar receives it,
	 * and the dependent bar needs setNavegadorDependentesControlador.
	 */
	@Override
	public void setControlador(IControlador controlador) {
		this.controlador = ((ITitularControlador) controlador);
		this.bnNavegador.setControlador(((INavegadorControlador) controlador));
	}

	@Override
	public void setDefaultFoco() {
		// The titular and dependent fields are all unfocusable, so default focus goes to the
		// prestadores view; the cast requires that panel to be an IVisao.
		IVisao visao = (IVisao) pnlPrestadoresVisao;
		visao.setDefaultFoco();
	}

	/**
	 * Writes the text straight into the editor, which the user cannot edit; this setter and the
	 * others below are the only way these fields change.
	 */
	@Override
	public void setCpfTitular(String cpf) {
		((JTextComponent) this.edtCpf.getComponenteEditor()).setText(cpf);
	}

	@Override
	public void setNomeTitular(String nome) {
		((JTextComponent) this.edtNome.getComponenteEditor()).setText(nome);
	}
	
	/**
	 * Shows or hides a command on the titular bar only; the dependent bar keeps the four commands
	 * hidden in the constructor.
	 */
	@Override
	public void exibir(EComandos comando, boolean exibir) {
		this.bnNavegador.exibir(comando, exibir);
	}

	@Override
	public void habilitar(EComandos comando, boolean habilitar) {
		this.bnNavegador.habilitar(comando, habilitar);
	}

	/**
	 * Sets the titular bar's counter; atualizarNavegador is the matching call for the dependent
	 * bar.
	 */
	@Override
	public void setContador(int posicao, int total) {
		this.bnNavegador.setContador(posicao, total);
	}

	/**
	 * Overload taking an INavegadorControlador: it replaces the titular bar's controller without
	 * touching the controlador field.
	 */
	@Override
	public void setControlador(INavegadorControlador controlador) {
		this.bnNavegador.setControlador(controlador);
	}

	@Override
	public boolean isHabilitado(EComandos comando) {
		return this.bnNavegador.isHabilitado(comando);
	}

	@Override
	public IPrestadoresVisao getIPrestadoresVisao() {
		// Relies on the PrestadoresPanel created in the constructor also being an
		// IPrestadoresVisao; the field is assigned nowhere else.
		return (IPrestadoresVisao) this.pnlPrestadoresVisao;
	}

	/**
	 * The dependent setters mirror the titular ones: each writes its value into a read-only editor
	 * exactly as given, with no formatting here.
	 */
	@Override
	public void setCpDependente(String cpf) {
		((JTextComponent) this.edtCpfDependente.getComponenteEditor()).setText(cpf);
	}

	@Override
	public void setDtNascimentoDependente(String dtNascimento) {
		((JTextComponent) this.edtDataNascimentoDependente.getComponenteEditor()).setText(dtNascimento);
	}

	@Override
	public void setNomeDependente(String nome) {
		((JTextComponent) this.edtNomeDependente.getComponenteEditor()).setText(nome);
	}

	@Override
	public void setNavegadorDependentesControlador(INavegadorControlador controlador) {
		this.bnNavegadorDependente.setControlador(controlador);
	}

	@Override
	public void atualizarNavegador(int posicao, int total) {
		// posicao and total go unchanged to the dependent bar's counter, leaving the titular
		// counter as it was.
		this.bnNavegadorDependente.setContador(posicao, total);
	}
	/**
	 * Forwards both arguments unchanged to PrestadoresPanel.posicionar; the cast holds for the
	 * panel created in the constructor.
	 */
	@Override
	public void posicionar(int idReembolsoDependente, IObjetoNegocio.EAtributos atributo) {
		((PrestadoresPanel) this.pnlPrestadoresVisao).posicionar(idReembolsoDependente, atributo);
	}
	/**
	 * Forwards the flag to the prestadores panel, the only part of this form that receives it.
	 */
	@Override
	public void setSaindo(boolean saindo) {
		((PrestadoresPanel) this.pnlPrestadoresVisao).setSaindo(saindo);
	}
	
}
