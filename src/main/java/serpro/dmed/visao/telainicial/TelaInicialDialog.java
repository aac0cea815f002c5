/*
 * Builds the startup dialog that offers four actions: create a declaration, import data, restore a
 * backup, or open an existing declaration picked from a table. Every action, whether a hyperlink
 * click, a double-click on a table row or Enter in the table, first stores an EOpcao in the shared
 * opcao field and then calls controlador.okTratador(). The choice is exposed through getOpcao, and
 * the selected row through getInTipo, getNi and getAnoCalendario. setControlador has to be called
 * before any action fires, because every listener uses controlador. abrir() adjusts enabled state
 * and focus to whether the table has rows, then shows the dialog.
 */
package serpro.dmed.visao.telainicial;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.eclipse.wb.swing.FocusTraversalOnArray;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.telainicial.ITelaInicialControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.principal.IPrincipalVisao;
import serpro.dmed.visao.selecionardmed.SelecionarDmedPanel;

@SuppressWarnings("serial")
public class TelaInicialDialog extends JDialog implements IVisao, ITelaInicialVisao {

  private final JPanel contentPanel = new JPanel();
  private ButtonGroup buttonGroup = new ButtonGroup();
  private SelecionarDmedPanel selecionarDmedPanel;
  private ITelaInicialControlador controlador;
  /**
   * Holds the last chosen action. It starts as NENHUMA at the end of the constructor and is
   * overwritten just before each okTratador call, so that call always sees the action that
   * triggered it.
   */
  private EOpcao opcao;
  private JXPanel panel;
  private JXHyperlink hprlnkCriar;
  private JXHyperlink hprlnkImportar;
  private JXHyperlink hprlnkRestaurarCpiaDe;
  private JXHyperlink hprlnkAbrirUmaDeclarao;
  private JXPanel pnlAbrir;
  private CabecalhoPanel cabecalhoPanel;

