/*
 * Swing panel that edits one person responsible for payments (CPF, name, yearly value) and holds
 * the beneficiaries view below it. When one of the three editors tries to give up focus, the
 * shared Verificador asks the controller to validate that field; if focus is moved through
 * moverFoco meanwhile, the verifier refuses to let focus leave. The setters and atualizarOld keep
 * the last accepted values in the Old fields, which desfazer writes back. Navigation commands and
 * the counter go straight to the embedded navigation bar.
 */
package serpro.dmed.visao.responsavelpagamento;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import net.sf.tinylaf.Theme;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.responsavelpagamento.IResponsavelPagamentoControlador;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.Utils.Fontes;
import serpro.dmed.util.UtilsNumber;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.beneficiarios.BeneficiariosPanel;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.componentes.dndcalculadora.ValorTransferHandler;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.UtilitariosString;

public class ResponsavelPagamentoPanel extends JPanel implements IVisao, IResponsavelPagamentoVisao, INavegadorVisao {

	/**
	 * Set only through setControlador(IControlador); validar dereferences it, so the controller
	 * must be attached before any field can lose focus with validation on.
	 */
	private IResponsavelPagamentoControlador controlador;

	private JDmedEditCPF edtCpf;
	private JEditAlfa edtNome;
	private JEditValor edtValor;
	private JdBarraNavegacao bnNavegador;	
	/**
	 * True while exibirErro is showing a message; the next verify call clears it and returns true
	 * without validating.
	 */
	private boolean exibindoErro;
	private JXPanel pnlBeneficiarios;
	private JXPanel pnlResponsavel;
	
	/**
	 * Attribute that moverFoco last sent focus to; verify reads and clears it, returning false
	 * when it was set, which keeps focus on the field in error.
	 */
	private EAtributos atributoComFoco;

	/**
	 * Restore points written by the setters and atualizarOld and used by desfazer; valorOld holds
	 * the unformatted string given to setValor, but the formatted field text after atualizarOld.
	 */
	private String cpfOld;
	private String nomeOld;
	private String valorOld;
	
