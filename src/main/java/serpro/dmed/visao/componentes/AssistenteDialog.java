/*
 * A wizard dialog that stacks pages in a CardLayout and shows them one at a time between a title
 * panel and a row of four buttons. Pages are added in order with addPage and are then addressed by
 * zero-based index. moverPara and voltarTelaAnterior change the page, and indiceTelaAtual reports
 * it. The buttons do nothing until a controller attaches listeners through the setOn methods,
 * which also give each button an action command. The controller enables and disables buttons
 * through habilitar and desabilitar.
 */
package serpro.dmed.visao.componentes;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.TituloComLogoPanel;

public class AssistenteDialog extends JDialog implements IAssistenteVisao {

  /**
   * Number of pages added so far. It also supplies the numeric suffix of each page's card name.
   */
  private int pageCount = 0;
  /**
   * Stays -1 until the first moverPara with a valid index, even though CardLayout already shows
   * the first page added.
   */
  private int activePageIndex = -1;
  /**
   * Card names in insertion order: index i holds "card" + (i + 1). For example, the third page
   * added is stored at index 2 as "card3".
   */
  List<String> pageList = new ArrayList<String>();
  private JPanel pages;

  private CardLayout getCardLayout() {
    return (CardLayout) this.getPages().getLayout();
  }

  private void setActivePageIndex(int pageIndex) {
    // Indices outside 0..pageCount-1 are ignored silently, so neither the visible card nor
    // activePageIndex changes.
    if (pageIndex >= 0 && pageIndex < this.pageCount) {
      CardLayout cl = this.getCardLayout();
      cl.show(getPages(), pageList.get(pageIndex));
      this.activePageIndex = pageIndex;
    }
  }

  public void addPage(JPanel page) {
    // The counter is incremented before the name is built, so the first page becomes "card1". The
    // name is stored in the list and also used as the CardLayout constraint, which keeps list
    // index and card in step.
    this.pageCount++;
    this.pageList.add("card" + String.valueOf(pageCount));
    this.getPages().add(page, "card" + String.valueOf(pageCount));
  }

  public JPanel getPages() {
    return pages;
  }

  private JButton btnCancelar;
  private JButton btnVoltar;
  private JButton btnAvancar;
  private JButton btnAnterior;
  private JButton btnConcluir;
  private TituloComLogoPanel tituloComLogoPanel;

  public JButton getBtnCancelar() {
    return btnCancelar;
  }

  public JButton getBtnVoltar() {
    return btnVoltar;
  }

  public JButton getBtnAvancar() {
    return btnAvancar;
  }

  public JButton getBtnAnterior() {
    return btnAnterior;
  }

  public JButton getBtnConcluir() {
    return btnConcluir;
  }

  /**
   * Stand-alone demo. It opens an empty wizard with Cancelar disabled; moverPara(0) has no effect
   * because no page has been added.
   */
  public static void main(String[] args) {
    try {
      AssistenteDialog dialog = new AssistenteDialog();
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.desabilitar(RegBotoes.TBCANCELAR);

      dialog.moverPara(0);

      dialog.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Create the dialog.
   */
  public AssistenteDialog() {
    setBounds(100, 100, 722, 538);
    // Middle column 2 holds everything. Row 2 is the title, row 4 is the fixed 378px page area,
    // row 5 is the separator and row 7 is the button bar.
    getContentPane().setLayout(
        new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("610px:grow"),
            FormSpecs.RELATED_GAP_COLSPEC, },
            new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("378px"), FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("30px:grow"), FormSpecs.RELATED_GAP_ROWSPEC, }));

    tituloComLogoPanel = new TituloComLogoPanel();
    tituloComLogoPanel.getTitulo().setHorizontalAlignment(SwingConstants.LEFT);
    getContentPane().add(tituloComLogoPanel, "2, 2, left, fill");

    JPanel pageGroup = new JPanel();
    getContentPane().add(pageGroup, "2, 4, fill, fill");
    // The page container gets a CardLayout here, and getCardLayout casts to that type, so the
    // layout must not be replaced.
    pageGroup.setLayout(new CardLayout(0, 0));
    this.pages = pageGroup;

