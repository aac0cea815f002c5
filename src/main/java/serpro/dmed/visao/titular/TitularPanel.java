/*
 * Swing view for a health-plan holder: it edits the holder's CPF, name and amount paid in the
 * year, hosts a navigation bar and an area for a dependents view. A shared InputVerifier runs when
 * an editor loses focus and asks the controller to validate that attribute. The controller reports
 * problems through exibirErro, which moves focus to the bad field. Two fields, exibindoErro and
 * atributoComFoco, carry state between exibirErro, moverFoco and the verifier. The setters record
 * each value as an undo point that desfazer restores and atualizarOld refreshes. setControlador
 * must be called before any field can lose focus, since validation calls the controller.
 */
package serpro.dmed.visao.titular;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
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
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsNumber;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.componentes.JdBarraNavegacao;
import serpro.dmed.visao.componentes.dndcalculadora.ValorTransferHandler;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;
import serpro.ppgd.negocio.util.UtilitariosString;

public class TitularPanel extends JPanel implements IVisao, ITitularVisao,
    INavegadorVisao
{
  /**
   * Assigned only in setControlador; validar calls it, so it must be set before the first focus
   * change.
   */
  private ITitularControlador controlador;
  private JDmedEditCPF edtCpf;
  private JEditAlfa edtNome;
  private JEditValor edtValor;

  /**
   * Every INavegadorVisao call on this panel is passed on to this bar.
   */
  private JdBarraNavegacao bnNavegador;
  /**
   * Set by exibirErro before focus moves; the verifier reads it once, clears it and lets focus
   * leave without validating again.
   */
  private boolean exibindoErro;
  private JXPanel pnlDependentes;
  private JXPanel pnlTitular;

  /**
   * Written by moverFoco and read-and-cleared by the verifier, which keeps focus in the field
   * whenever this was set since its last run.
   */
  private IObjetoNegocio.EAtributos atributoComFoco;
  /**
   * Undo points for desfazer, written by the setters and by atualizarOld.
   */
  private String cpfOld;
  private String nomeOld;
  private String valorOld;

  public TitularPanel()
  {
    // Outer grid: column 2 holds everything, and rows 2, 4, 6, 8, 10 and 12 carry the title,
    // separator, holder label, holder panel, dependents label and dependents panel; only row 12
    // grows with the window.
    setLayout(new FormLayout(new ColumnSpec[] {FormSpecs.RELATED_GAP_COLSPEC, 
    ColumnSpec.decode("581px:grow"), FormSpecs.RELATED_GAP_COLSPEC, 
    ColumnSpec.decode("1dlu")}, new RowSpec[] {FormSpecs.RELATED_GAP_ROWSPEC, 
    RowSpec.decode("14px"), FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC, 
    RowSpec.decode("2px"), FormSpecs.RELATED_GAP_ROWSPEC, 
    RowSpec.decode("14px"), FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC, 
    FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, 
    RowSpec.decode("14px"), FormSpecs.RELATED_GAP_ROWSPEC, 
    RowSpec.decode("86px:grow"), FormSpecs.RELATED_GAP_ROWSPEC}));
    // A single verifier serves all three editors and tells them apart by component name, so the
    // names given below must stay distinct.
    Verificador verificador = new Verificador();
    JXLabel lblTitulo = new JXLabel();
    AplicarTema.label(lblTitulo);
    lblTitulo.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
    lblTitulo.setText("Operadora de plano de assist\u00eancia \u00e0 sa\u00fade - Titular/Dependentes");
    add(lblTitulo, "2, 2, fill, top");
    JSeparator separator = new JSeparator();
    add(separator, "2, 4, fill, top");
    JXLabel lblTitularPlano = new JXLabel();
    lblTitularPlano.setForeground(Theme.sub8Color.getColor());
    lblTitularPlano.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
    lblTitularPlano.setText("Titular do plano de sa\u00fade");
    add(lblTitularPlano, "2, 6, fill, top");
    this.pnlTitular = new JXPanel();
    pnlTitular.setName("pnlTitular");
    configurar(pnlTitular);
    add(pnlTitular, "2, 8, fill, fill");
    // Inner grid: CPF and name sit in column 2, the navigation bar spans columns 22 to 24 and rows
    // 1 to 3, and the value label and editor use column 24.
    pnlTitular.setLayout(new FormLayout(new ColumnSpec[] 
    {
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
      ColumnSpec.decode("65dlu"), 
      FormSpecs.RELATED_GAP_COLSPEC, 
      ColumnSpec.decode("1dlu")},
      new RowSpec[]
      {
        RowSpec.decode("11dlu:grow"), 
        RowSpec.decode("1dlu"), 
        RowSpec.decode("top:default"), 
        FormSpecs.RELATED_GAP_ROWSPEC, 
        RowSpec.decode("max(13dlu;default)"),
        RowSpec.decode("1dlu"), 
        RowSpec.decode("fill:default"), 
        FormSpecs.RELATED_GAP_ROWSPEC, 
        RowSpec.decode("max(1dlu;default)")
      }));
    JXLabel lblCpf = new JXLabel();
    lblCpf.setText("CPF");
    pnlTitular.add(lblCpf, "2, 1, default, center");
    this.edtCpf = new JDmedEditCPF();
    // Enter moves focus on, so pressing it also triggers the verifier.
    edtCpf.setPerdeFocoComEnter(true);
    edtCpf.getComponenteEditor().setInputVerifier(verificador);
    edtCpf.getComponenteEditor().setName("edtCpf");
    JPanel panel_1 = new JPanel();
    panel_1.setBackground(Theme.sub6Color.getColor());
    pnlTitular.add(panel_1, "22, 1, 3, 3, right, fill");
    this.bnNavegador = new JdBarraNavegacao();
    bnNavegador.setToolTipPesquisar("Pesquisar titular/dependente");
    panel_1.add(bnNavegador);
    // The editor's own checking is off; validation goes only through the verifier and the
    // controller.
    edtCpf.setValidar(false);
    edtCpf.setButtonMensagem(null);
    pnlTitular.add(edtCpf, "2, 3, fill, default");
    JXLabel lblNome = new JXLabel();
    lblNome.setText("Nome");
    pnlTitular.add(lblNome, "2, 5");
    JXLabel lblValorPagoNo = new JXLabel();
    lblValorPagoNo.setText("<html>Valor pago no ano<br>referente ao titular</html>");
    pnlTitular.add(lblValorPagoNo, "24, 4, 1, 2");
    this.edtNome = new JEditAlfa();
    // The JTextFieldLimit document caps typed or pasted text at this 60-character maximum.
    edtNome.setMaxChars(60);
    ((JTextField) edtNome.getComponenteEditor()).setDocument(
        new JTextFieldLimit(edtNome.getMaxChars()));
    edtNome.setValidar(false);
    edtNome.setPerdeFocoComEnter(true);
    edtNome.setButtonMensagem(null);
    edtNome.getComponenteEditor().setInputVerifier(verificador);
    edtNome.getComponenteEditor().setTransferHandler(new ValorTransferHandler());
    edtNome.getComponenteEditor().setName("edtNome");
    pnlTitular.add(edtNome, "2, 7, 21, 1, fill, default");
    this.edtValor = new JEditValor();
    ((Valor) edtValor.getInformacao()).setMaximoDigitosParteInteira(7);
    ((Valor) edtValor.getInformacao()).setCasasDecimais(2);
    edtValor.setPerdeFocoComEnter(true);
    edtValor.setValidar(false);
    edtValor.setButtonMensagem(null);
    edtValor.getComponenteEditor().setInputVerifier(verificador);
    edtValor.getComponenteEditor().setName("edtValor");
    ((JTextField) edtValor.getComponenteEditor()).setDragEnabled(true);
    ((JTextField) edtValor.getComponenteEditor()).setTransferHandler(
        new ValorTransferHandler());
    edtValor.setInputVerifier(verificador);
    edtValor.setName("edtValor");
    pnlTitular.add(edtValor, "24, 7");
    JXLabel lblDependenteDoTitular = new JXLabel();
    lblDependenteDoTitular.setForeground(Theme.sub8Color.getColor());
    lblDependenteDoTitular.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
    AplicarTema.label(lblDependenteDoTitular);
    lblDependenteDoTitular.setText("Dependente do titular do plano");
    add(lblDependenteDoTitular, "2, 10");
    pnlDependentes = new JXPanel();
    add(pnlDependentes, "2, 12, fill, fill");
    // A default GridLayout has one cell, so the attached dependents view fills the whole area.
    pnlDependentes.setLayout(new GridLayout());
  }

  private void configurar(JXPanel panel)
  {
    panel.setBorder(new LineBorder(Theme.sub5Color.getColor()));
    panel.setBackground(Theme.sub6Color.getColor());
  }

  public void abrir()
  {
  }
  public void fechar()
  {
  }

  /**
   * Returns the panel itself so a parent can add it as a component.
   */
  public Object getObjeto()
  {
    return this;
  }

  /**
   * The same object must implement both ITitularControlador and INavegadorControlador, or a cast
   * here throws ClassCastException.
   */
  public void setControlador(IControlador controlador)
  {
    this.controlador = (ITitularControlador) controlador;
    bnNavegador.setControlador((INavegadorControlador) controlador);
  }

  /**
   * Focus is requested only while the editor is on screen; selecting all its text makes typing
   * replace the CPF.
   */
  public void setDefaultFoco()
  {
    if (edtCpf.getComponenteFoco().isShowing())
    {
      edtCpf.getComponenteFoco().requestFocusInWindow();
      ((JTextComponent) edtCpf.getComponenteEditor()).selectAll();
    }
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#getCpf()
   */
  public String getCpf()
  {
    return UtilitariosString.retiraMascara(
          ((JTextComponent) edtCpf.getComponenteEditor()).getText());
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#getNome()
   */
  public String getNome()
  {
    return ((JTextComponent) edtNome.getComponenteEditor()).getText();
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#getValor()
   */
  public String getValor()
  {
    return ((JTextComponent) edtValor.getComponenteEditor()).getText();
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#setCpf(java.lang.String)
   */
  public void setCpf(String cpf)
  {
    ((JTextComponent) edtCpf.getComponenteEditor()).setText(cpf);
    // The value just shown becomes the point that desfazer returns to.
    cpfOld = cpf;
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#setNome(java.lang.String)
   */
  public void setNome(String nome)
  {
    ((JTextComponent) edtNome.getComponenteEditor()).setText(nome);
    nomeOld = nome;
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#setValor(java.lang.String)
   */
  public void setValor(String valor)
  {
    ((JTextComponent)edtValor.getComponenteEditor()).setText(
        UtilsNumber.getDoubleFormatado(valor));
    // valorOld keeps the argument before formatting; desfazer passes it back through this method,
    // which formats it again.
    valorOld = valor;
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.componentes.INavegadorVisao#exibir(serpro.dmed.visao.componentes.INavegadorVisao.EComandos, boolean)
   */
  public void exibir(EComandos comando, boolean exibir)
  {
    // This and the next two methods only forward to the navigation bar.
    bnNavegador.exibir(comando, exibir);
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.componentes.INavegadorVisao#habilitar(serpro.dmed.visao.componentes.INavegadorVisao.EComandos, boolean)
   */
  public void habilitar(EComandos comando, boolean habilitar)
  {
    bnNavegador.habilitar(comando, habilitar);
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.componentes.INavegadorVisao#setContador(int, int)
   */
  public void setContador(int posicao, int total)
  {
    bnNavegador.setContador(posicao, total);
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.componentes.INavegadorVisao#setControlador(serpro.dmed.visao.componentes.INavegadorControlador)
   */
  public void setControlador(INavegadorControlador controlador)
  {
  }

  /**
   * Runs only when Utils.validarAtributo() is true; the controller may answer by calling
   * exibirErro.
   */
  private void validar(IObjetoNegocio.EAtributos atributo, FocusEvent evento)
  {
    if (Utils.validarAtributo())
      controlador.validar(atributo);
  }

  /* (non-Javadoc)
   * @see
   * serpro.dmed.visao.titular.ITitularVisao#exibirErro(serpro.dmed.negocio.RetornoValidacaoDmed)
   */
  public void exibirErro(RetornoValidacaoDmed retornoValidacao)
  {
    try
    {
      // Set before focus moves so the verify caused by that move lets focus go. If anything below
      // throws, the reset at the end is skipped and the flag stays set until the verifier next
      // clears it.
      exibindoErro = true;
      moverFoco(retornoValidacao.getIdAtributo());
      ExibidorErro.exibir(retornoValidacao);
      exibindoErro = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The attribute is recorded even when no case matches, so the verifier will still keep focus
   * after an unknown attribute.
   */
  private void moverFoco(IObjetoNegocio.EAtributos atributo)
  {
    atributoComFoco = atributo;
    switch (atributo)
    {
      case TITULAR_NI:
        edtCpf.requestFocusInWindow();
        break;
      case TITULAR_NOME:
        edtNome.requestFocusInWindow();
        break;
      case TITULAR_VALOR:
        edtValor.requestFocusInWindow();
        break;
      default:
        break;
    }
  }

  /**
   * Returns true when leaving the field is allowed, validating the field being left on the way.
   */
  class Verificador extends InputVerifier
  {
    public boolean verify(JComponent input)
    {
      // One-shot pass granted by exibirErro.
      if (exibindoErro)
      {
        exibindoErro = false;
        return true;
      }
      // Focus going to a menu skips validation.
      if (Utils.isFocoMenu())
        return true;
      
      // The CPF is validated only while its editor is showing.
      if (input.getName().equals(edtCpf.getComponenteEditor().getName()) &&
              edtCpf.getComponenteEditor().isShowing())
      {
        Utils.validarAtributo();
        validar(IObjetoNegocio.EAtributos.TITULAR_NI, null);
      }
      else if (input.getName().equals(edtNome.getComponenteEditor().getName()))
      {
        JTextComponent comp = (JTextComponent) edtNome.getComponenteEditor();
        // The name is rewritten through removerEspacos before validation, so the controller and
        // the screen both see the cleaned text.
        comp.setText(serpro.dmed.util.UtilitariosString.removerEspacos(comp.getText()));
        validar(IObjetoNegocio.EAtributos.TITULAR_NOME, null);
      }
      else if (input.getName().equals(edtValor.getComponenteEditor().getName()))
      {
        validar(IObjetoNegocio.EAtributos.TITULAR_VALOR, null);
      }
      // Read-and-clear: for example, if validating the name leads to moverFoco(TITULAR_NOME), af
      // is not null and false keeps focus where it is; with no error af is null and focus may
      // leave.
      IObjetoNegocio.EAtributos af = atributoComFoco;
      atributoComFoco = null;
      return (af == null);
    }
  }

  /**
   * @return boolean
   */
  public boolean confirmarExclusao()
  {
    // CPF gets focus first; the dialog shows the name and formatted CPF, and only YES_OPTION
    // counts as confirmation.
    setDefaultFoco();
    return (ExibidorPergunta.exibir(String.format(
        "Confirma a exclusão do titular do plano de saúde %s" +
        " (%s) e dos seus dependentes, se houver?",
        getNome(), 
        UtilitariosString.formataCPF(getCpf()),
        edtCpf.getInformacao().getConteudoFormatado())) == JOptionPane.YES_OPTION);   
  }

  /**
   * @param dependentesPanel
   */
  public void anexarDependentes(IVisao dependentesPanel)
  {
    // GridLayout ignores the BorderLayout.NORTH constraint, so the view is added as the single
    // grid cell.
    pnlDependentes.add((JPanel) dependentesPanel.getObjeto(), BorderLayout.NORTH);
  }

  /**
   * @param comando
   * @return boolean
   */
  public boolean isHabilitado(EComandos comando)
  {
    return bnNavegador.isHabilitado(comando);
  }

  /**
   * @param atributo
   */
  public void setFocus(IObjetoNegocio.EAtributos atributo)
  {
    // A null attribute leaves focus unchanged.
    if (atributo != null)
      moverFoco(atributo);
  }

  public void desfazer()
  {
    // Each setter writes its old value back to itself, so the undo points stay the same after
    // restoring.
    setCpf(cpfOld);
    setNome(nomeOld);
    setValor(valorOld);
    edtCpf.grabFocus();
  }

  /**
   * Snapshots the displayed text: the CPF without mask, the name as typed and the value as
   * formatted on screen.
   */
  public void atualizarOld()
  {
    cpfOld = getCpf();
    nomeOld = getNome();
    valorOld = getValor();
  }

  /**
   * Assumes anexarDependentes has already placed a DependentesPanel first in pnlDependentes;
   * otherwise getComponent or the cast throws.
   */
  public void setSaindo(boolean saindo)
  {
    ((DependentesPanel)pnlDependentes.getComponent(0)).setSaindo(saindo);
  }
}
