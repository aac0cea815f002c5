/*
 * A Swing form that edits the declarant's header data: the name, the CNES and ANS registrations,
 * an ANS indicator, an optional event date, the responsible CPF and the retification choice with
 * its receipt number. It also hosts an attached filling-responsible view. The controller fills the
 * form through the setters and reads it back through the getters, which strip masks where needed.
 * Each editable field's InputVerifier calls validar, which asks the controller to validate that
 * attribute and returns the declarant's validity, so Swing keeps focus in the field while that
 * result is false. The fechando and exibindoErro flags, shared by fechar, exibirErro and validar,
 * suppress one validation while the panel closes or an error dialog is open. Enter and Tab
 * navigation is routed explicitly through moverFoco.
 */
package serpro.dmed.visao.declarante;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTextField;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.declarante.IDeclaranteControlador;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsData;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.DataPickerPanel;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.responsavelpreenchimento.IResponsavelPreenchimentoVisao;
import serpro.dmed.visao.responsavelpreenchimento.ResponsavelPreenchimentoPanel;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.gui.xbeans.JEditMascara;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Serves both the generic view contract and the declarant view, and getObjeto hands out the panel
 * itself. The controller must be set through setControlador before any field loses focus, because
 * every verifier dereferences it.
 */
public class DeclarantePanel extends JPanel implements IVisao, IDeclaranteVisao  {
	private JXPanel pnlResponsavel;
	private JEditAlfa edtNome;
	private JXTextField txtfldCnpj;
	private JEditMascara edtCnes;
	private JEditMascara edtAns;
	private JDmedEditCPF edtResponsavelCnpj;
	private JEditMascara edtNRecibo;
	private JRadioButton rdbtnSim;
	private JRadioButton rdbtnNo;
	private JRadioButton rdbtnAnsSim;
	private JRadioButton rdbtnAnsNo;
	private JXLabel lblSituacaoEspecial;
	private JXLabel lblTipoDeclarante;
	private IDeclaranteControlador controlador;
	private JXPanel pnlCnesAns;
	private JXPanel pnlCnes;
	private JXPanel pnlAns;
	private JXPanel pnlDtEvento;
	private JXPanel pnlIndicadorAns;
	/**
	 * Set by fechar so that a verifier run during teardown skips the controller call. validar
	 * clears it again after one verification.
	 */
	private boolean fechando;
	/**
	 * True while an error dialog is shown. validar skips the controller call when it is set, so
	 * moving focus to the offending field does not revalidate and open a second dialog.
	 */
	private boolean exibindoErro;
	/**
	 * Holds the last attribute passed to validar, or DMED_NOME after abrir. Callers read it
	 * through getAtributoAtual.
	 */
	private EAtributos atributoAtual;		
	/**
	 * Read once at construction from the os.name system property. exibirErro moves focus to the
	 * failing field before the dialog only when this is true.
	 */
	private boolean isWindows = System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
	private DataPickerPanel dataEventoPanel;
	/**
	 * Mirrors the visibility of the ANS indicator panel and starts false. getIndicadorPossuiAns
	 * returns an empty string while it is false.
	 */
	private boolean exibirANS;
	