	public ResponsavelPagamentoPanel() {

		// Outer form: column 2 holds all content; rows 2, 4, 6, 8, 10 and 12 carry the title,
		// separator, responsible heading, responsible panel, beneficiaries heading and the growing
		// beneficiaries area.
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("581px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("1dlu"),},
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
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
				RowSpec.decode("14px:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		// One verifier instance serves all three editors; verify tells them apart by the component
		// names set below.
		Verificador verificador = new Verificador();
		
		JXLabel lblTitulo = new JXLabel();
		AplicarTema.label(lblTitulo);
		lblTitulo.setFont(Utils.getFonte(Fontes.TITULO_BOLD_PAINEL));
		lblTitulo.setText("Prestador de servi\u00E7o de sa\u00FAde - Respons\u00E1vel/Benefici\u00E1rios");
		add(lblTitulo, "2, 2, fill, top");
		
		JSeparator separator = new JSeparator();
		add(separator, "2, 4, fill, top");

		JXLabel lblResponsvelPelosPagamentos = new JXLabel();
		lblResponsvelPelosPagamentos.setForeground(Theme.sub8Color.getColor());
		lblResponsvelPelosPagamentos.setFont(Utils.getFonte(Fontes.PADRAO_BOLD_12));
		lblResponsvelPelosPagamentos.setText("Respons\u00E1vel pelo pagamento do servi\u00e7o de sa\u00FAde");
		add(lblResponsvelPelosPagamentos, "2, 6, fill, top");

		pnlResponsavel = new JXPanel();
		pnlResponsavel.setName("pnlResponsavel");
		configurar(pnlResponsavel);
		add(pnlResponsavel, "2, 8, fill, fill");
		
		// Inner form of 26 columns: the name editor spans columns 2 to 22, the navigation bar sits
		// in columns 22 to 24 of rows 1 to 3, and the value field in column 24.
		pnlResponsavel.setLayout(new FormLayout(new ColumnSpec[] {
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
				ColumnSpec.decode("right:max(61dlu;default):grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(188dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("72dlu"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("1dlu"),},
				new RowSpec[] {
				RowSpec.decode("11dlu"),
				RowSpec.decode("1dlu"),
				RowSpec.decode("top:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("13dlu"),
				RowSpec.decode("1dlu"),
				RowSpec.decode("fill:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(1dlu;default)"),}));

		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF");
		pnlResponsavel.add(lblCpf, "2, 1");

		edtCpf = new JDmedEditCPF();
		edtCpf.setPerdeFocoComEnter(true);
		edtCpf.getComponenteEditor().setInputVerifier(verificador);
		// Verificador compares this name with the input it receives to recognise the CPF field.
		edtCpf.getComponenteEditor().setName("edtCpf");
		
		JPanel panel_1 = new JPanel();
		panel_1.setName("pnlResponsavel");
		panel_1.setBackground(Theme.sub6Color.getColor());
		pnlResponsavel.add(panel_1, "22, 1, 3, 3, right, fill");
		
		bnNavegador = new JdBarraNavegacao();
		bnNavegador.setToolTipPesquisar("Pesquisar respons\u00E1vel/benefici\u00E1rio");
		
		panel_1.add(bnNavegador);
		// Built-in validation and the message button are turned off; checks go through the
		// controller via Verificador instead.
		edtCpf.setValidar(false);
		edtCpf.setButtonMensagem(null);
		pnlResponsavel.add(edtCpf, "2, 3, fill, default");

		JXLabel lblNome = new JXLabel();
		lblNome.setText("Nome");
		pnlResponsavel.add(lblNome, "2, 5");

		
		JXLabel lblValorPagoNo = new JXLabel();
		lblValorPagoNo.setText("<html>Valor pago no ano<br>como benefici\u00E1rio</html>");
		pnlResponsavel.add(lblValorPagoNo, "24, 4, 1, 2");
		
		edtNome = new JEditAlfa();
		// The editor's document is then replaced by a JTextFieldLimit built from this maximum.
		edtNome.setMaxChars(60);
		((JTextField)edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(edtNome.getMaxChars()));
		edtNome.setValidar(false);
		edtNome.setPerdeFocoComEnter(true);
		edtNome.setButtonMensagem(null);
		edtNome.getComponenteEditor().setInputVerifier(verificador);
		edtNome.getComponenteEditor().setTransferHandler(new ValorTransferHandler());
		edtNome.getComponenteEditor().setName("edtNome");
		pnlResponsavel.add(edtNome, "2, 7, 21, 1, fill, default");
		
		edtValor = new JEditValor();
		((Valor)edtValor.getInformacao()).setMaximoDigitosParteInteira(7);
		((Valor)edtValor.getInformacao()).setCasasDecimais(2);
		edtValor.setPerdeFocoComEnter(true);
		edtValor.setValidar(false);
		edtValor.setButtonMensagem(null);
		edtValor.getComponenteEditor().setInputVerifier(verificador);
		edtValor.getComponenteEditor().setName("edtValor");
		((JTextField)edtValor.getComponenteEditor()).setDragEnabled(true);
		((JTextField)edtValor.getComponenteEditor()).setTransferHandler(new ValorTransferHandler());
		
		// The wrapper gets the same verifier and the same name as its editor, so whichever of the
		// two reaches verify matches the value branch.
		edtValor.setInputVerifier(verificador);
		edtValor.setName("edtValor");
		pnlResponsavel.add(edtValor, "24, 7");

		
		JXLabel lblDemaisBeneficiriosDo = new JXLabel();
		lblDemaisBeneficiriosDo.setForeground(Theme.sub8Color.getColor());
		lblDemaisBeneficiriosDo.setFont(Utils.getFonte(Fontes.PADRAO_BOLD_12));
		AplicarTema.label(lblDemaisBeneficiriosDo);
		lblDemaisBeneficiriosDo.setText("Demais benefici\u00E1rios do servi\u00e7o de sa\u00FAde");
		add(lblDemaisBeneficiriosDo, "2, 10");
		
		pnlBeneficiarios = new JXPanel();
		add(pnlBeneficiarios, "2, 12, fill, fill");
		
		// GridLayout lets the embedded beneficiaries panel fill the area; anexarBeneficiarios adds
		// it, and setSaindo expects it as component 0.
		pnlBeneficiarios.setLayout(new GridLayout());
	}

	private void configurar(JXPanel panel) {
		panel.setBorder(new LineBorder(Theme.sub5Color.getColor()));
		panel.setBackground(Theme.sub6Color.getColor());
	}

	@Override
	public void abrir() {
	}

	@Override
	public void fechar() {
	}

	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The one controller is cast to both the screen and the navigation interfaces, so it must
		// implement both; the bar receives the same object.
		this.controlador = (IResponsavelPagamentoControlador) controlador;         
		this.bnNavegador.setControlador((INavegadorControlador) controlador);
	}

	@Override
	public void setDefaultFoco() {
		// Focus is requested only when the CPF editor is on screen; otherwise nothing happens.
		// Selecting the text lets typing replace it.
		if (edtCpf.getComponenteFoco().isShowing()) {
			edtCpf.getComponenteFoco().requestFocusInWindow();
			((JTextComponent)edtCpf.getComponenteEditor()).selectAll();
		}
	}

	@Override
	public String getCpf() {
		// Unlike getNome and getValor, the CPF comes back without its mask, so atualizarOld stores
		// the unmasked form in cpfOld.
		return UtilitariosString.retiraMascara(((JTextComponent)edtCpf.getComponenteEditor()).getText());
	}

	@Override
	public String getNome() {
		return ((JTextComponent)edtNome.getComponenteEditor()).getText();
	}

	@Override
	public String getValor() {
		// Returns the text as displayed, i.e. after formatting by setValor, not the raw string
		// given to it.
		return ((JTextComponent)edtValor.getComponenteEditor()).getText();
	}

	@Override
	public void setCpf(String cpf) {
		((JTextComponent)edtCpf.getComponenteEditor()).setText(cpf);
		// Each setter also records its argument as the restore point for desfazer, so loading a
		// record resets what undo goes back to.
		this.cpfOld = cpf;
				
	}

	@Override
	public void setNome(String nome) {
		((JTextComponent)edtNome.getComponenteEditor()).setText(nome);
		this.nomeOld = nome;
	}

	@Override
	public void setValor(String valor) {
		((JTextComponent)edtValor.getComponenteEditor()).setText(UtilsNumber.getDoubleFormatado(valor));
		this.valorOld = valor;
	}


	/**
	 * Navigation commands are delegated unchanged to the navigation bar.
	 */
	@Override
	public void exibir(EComandos comando, boolean exibir) {
		bnNavegador.exibir(comando, exibir);
	}

	@Override
	public void habilitar(EComandos comando, boolean habilitar) {
		bnNavegador.habilitar(comando, habilitar);
	}

	@Override
	public void setContador(int posicao, int total) {
		bnNavegador.setContador(posicao, total);
	}

	/**
	 * Left empty: the navigation controller is installed by setControlador(IControlador).
	 */
	@Override
	public void setControlador(INavegadorControlador controlador) {
	}

	/**
	 * Asks the controller to validate only when Utils.validarAtributo allows it; the event
	 * argument is not used and callers pass null.
	 */
	private void validar(EAtributos atributo, FocusEvent evento) {        
		if(Utils.validarAtributo()){
			controlador.validar(atributo);
		}
	}

	@Override
	public void exibirErro(RetornoValidacaoDmed retornoValidacao) {        
		try {
			// Raised before focus moves, so a verify call triggered by that move or by the dialog
			// returns true at once. If showing the error throws, the exception is printed and the
			// flag stays set until the next verify clears it.
			exibindoErro = true;

			moverFoco(retornoValidacao.getIdAtributo());

			ExibidorErro.exibir(retornoValidacao);

			exibindoErro = false;

		} catch (Exception e) {
			e.printStackTrace();
		}        
	}

	/**
	 * Records the target before requesting focus; attributes other than the three responsible
	 * fields are recorded but move no focus.
	 */
	private void moverFoco(EAtributos atributo) {
		atributoComFoco = atributo; 

		switch (atributo) {
		case RESP_PGTO_NI:
			edtCpf.requestFocusInWindow();
			break;            
		case RESP_PGTO_NOME:
			edtNome.requestFocusInWindow();
			break;            
		case RESP_PGTO_VALOR:         
			edtValor.requestFocusInWindow();
			break;
		default:
			break;
		}
	}


	/**
	 * Decides whether a field may give up focus: validates the field being left and refuses when
	 * moverFoco has recorded an attribute since the last check.
	 */
	class Verificador extends InputVerifier {

		@Override
		public boolean verify(JComponent input) {
			if (exibindoErro) {
				exibindoErro = false;
				return true;
			}

			// While a menu has focus, leaving the field is allowed without validating.
			if (Utils.isFocoMenu())
				return true;

			// The CPF is validated only while its editor is showing.
			if (input.getName().equals(edtCpf.getComponenteEditor().getName()) && edtCpf.getComponenteEditor().isShowing()) {
				Utils.validarAtributo();
				validar(EAtributos.RESP_PGTO_NI, null);
			
			} else if (input.getName().equals(edtNome.getComponenteEditor().getName())) {                
				JTextComponent comp = (JTextComponent)edtNome.getComponenteEditor();
				// Name text is passed through removerEspacos and written back before validation,
				// so the controller sees the result.
				comp.setText(serpro.dmed.util.UtilitariosString.removerEspacos(comp.getText()));
				validar(EAtributos.RESP_PGTO_NOME, null);
	        
			} else if (input.getName().equals(edtValor.getComponenteEditor().getName())) {
				validar(EAtributos.RESP_PGTO_VALOR, null);
			}

			// Reading and clearing the marker makes a refusal last for one check only; the next
			// attempt to leave the field validates again.
			EAtributos af = atributoComFoco;
			atributoComFoco = null;

			return af == null;
		}
	}

    
	@Override
	public boolean confirmarExclusao() {
		setDefaultFoco();
		// Focus returns to the CPF field first; an answer of 0 from ExibidorPergunta counts as
		// yes, and the message shows the name and the CPF formatted by formataCPF.
		return ExibidorPergunta.exibir(String.format("Confirma a exclus\u00E3o do respons\u00E1vel %s (%s) e dos seus benefici\u00E1rios, se houver?", getNome(), UtilitariosString.formataCPF(getCpf()), edtCpf.getInformacao().getConteudoFormatado())) == 0;
	}
	
	@Override
	public void anexarBeneficiarios(IVisao visao) {
		// The view's getObjeto must return a JPanel; it is added to the grid-laid beneficiaries
		// area.
		pnlBeneficiarios.add((JPanel)visao.getObjeto(), BorderLayout.NORTH);
	}

	@Override
	public boolean isHabilitado(EComandos comando) {
		return bnNavegador.isHabilitado(comando);
	}
	
	@Override
	public void setFocus(EAtributos atributo) {
		// A null attribute is ignored, leaving atributoComFoco untouched.
		if (atributo != null)
			moverFoco(atributo);
	}

	@Override
	public void desfazer() {
		
		// Restoring goes through the setters, which write the same values back into the Old
		// fields, then focus moves to the CPF field.
		this.setCpf(cpfOld);
		this.setNome(nomeOld);
		this.setValor(valorOld);
		
		this.edtCpf.grabFocus();		
	}

	/**
	 * Takes the current field contents as the new restore point; reading through the getters
	 * stores the CPF unmasked and the value as formatted text.
	 */
	public void atualizarOld(){
		
		//Atualiza os old.
		this.cpfOld = getCpf();
		this.nomeOld = getNome();
		this.valorOld = getValor();
		
	}
	
	/**
	 * Forwards to the beneficiaries panel, which anexarBeneficiarios must already have attached as
	 * the first child, otherwise getComponent(0) throws.
	 */
	public void setSaindo(final boolean saindo) {
	    ((BeneficiariosPanel)pnlBeneficiarios.getComponent(0)).setSaindo(saindo);	    	    
	}
	
    
}