  /**
   * Create the dialog.
   */
  public TelaInicialDialog(JFrame parent, String titulo, boolean modal) {
    super(parent, titulo, modal);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Replaces the titulo passed to the superclass constructor, so the argument never shows.
    setTitle("Dmed 2024");
    setResizable(false);
    // Only the 738x500 size lasts, because setLocationRelativeTo at the end of the constructor
    // moves the dialog over the parent.
    setBounds(100, 100, 738, 500);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("default:grow"),
            FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow"),}));
    panel = new JXPanel();
    panel.setFocusCycleRoot(true);
    panel.setFocusTraversalKeysEnabled(false);
    AplicarTema.painel(panel, true);
    contentPanel.add(panel, "2, 2, fill, fill");
    panel.setLayout(new FormLayout(new ColumnSpec[] {
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("max(33dlu;default)"),
            FormSpecs.RELATED_GAP_COLSPEC,
            FormSpecs.DEFAULT_COLSPEC,
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("default:grow"),
            FormSpecs.RELATED_GAP_COLSPEC,},
            new RowSpec[] {
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.UNRELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.UNRELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.UNRELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,}));
    hprlnkCriar = new JXHyperlink();
    hprlnkCriar.setFocusCycleRoot(true);
    hprlnkCriar.setForeground(Color.BLACK);
    hprlnkCriar.setMnemonic('C');
    hprlnkCriar.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {

        opcao = EOpcao.CRIAR;
        controlador.okTratador();
      }
    });

    cabecalhoPanel = new CabecalhoPanel();
    // The header spans columns 2 to 6 of row 1. The three links below it sit in column 4 of rows
    // 3, 5 and 7, separated by unrelated gaps.
    panel.add(cabecalhoPanel, "2, 1, 5, 1, fill, fill");
    hprlnkCriar.setIcon(new ImageIcon(TelaInicialDialog.class.getResource("/imagens/botoes/criar.gif")));
    hprlnkCriar.setText("Criar uma nova declaração");
    panel.add(hprlnkCriar, "4, 3");

    hprlnkImportar = new JXHyperlink();
    hprlnkImportar.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {

        opcao = EOpcao.IMPORTAR;
        controlador.okTratador();
      }
    });
    hprlnkImportar.setForeground(Color.BLACK);
    hprlnkImportar.setMnemonic('I');
    hprlnkImportar.setIcon(new ImageIcon(TelaInicialDialog.class.getResource("/imagens/botoes/importar.gif")));
    hprlnkImportar.setText("Importar dados");
    panel.add(hprlnkImportar, "4, 5");

    hprlnkRestaurarCpiaDe = new JXHyperlink();
    hprlnkRestaurarCpiaDe.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {

        opcao = EOpcao.RESTAURAR_BACKUP;
        controlador.okTratador();
      }
    });
    hprlnkRestaurarCpiaDe.setForeground(Color.BLACK);
    hprlnkRestaurarCpiaDe.setMnemonic('R');
    hprlnkRestaurarCpiaDe
            .setIcon(new ImageIcon(TelaInicialDialog.class.getResource("/imagens/botoes/restaurar_backup.gif")));
    hprlnkRestaurarCpiaDe.setText("Restaurar cópia de segurança");
    panel.add(hprlnkRestaurarCpiaDe, "4, 7");
    pnlAbrir = new JXPanel();
    AplicarTema.painel(pnlAbrir, true);
    // The open-declaration area spans the same five columns in row 9 and holds its link above the
    // selection table.
    panel.add(pnlAbrir, "2, 9, 5, 1, fill, fill");
    pnlAbrir.setLayout(new FormLayout(new ColumnSpec[] {
            ColumnSpec.decode("max(33dlu;default)"),
            FormSpecs.RELATED_GAP_COLSPEC,
            FormSpecs.DEFAULT_COLSPEC,
            FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode("default:grow"),},
            new RowSpec[] {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    FormSpecs.DEFAULT_ROWSPEC,
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow"),}));

    hprlnkAbrirUmaDeclarao = new JXHyperlink();
    pnlAbrir.add(hprlnkAbrirUmaDeclarao, "3, 2, 3, 1");
    hprlnkAbrirUmaDeclarao.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {

        opcao = EOpcao.ABRIR;
        controlador.okTratador();
      }
    });
    hprlnkAbrirUmaDeclarao.setForeground(Color.BLACK);
    hprlnkAbrirUmaDeclarao.setMnemonic('A');
    hprlnkAbrirUmaDeclarao.setIcon(new ImageIcon(TelaInicialDialog.class.getResource("/imagens/botoes/abrirti.gif")));
    hprlnkAbrirUmaDeclarao.setText("Abrir uma declaração já existente");
    selecionarDmedPanel = new SelecionarDmedPanel();
    pnlAbrir.add(selecionarDmedPanel, "1, 4, 5, 1, fill, fill");
    selecionarDmedPanel.getTable().addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(final MouseEvent event) {

        // Only a double-click opens a row. A single click just selects it.
        if (event.getClickCount() == 2) {
          // abrir() disables this link when the table is empty, so a double-click then does
          // nothing.
          if (hprlnkAbrirUmaDeclarao.isEnabled()) {
            opcao = EOpcao.ABRIR;
            controlador.okTratador();
          }
        }
      }
    });
    // Binding Enter in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map replaces JTable's own Enter
    // binding in that map, which would otherwise move the selection to the next row.
    selecionarDmedPanel.getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
    selecionarDmedPanel.getTable().getActionMap().put("Enter", new AbstractAction() {

      @Override
      public void actionPerformed(final ActionEvent ae) {

        opcao = EOpcao.ABRIR;
        controlador.okTratador();
      }
    });
    // Rows are loaded here so that isVazia() already reflects the data when abrir() runs.
    selecionarDmedPanel.carregarDados();
    AplicarTema.painel(selecionarDmedPanel, false);
    // Tab order runs through the CNPJ, name and calendar-year fields of the selection panel, then
    // into the table.
    setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] {
            selecionarDmedPanel.getCNPJ(),
            selecionarDmedPanel.getNome(),
            selecionarDmedPanel.getAnoCalendario(),
            selecionarDmedPanel.getTable(),}));
    // Set last so that no action is recorded while the components are being built.
    opcao = EOpcao.NENHUMA;
    Utils.installEscapeCloseOperation(this);
    this.setLocationRelativeTo(parent);
  }

  @Override
  public void abrir() {

    // Queued before setVisible because a modal setVisible(true) blocks this thread until the
    // dialog closes. The queued task then runs while the dialog is showing, where focus requests
    // can take effect.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {

        // With no declarations to open, the table and the open link are disabled, focus goes to
        // the create link, and the main frame's ABRIR action is turned off too.
        if (selecionarDmedPanel.isVazia()) {
          selecionarDmedPanel.setHabilitar(false);
          hprlnkAbrirUmaDeclarao.setEnabled(false);
          hprlnkCriar.requestFocusInWindow();
          Utils.getPrincipalFrame().setHabilitar(IPrincipalVisao.EAcao.ABRIR, false);
        } else {
          // Selects the first row and focuses the table, so a single Enter opens that declaration.
          selecionarDmedPanel.getTable().changeSelection(0, 0, false, false);
          selecionarDmedPanel.getTable().requestFocusInWindow();
        }
      }
    });
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setVisible(true);
  }

  @Override
  public void fechar() {

    // Only hides the dialog without disposing it, so opcao and the table selection can still be
    // read afterwards.
    setVisible(false);
  }

  @Override
  public Object getObjeto() {

    return null;
  }

  @Override
  public void setControlador(final IControlador controlador) {

    // The controller must implement ITelaInicialControlador, or the cast throws
    // ClassCastException. The same controller is handed to the selection panel.
    this.controlador = (ITelaInicialControlador) controlador;
    selecionarDmedPanel.setControlador(controlador);
  }

  public SelecionarDmedPanel getSelecionarDmedPanel() {

    return selecionarDmedPanel;
  }

  @Override
  public EOpcao getOpcao() {

    return opcao;
  }

  @Override
  public String getAnoCalendario() {

    // The selected entry is a fixed-position string: index 0 holds the type, indices 1 to 14 hold
    // the NI, and indices 15 to 18 hold the four-character year. Any entry shorter than 19
    // characters makes this substring throw StringIndexOutOfBoundsException.
    return selecionarDmedPanel.getSelecionada().substring(15, 19);
  }

  @Override
  public String getNi() {

    // Takes the 14 characters at indices 1 to 14 of the selected entry, between the one-character
    // type and the year.
    return selecionarDmedPanel.getSelecionada().substring(1, 15);
  }

  @Override
  public String getInTipo() {

    // Returns only the first character of the selected entry.
    return selecionarDmedPanel.getSelecionada().substring(0, 1);
  }

  private void setDown(final JRadioButton radioButton) {

  }

  private void setUp(final JRadioButton radioButton) {

  }

  @Override
  public void setDefaultFoco() {

  }

  /**
   * Exposed so callers can read or change the link's enabled state, which the double-click handler
   * checks.
   */
  public JXHyperlink getHprlnkAbrirUmaDeclarao() {

    return hprlnkAbrirUmaDeclarao;
  }

  /**
   * Exposed so callers can reach the link that receives focus when the table is empty.
   */
  public JXHyperlink getHprlnkCriar() {

    return hprlnkCriar;
  }
}