	/**
	 * Builds the whole form once and wires navigation and validation here. Moving panels around in
	 * the layout does not change where Enter or Tab lead, because each target is chosen in a
	 * listener.
	 */
	public DeclarantePanel() {
		setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("600px:grow"),
				ColumnSpec.decode("10dlu"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("16px"),
				RowSpec.decode("1dlu"),
				RowSpec.decode("2px"),
				RowSpec.decode("10dlu"),
				RowSpec.decode("14px"),
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.MIN_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("top:default"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),}));

		JXLabel lblDeclaranteInformaes = new JXLabel();
		AplicarTema.label(lblDeclaranteInformaes);
		lblDeclaranteInformaes.setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_PAINEL));
		lblDeclaranteInformaes.setText("Declarante - Informações");
		// FormLayout constraints read column, row, horizontal and vertical alignment. Rows 2 to 12
		// of the outer grid hold the title, separator, section label, information panel, header
		// panel and responsible panel.
		add(lblDeclaranteInformaes, "2, 2, fill, top");
		
		JSeparator separator = new JSeparator();
		add(separator, "2, 4, fill, top");
		
		JXLabel lblInformaesDoDeclarante = new JXLabel();
		AplicarTema.label(lblInformaesDoDeclarante);
		lblInformaesDoDeclarante.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblInformaesDoDeclarante.setText("Informações do declarante");
		add(lblInformaesDoDeclarante, "2, 6, fill, top");
		
		JXPanel pnlInformacoes = new JXPanel();
		AplicarTema.painel(pnlInformacoes, true);
		add(pnlInformacoes, "2, 8, fill, top");
		pnlInformacoes.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("100dlu"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("left:4dlu"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("1dlu"),
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),}));
		
		JXLabel lblCnpj = new JXLabel();
		lblCnpj.setText("CNPJ");
		pnlInformacoes.add(lblCnpj, "2, 2");
		
		JXLabel lblNomeEmpresarial = new JXLabel();
		lblNomeEmpresarial.setText("Nome empresarial");
		pnlInformacoes.add(lblNomeEmpresarial, "4, 2");
		
		// Shows the CNPJ passed to setCnpj. It is neither editable nor focusable, so it is skipped
		// in focus traversal and needs no verifier.
		txtfldCnpj = new JXTextField();
		txtfldCnpj.setEditable(false);
		txtfldCnpj.setFocusable(false);
		txtfldCnpj.setToolTipText("");
		txtfldCnpj.setHorizontalAlignment(SwingConstants.CENTER);
		pnlInformacoes.add(txtfldCnpj, "2, 4, fill, default");
		
		edtNome = new JEditAlfa();
		edtNome.setaFoco(true);
		edtNome.setPerdeFocoComEnter(true); 
		edtNome.setValidar(false);
		// The editor's document is replaced by a JTextFieldLimit built from the same maximum, so
		// the document itself caps typed or pasted text at 150 characters.
		edtNome.setMaxChars(150);
		((JTextField) edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(edtNome.getMaxChars()));
		edtNome.setButtonMensagem(null);
		((JTextComponent) edtNome.getComponenteEditor()).setInputVerifier(new InputVerifier() {					
			// Replaces the text with the result of removerEspacos before validating, so the
			// controller and getNome see the cleaned value. Returning false keeps focus in the
			// name field.
			public boolean verify(JComponent input) {
				final JTextComponent comp = (JTextComponent)edtNome.getComponenteEditor();
				comp.setText(UtilitariosString.removerEspacos(comp.getText()));
				return validar(EAtributos.DMED_NOME);
			}
		});
		pnlInformacoes.add(edtNome, "4, 4, 4, 1");
		
		JSeparator separatorNome = new JSeparator();
		pnlInformacoes.add(separatorNome, "2, 6, 6, 1");
		
		JXLabel lblDeclaraoDeSituao = new JXLabel();
		lblDeclaraoDeSituao.setText("Declaração de situação especial");
		pnlInformacoes.add(lblDeclaraoDeSituao, "2, 8, 3, 1");
		
		// Starts as "Não"; setSituacaoEspecial replaces the text with whatever the controller
		// supplies.
		lblSituacaoEspecial = new JXLabel();
		lblSituacaoEspecial.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblSituacaoEspecial.setText("Não");
		pnlInformacoes.add(lblSituacaoEspecial, "6, 8");
		
		// Stays hidden until exibirDtEvento(true) and holds the event date picker.
		pnlDtEvento = new JXPanel();
		pnlInformacoes.add(pnlDtEvento, "2 , 10");
		pnlDtEvento.setVisible(false);
		AplicarTema.painel(pnlDtEvento, false);
		pnlDtEvento.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("1dlu"),
				ColumnSpec.decode("max(53dlu;default):grow"),
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("default:grow"),}));
		
		dataEventoPanel = new DataPickerPanel("Data do evento");
		// Uses the same validation hook as the other fields, keyed on DMED_DATA_EVENTO.
		dataEventoPanel.getEditData().setInputVerifier(new InputVerifier() {					
			public boolean verify(JComponent input) {
				return validar(EAtributos.DMED_DATA_EVENTO);
			}
		});
        // With focus traversal keys disabled, Tab and Shift+Tab arrive as ordinary key events,
        // which the listener below turns into explicit focus moves.
        dataEventoPanel.getEditData().setFocusTraversalKeysEnabled(false);
		dataEventoPanel.getEditData().addKeyListener(new KeyAdapter(){
         public void keyPressed( KeyEvent e ){

            // Shift+Tab returns to the name. Tab goes to CNES when its panel is visible and to ANS
            // otherwise, since a hidden CNES editor could not take focus.
            if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_TAB) {
                moverFoco(EAtributos.DMED_NOME);
            }else if (e.getKeyCode() == KeyEvent.VK_TAB) {
                if(pnlCnes.isVisible()){
                    moverFoco(EAtributos.DMED_CNES);
                }else{
                    moverFoco(EAtributos.DMED_ANS);
                }
            }else{
                super.keyPressed(e);
            }
         }
         
         // Enter acts on key release and makes the same CNES-or-ANS choice as Tab.
         public void keyReleased(KeyEvent e){
             if (e.getKeyCode()==KeyEvent.VK_ENTER){
                 if(pnlCnes.isVisible()){
                    moverFoco(EAtributos.DMED_CNES);
                }else{
                    moverFoco(EAtributos.DMED_ANS);
                }
             }else{
                 super.keyReleased(e);
             }
         }
        });
        // While the date editor owns focus, every component inside the picker panel has
        // verifyInputWhenFocusTarget turned off. Clicking the picker's own parts therefore does
        // not run the editor's verifier. Losing focus turns the check back on.
        dataEventoPanel.getEditData().addFocusListener(new FocusAdapter(){
            public void focusGained(
                FocusEvent e) {
                verifyInputWhenFocusTarget(dataEventoPanel,false);
                super.focusGained(e);
                }
            public void focusLost(
                FocusEvent e) {
                verifyInputWhenFocusTarget(dataEventoPanel,true);
                super.focusLost(e);

                }
        });
		pnlDtEvento.add(dataEventoPanel, "2, 1, fill, fill");	
		
		JSeparator separatorTipoDeclarante = new JSeparator();
		pnlInformacoes.add(separatorTipoDeclarante, "2, 12, 6, 1");
		
		// setTipoDeclarante replaces this fixed text.
		lblTipoDeclarante = new JXLabel();
		lblTipoDeclarante.setText("Operadora de plano prívado de assistência à saúde e prestador de serviço à saúde");
		pnlInformacoes.add(lblTipoDeclarante, "2, 14, 3, 1");
		
		JXLabel lblSim = new JXLabel();
		lblSim.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblSim.setText("Sim");
		pnlInformacoes.add(lblSim, "6, 14");
		
		// Holds the CNES, ANS and ANS indicator panels, added without constraints. exibirCnes,
		// exibirAns and exibirIndicadorAns each show or hide one child.
		pnlCnesAns = new JXPanel();
		AplicarTema.painel(pnlCnesAns, false);
		pnlInformacoes.add(pnlCnesAns, "1, 16, 7, 1, left, fill");
		
		pnlCnes = new JXPanel();
		AplicarTema.painel(pnlCnes, false);
		pnlCnesAns.add(pnlCnes);
		pnlCnes.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("120px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("14px"),
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,}));
		
		JXLabel lblCnes = new JXLabel();
		lblCnes.setText("CNES");
		pnlCnes.add(lblCnes, "2, 2, left, top");
		
		edtCnes = new JEditMascara();
		edtCnes.setName("CNES");
		edtCnes.setPerdeFocoComEnter(true);
		edtCnes.setValidar(false);
		edtCnes.setButtonMensagem(null);
		// The mask and the valid characters restrict input; getCnes strips the mask before
		// returning the value.
		edtCnes.setMascara("******-*");
		edtCnes.setCaracteresValidos("0123456789 ");
		((JTextComponent) edtCnes.getComponenteEditor()).setInputVerifier(new InputVerifier() {					
			public boolean verify(JComponent input) {
				return validar(EAtributos.DMED_CNES);
			}
		});
		pnlCnes.add(edtCnes, "2, 4");
		
		pnlAns = new JXPanel();
		AplicarTema.painel(pnlAns, false);
		pnlCnesAns.add(pnlAns);
		pnlAns.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("120px:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.LINE_GAP_ROWSPEC,
				RowSpec.decode("14px"),
				FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblRegistroAns = new JXLabel();
		lblRegistroAns.setText("Registro ANS");
		pnlAns.add(lblRegistroAns, "2, 2, left, top");
		
		
		// Made editable up front because Sim starts selected and the ANS listener only reacts to
		// later changes.
		edtAns = new JEditMascara();
		((JTextComponent) edtAns.getComponenteEditor()).setEditable(true);
		((JTextComponent) edtAns.getComponenteEditor()).setInputVerifier(new InputVerifier() {					
			public boolean verify(JComponent input) {
				return validar(EAtributos.DMED_ANS);
			}
		});		
		edtAns.setButtonMensagem(null);		
		edtAns.setPerdeFocoComEnter(true);
		edtAns.setValidar(false);
		edtAns.setMascara("*****-*");
		edtAns.setCaracteresValidos("0123456789 ");
		pnlAns.add(edtAns, "2, 4");

		// Hidden until exibirIndicadorAns(true), which also sets exibirANS.
		pnlIndicadorAns = new JXPanel();
		pnlIndicadorAns.setVisible(false);
		AplicarTema.painel(pnlIndicadorAns, false);		
		pnlCnesAns.add(pnlIndicadorAns);
		pnlIndicadorAns.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("left:105dlu"),
				ColumnSpec.decode("max(28dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(28dlu;default)"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
				RowSpec.decode("bottom:14px:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		JXLabel lblRegistroPossuiAns = new JXLabel();
		lblRegistroPossuiAns.setText("Declarante possui registro ANS ");
		pnlIndicadorAns.add(lblRegistroPossuiAns, "1, 4, 1, 2, default, bottom");

		rdbtnAnsSim = new JRadioButton("Sim");
        // Binding Enter to an action that does nothing consumes the key press at this button, so
        // it is not passed on to bindings of enclosing components. The release listener below then
        // moves focus.
        rdbtnAnsSim.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "pressionouEnter");
        rdbtnAnsSim.getActionMap().put("pressionouEnter", new AbstractAction("pressionouEnter"){
            public void actionPerformed(ActionEvent evt) {
            }
        });
		rdbtnAnsSim.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent ke) {
		        // Enter on Sim skips the No button and jumps to the responsible CPF field.
		        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
		        		moverFoco(EAtributos.DMED_RESPONSAVEL_CPJ);
		        }
		    }
		});		
		AplicarTema.componente(rdbtnAnsSim);
		pnlIndicadorAns.add(rdbtnAnsSim, "2, 3, 1, 3, left, bottom");

		rdbtnAnsNo = new JRadioButton("Não");
		rdbtnAnsNo.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent ke) {
		        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
		            // Enter on No moves to the next component in the focus traversal order.
		            rdbtnAnsNo.transferFocus();
		        }
		    }
		});		
		rdbtnAnsNo.setName("rdbtnAnsNo");
		AplicarTema.componente(rdbtnAnsNo);
		pnlIndicadorAns.add(rdbtnAnsNo, "4, 3, 1, 3, left, bottom");

		final ButtonGroup groupAns = new ButtonGroup();
		groupAns.add(rdbtnAnsSim);
		groupAns.add(rdbtnAnsNo);
		// Sim is selected before its item listener is attached, so this initial selection fires no
		// handled event.
		rdbtnAnsSim.setSelected(true);
		
		// Choosing No locks the ANS editor and clears its content, so getAns then returns no
		// registration. Choosing Sim again unlocks the editor but does not bring back the cleared
		// value.
		rdbtnAnsSim.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent event) {
				int state = event.getStateChange();
				if (state == ItemEvent.SELECTED) {
					((JTextComponent) edtAns.getComponenteEditor()).setEditable(true);
					((JTextComponent) edtAns.getComponenteEditor()).setFocusable(true);
				} else if (state == ItemEvent.DESELECTED) {
					((JTextComponent) edtAns.getComponenteEditor()).setEditable(false);
					((JTextComponent) edtAns.getComponenteEditor()).setFocusable(false);
					edtAns.getInformacao().setConteudo("");
				}
			}
		});
		
		JXPanel pnlCabecalho = new JXPanel();
		add(pnlCabecalho, "2, 10, fill, top");
		pnlCabecalho.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));
		
		JXLabel lblResponsvelPeranteO = new JXLabel();
		AplicarTema.label(lblResponsvelPeranteO);
		lblResponsvelPeranteO.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblResponsvelPeranteO.setText("Responsável perante o CNPJ");
		pnlCabecalho.add(lblResponsvelPeranteO, "1, 2, 2, 1");
		
		JXLabel lblRetificadora = new JXLabel();
		AplicarTema.label(lblRetificadora);
		lblRetificadora.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblRetificadora.setText("Retificadora");
		pnlCabecalho.add(lblRetificadora, "4, 2");
		
		JXPanel pnlRespCnpj = new JXPanel();
		AplicarTema.painel(pnlRespCnpj, true);
		pnlCabecalho.add(pnlRespCnpj, "1, 4, 2, 1, fill, fill");
		pnlRespCnpj.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(120dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));

		JXLabel lblCpf = new JXLabel();
		lblCpf.setText("CPF");
		pnlRespCnpj.add(lblCpf, "2, 2");

		// getResponsavelCnpj returns this field's text with the mask removed.
		edtResponsavelCnpj = new JDmedEditCPF();		
		edtResponsavelCnpj.setCaracteresValidos("0123456789 ");
		edtResponsavelCnpj.setPerdeFocoComEnter(true);
		edtResponsavelCnpj.setValidar(false);
		edtResponsavelCnpj.setButtonMensagem(null);
		((JTextComponent)edtResponsavelCnpj.getComponenteEditor()).setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent input) {
				return validar(EAtributos.DMED_RESPONSAVEL_CPJ);
			}
		});
		pnlRespCnpj.add(edtResponsavelCnpj, "2, 4");

		JXPanel pnlRetificadora = new JXPanel();
		AplicarTema.painel(pnlRetificadora, true);
		pnlCabecalho.add(pnlRetificadora, "4, 4, 3, 1, fill, fill");
		pnlRetificadora.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.NARROW_LINE_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		rdbtnSim = new JRadioButton("Sim");
        rdbtnSim.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "pressionouEnter");
        rdbtnSim.getActionMap().put("pressionouEnter", new AbstractAction("pressionouEnter"){
            public void actionPerformed(ActionEvent evt) {
            }
        });        
		rdbtnSim.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent ke) {
		        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
		        		// With Sim selected, Enter goes to the receipt number; otherwise it goes
		        		// into the attached responsible panel. That path needs anexarResponsavel
		        		// to have run first, because getComponent(0) on an empty pnlResponsavel
		        		// throws.
		        		if (rdbtnSim.isSelected()) {
		        			edtNRecibo.requestFocusInWindow();
		        		} else {
		        			ResponsavelPreenchimentoPanel panel = (ResponsavelPreenchimentoPanel) pnlResponsavel.getComponent(0);
		        			panel.moverFoco(EAtributos.RESP_CPF);
		        		}
		        }
		    }
		});		
		AplicarTema.componente(rdbtnSim);
		pnlRetificadora.add(rdbtnSim, "2, 2, 1, 3");

		rdbtnNo = new JRadioButton("Não");
		rdbtnNo.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent ke) {
		        if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
		        		// Enter on No follows the normal traversal order instead of a fixed
		        		// target.
		        		rdbtnNo.transferFocus();
		        }
		    }
		});		
		rdbtnNo.setName("rdbtnNo");
		AplicarTema.componente(rdbtnNo);
		pnlRetificadora.add(rdbtnNo, "4, 2, 1, 3");

		final ButtonGroup group = new ButtonGroup();
		group.add(rdbtnSim);
		group.add(rdbtnNo);
		// Selected before the item listener at the end of the constructor exists. No warning
		// appears at construction, and the receipt editor stays non-editable until the selection
		// changes or setRetificadora runs.
		rdbtnSim.setSelected(true);

		JXLabel lblNmeroDoRecibo = new JXLabel();
		lblNmeroDoRecibo.setText("Número do recibo de entrega");
		pnlRetificadora.add(lblNmeroDoRecibo, "6, 2");

		// getNRecibo returns this text raw, mask characters included, unlike the CNES, ANS and CPF
		// getters.
		edtNRecibo = new JEditMascara();
		((JTextComponent) edtNRecibo.getComponenteEditor()).setEditable(false);
		((JTextComponent) edtNRecibo.getComponenteEditor()).setInputVerifier(new InputVerifier() {					
			public boolean verify(JComponent input) {
				return validar(EAtributos.DMED_NRECIBO);
			}
		});
		edtNRecibo.setCaracteresValidos("0123456789 ");
		edtNRecibo.setMascara("************");
		edtNRecibo.setPerdeFocoComEnter(true);
		edtNRecibo.setValidar(false);
		edtNRecibo.setButtonMensagem(null);
		pnlRetificadora.add(edtNRecibo, "6, 4");

		pnlResponsavel = new JXPanel();
		// Filled by anexarResponsavel; the BorderLayout places the attached view at its top.
		add(pnlResponsavel, "1, 12, 3, 1, fill, fill");
		pnlResponsavel.setLayout(new BorderLayout(0, 0));

		rdbtnSim.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent event) {
				int state = event.getStateChange();
				// Each change to Sim unlocks the receipt editor and shows the warning through
				// ExibidorErro. Each change to No locks the editor and clears the receipt, so a
				// non-retifying declaration carries no receipt number.
				if (state == ItemEvent.SELECTED) {
					((JTextComponent) edtNRecibo.getComponenteEditor()).setEditable(true);
					((JTextComponent) edtNRecibo.getComponenteEditor()).setFocusable(true);
					ExibidorErro.exibir(new RetornoValidacao(
							"A declaração retificadora substitui INTEGRALMENTE os dados da declaração enviada anteriormente. A retificadora deverá conter todas as informações solicitadas na \ndeclaração, seja de prestação de serviços e/ou referentes aos associados nos planos de saúde. Verifique e proceda a retificação com segurança.",
							(byte) 2));
				} else if (state == ItemEvent.DESELECTED) {
					((JTextComponent) edtNRecibo.getComponenteEditor()).setEditable(false);
					((JTextComponent) edtNRecibo.getComponenteEditor()).setFocusable(false);
					edtNRecibo.getInformacao().setConteudo("");
				}
			}
		});		
	}
	
	/**
	 * Resets the current attribute and the error flag when the view opens; fechando is left for
	 * validar to clear.
	 */
	@Override
	public void abrir() {
		setAtributoAtual(EAtributos.DMED_NOME);
		setExibindoErro(false);
	}

	@Override
	public void fechar() {
		// The flag is set before removeAll so that any verifier run while components are removed
		// skips the controller.
		fechando = true;
		removeAll();
		setVisible(false);
	}
	
	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		this.controlador = (IDeclaranteControlador) controlador;
	}
	
	@Override
	public IDeclaranteControlador getControlador() {
		return controlador;
	}

	@Override
	public void anexarResponsavel(IResponsavelPreenchimentoVisao responsavelVisao) {
		// The responsible view's getObjeto must return a JPanel. That panel is added at the top,
		// and the view receives this panel through setDeclaranteVisao.
		pnlResponsavel.add((JPanel)((IVisao)responsavelVisao).getObjeto(), BorderLayout.NORTH);
		responsavelVisao.setDeclaranteVisao(this);
	}

	@Override
	public String getNome() {
		return ((JTextComponent) edtNome.getComponenteEditor()).getText();
	}

	@Override
	public String getCnes() {
		// Returns the typed CNES with the mask removed by retiraMascara; getAns and
		// getResponsavelCnpj below work the same way.
		return UtilitariosString.retiraMascara(((JTextComponent) edtCnes.getComponenteEditor()).getText());
	}

	@Override
	public String getAns() {
		return UtilitariosString.retiraMascara(((JTextComponent) edtAns.getComponenteEditor()).getText());
	}

	@Override
	public String getResponsavelCnpj() {
		return UtilitariosString.retiraMascara(((JTextComponent)edtResponsavelCnpj.getComponenteEditor()).getText());
	}

	@Override
	public String getNRecibo() {
		return ((JTextComponent) edtNRecibo.getComponenteEditor()).getText();
	}
	
	/**
	 * Encodes the retification choice as "S" when Sim is selected and "N" otherwise.
	 */
	@Override
	public String getRetificadora() {
		return rdbtnSim.isSelected() ? "S" : "N";
	}

	@Override
	public void setCnpj(String cnpj) {
		// Display only; nothing else in this panel reads the CNPJ back.
		txtfldCnpj.setText(cnpj);
	}

	@Override
	public void setCnes(String cnes) {
		edtCnes.getInformacao().setConteudo(cnes);
	}

	@Override
	public void setAns(String ans) {
		edtAns.getInformacao().setConteudo(ans);
	}

	@Override
	public void setResponsavelCnpj(String responsavelCnpj) {
		edtResponsavelCnpj.getInformacao().setConteudo(responsavelCnpj);
	}

	@Override
	public void setNRecibo(String nRecibo) {
		edtNRecibo.getInformacao().setConteudo(nRecibo);		
	}
	
	@Override
	public void setNome(String nome) {
		edtNome.getInformacao().setConteudo(nome);		
	}	

	/**
	 * Any value other than "S" selects No, and a null argument throws at equals. Switching from No
	 * to Sim fires the item listener, so the warning also appears when the controller loads a
	 * retifying declaration. Editability is set directly as well, which covers an unchanged
	 * selection that fires no event.
	 */
	@Override
	public void setRetificadora(String retificadora) {
		if (retificadora.equals("S")) {
			rdbtnSim.setSelected(true);
			((JTextComponent) edtNRecibo.getComponenteEditor()).setEditable(true);
		} else {
			rdbtnNo.setSelected(true);
			((JTextComponent) edtNRecibo.getComponenteEditor()).setEditable(false);
		}
	}
	
	@Override
	public void setSituacaoEspecial(String situacaoEspecial) {
		lblSituacaoEspecial.setText(situacaoEspecial);
	}

	@Override
	public void setTipoDeclarante(String tipoDeclarante) {
		lblTipoDeclarante.setText(tipoDeclarante);
	}

	/**
	 * Attributes with no case here are ignored, and focus stays where it is.
	 */
	@Override
	public void moverFoco(EAtributos informacao) {
		switch (informacao) {
			case DMED_NOME: {
				edtNome.requestFocusInWindow();
				break;
			}
			case DMED_CNES: {
				edtCnes.requestFocusInWindow();
				break;
			}
			case DMED_ANS: {
				edtAns.requestFocusInWindow();
				break;
			}
			case DMED_NRECIBO: {
				edtNRecibo.requestFocusInWindow();
				break;
			}
			case DMED_RESPONSAVEL_CPJ: {
				edtResponsavelCnpj.requestFocusInWindow();
				break;
			}
			case DMED_DATA_EVENTO: {
				dataEventoPanel.getEditData().requestFocusInWindow();
				break;
			}
		}
	}
	
	/**
	 * exibindoErro stays true during the dialog, so a verifier triggered by the focus move skips
	 * revalidation. If anything throws, the flag stays true and the exception is only printed. The
	 * next validar call then skips the controller once before clearing the flag.
	 */
	@Override
	public void exibirErro(RetornoValidacaoDmed retornoValidacao) {
		try {
			exibindoErro = true;
			if (isWindows) {
				moverFoco(retornoValidacao.getIdAtributo());
			}
			ExibidorErro.exibir(retornoValidacao);
			exibindoErro = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by every field verifier. It records the attribute and asks the controller to validate
	 * it unless the panel is closing or showing an error. It then clears both flags, so each flag
	 * suppresses at most one validation. The result comes from
	 * controlador.getDeclarante().isValido() rather than from this attribute alone, and false
	 * makes Swing keep focus in the field being left.
	 */
	private boolean validar(EAtributos atributo) {
		setAtributoAtual(atributo);
		if (!fechando && !exibindoErro) {
			controlador.validar(atributo);
		}
		exibindoErro = false;
		fechando = false;
		return controlador.getDeclarante().isValido();
	}

	@Override
	public void exibirAns(boolean exibir) {
		pnlAns.setVisible(exibir);
	}

	@Override
	public void exibirCnes(boolean exibir) {
		pnlCnes.setVisible(exibir);
	}

	@Override
	public void exibirDtEvento(boolean exibir) {
		pnlDtEvento.setVisible(exibir);
	}

	@Override
	public String getDtEvento() {
		// Strips the picker's mask and passes the remaining digits through Utils.inverterData
		// before returning them.
		String de = UtilitariosString.retiraMascara(dataEventoPanel.getDataStr());
		return Utils.inverterData(de);
	}

	@Override
	public void setDtEvento(String dtEvento) {
		// The string is converted by UtilsData.strToDate before it reaches the picker.
		dataEventoPanel.setData(UtilsData.strToDate(dtEvento));
	}

	@Override
	public void setDefaultFoco() {
		edtNome.requestFocusInWindow();
	}
	
	/**
	 * Limits the calendar to the declarant's calendar year, read from the controller, which must
	 * already be set. For year Y, "01/01/Y" and "12/31/Y" are parsed with the month-first pattern
	 * and become the lower and upper bounds, and the view opens on the first day. On a parse
	 * failure, bounds not yet set in this call keep their earlier values.
	 */
	@Override
	public void setPeriodoDataEvento() {
		try{
			final String anoCalendario = controlador.getDeclarante().getAnoCalendario().toString();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			getDataEventoPanel().getDatePicker().getMonthView().setLowerBound(new Date(simpleDateFormat.parse("01/01/" + anoCalendario).getTime()));
			getDataEventoPanel().getDatePicker().getMonthView().setUpperBound(new Date(simpleDateFormat.parse("12/31/" + anoCalendario).getTime()));
	        getDataEventoPanel().getDatePicker().getMonthView().setFirstDisplayedDay(
	                new Date(simpleDateFormat.parse("01/01/" + anoCalendario).getTime()));
		}catch (ParseException e){
			
		}
	}

	public DataPickerPanel getDataEventoPanel() {
		return dataEventoPanel;
	}

	@Override
	public boolean isExibindoErro() {
		return exibindoErro;
	}

	@Override
	public void setExibindoErro(boolean status) {
		exibindoErro = status;
	}

	@Override
	public EAtributos getAtributoAtual() {
		return atributoAtual;
	}

	@Override
	public void setAtributoAtual(EAtributos atributo) {
		atributoAtual = atributo;
	}
	
	/**
	 * Also records the flag that getIndicadorPossuiAns reads.
	 */
	@Override
	public void exibirIndicadorAns(boolean exibir) {
		pnlIndicadorAns.setVisible(exibir);
		exibirANS = exibir;
	}

	@Override
	public String getIndicadorPossuiAns() {
		if(exibirANS){
			return rdbtnAnsSim.isSelected() ? "S" : "N";
		}
		return "";
	}

	@Override
	public void setIndicadorPossuiAns(String indicadorAns) {
		// Any value other than "S" selects No. Editability is set explicitly because setSelected
		// fires no event when the choice is unchanged. Switching from Sim to No also clears the
		// ANS content through the item listener.
		if (indicadorAns.equals("S")) {
			rdbtnAnsSim.setSelected(true);
			habilitarRegistroANS(true);
		} else {
			rdbtnAnsNo.setSelected(true);
			habilitarRegistroANS(false);
		}
	}

	/**
	 * Locks or unlocks the ANS editor without touching its content.
	 */
	private void habilitarRegistroANS(boolean habilitar) {
		((JTextComponent) edtAns.getComponenteEditor()).setEditable(habilitar);
		((JTextComponent) edtAns.getComponenteEditor()).setFocusable(habilitar);
	}
	
    /**
     * Sets the flag on every descendant JComponent by recursing into each child container; the
     * container passed in is itself left unchanged.
     */
    private static void verifyInputWhenFocusTarget(
    Container container,boolean enable) {

    //Get all of the components in the container.   
    Component[] components = container.getComponents();

    for (Component component : components) {

        if (component instanceof javax.swing.JComponent) { 
            ((javax.swing.JComponent) component).setVerifyInputWhenFocusTarget(enable);
        }

        if (component instanceof java.awt.Container) {
            verifyInputWhenFocusTarget((java.awt.Container) component,enable);
        }
    }
}
}