    JSeparator separator = new JSeparator();
    getContentPane().add(separator, "2, 5");
    {
      JPanel buttonPane = new JPanel();
      getContentPane().add(buttonPane, "2, 7, fill, top");
      // Four growing 160px columns at 1, 3, 5 and 7 hold Cancelar, Voltar, Avançar and Concluir in
      // that order.
      buttonPane.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("160px:grow"),
          FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("160px:grow"), FormSpecs.RELATED_GAP_COLSPEC,
          ColumnSpec.decode("160px:grow"), FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("160px:grow"), },
          new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("fill:25px"),
              FormSpecs.UNRELATED_GAP_ROWSPEC, }));
      {
        JButton cancelButton = new JButton("Cancelar");
        Utils.dimensionarBotaoPadrao(cancelButton);
        cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator
            + "cancelar.gif"));
        buttonPane.add(cancelButton, "1, 2, center, fill");
        cancelButton.setActionCommand("Cancel");
        cancelButton.setMnemonic('C');
        this.btnCancelar = cancelButton;
      }
      {
        JButton voltarButton = new JButton("Voltar");
        // A negative gap pulls the arrow icon closer to the text.
        voltarButton.setIconTextGap(-4);
        Utils.dimensionarBotaoPadrao(voltarButton);
        voltarButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ant.gif"));
        buttonPane.add(voltarButton, "3, 2, center, fill");
        voltarButton.setMnemonic('V');
        this.btnVoltar = voltarButton;
      }
      {
        JButton avancarButton = new JButton("Avançar");
        avancarButton.setIconTextGap(-4);
        Utils.dimensionarBotaoPadrao(avancarButton);
        avancarButton.setIcon(UtilsFile
            .getImageIcon("imagens" + File.separator + "botoes" + File.separator + "prox.gif"));
        buttonPane.add(avancarButton, "5, 2, center, fill");
        avancarButton.setMnemonic('A');
        this.btnAvancar = avancarButton;
      }
      {
        JButton concluirButton = new JButton("Concluir");
        Utils.dimensionarBotaoPadrao(concluirButton);
        concluirButton.setIcon(UtilsFile
            .getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));
        buttonPane.add(concluirButton, "7, 2, center, fill");
        concluirButton.setMnemonic('o');
        this.btnConcluir = concluirButton;
        // As the root pane's default button, Concluir fires when Enter is pressed anywhere in the
        // dialog while it is enabled.
        getRootPane().setDefaultButton(concluirButton);
      }
    }

    // Lays out the title panel once all content has been added.
    tituloComLogoPanel.doLayout();
  }

  @Override
  public int contagemTelas() {
    return this.pageCount;
  }

  @Override
  public void desabilitar(RegBotoes botao) {
    // Each RegBotoes constant maps to exactly one button; habilitar below uses the same mapping
    // with true.
    switch (botao) {
    case TBCANCELAR:
      this.getBtnCancelar().setEnabled(false);
      break;
    case TBVOLTAR:
      this.getBtnVoltar().setEnabled(false);
      break;
    case TBAVANCAR:
      this.getBtnAvancar().setEnabled(false);
      break;
    case TBCONCLUIR:
      this.getBtnConcluir().setEnabled(false);
      break;
    }
  }

  @Override
  public void habilitar(RegBotoes botao) {
    switch (botao) {
    case TBCANCELAR:
      this.getBtnCancelar().setEnabled(true);
      break;
    case TBVOLTAR:
      this.getBtnVoltar().setEnabled(true);
      break;
    case TBAVANCAR:
      this.getBtnAvancar().setEnabled(true);
      break;
    case TBCONCLUIR:
      this.getBtnConcluir().setEnabled(true);
      break;
    }
  }

  @Override
  public int indiceTelaAtual() {
    return this.activePageIndex;
  }

  @Override
  public void mostrarMensagem(String value) {
    // A null parent centres the message on the screen instead of over the dialog.
    JOptionPane.showMessageDialog(null, value, "", JOptionPane.INFORMATION_MESSAGE);
  }

  @Override
  public void moverPara(int indiceTela) {
    this.setActivePageIndex(indiceTela);
  }

  @Override
  public void voltarTelaAnterior() {
    // Does nothing on the first page or before any page has been shown (index -1).
    if (this.activePageIndex > 0)
      this.setActivePageIndex(this.activePageIndex - 1);
  }

  @Override
  public void setOnAvancar(ActionListener value) {
    // Each call adds another listener rather than replacing the previous one. The fixed action
    // command ("NEXT", "CANCEL", "FINISH", "PRIOR") lets a single shared listener tell the buttons
    // apart.
    this.getBtnAvancar().addActionListener(value);
    this.getBtnAvancar().setActionCommand("NEXT");
  }

  @Override
  public void setOnCancelar(ActionListener value) {
    this.getBtnCancelar().addActionListener(value);
    this.getBtnCancelar().setActionCommand("CANCEL");
  }

  @Override
  public void setOnConcluir(ActionListener value) {
    this.getBtnConcluir().addActionListener(value);
    this.getBtnConcluir().setActionCommand("FINISH");
  }

  @Override
  public void setOnVoltar(ActionListener value) {
    this.getBtnVoltar().addActionListener(value);
    this.getBtnVoltar().setActionCommand("PRIOR");
  }

  // Inicio - Métodos adicionais ao AssistenteVisão

  /**
   * Seta um título no painel superior do diálogo
   */
  public void setTitulo(String text) {
    tituloComLogoPanel.getTitulo().setText(text);
  }

  // Fim - Métodos adicionais ao AssistenteVisão

}
