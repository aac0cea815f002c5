/*
 * Builds a modal, fixed-size about dialog. A 506 by 287 pixel panel is painted with a background
 * image loaded from the images directory. A transparent grid of labels and a link sits over it,
 * with an OK button. Clicking anywhere on the background panel opens a SobreEquipe window, the
 * link opens the system browser, and OK or Enter hides the dialog. main shows the dialog on its
 * own.
 */
package serpro.dmed.visao.sobre;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.ImagePainter;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.componentes.AplicarTema;

public class SobreDialog extends JDialog{

    private final JPanel contentPanel = new JPanel();

    private JXButton btnOk;
    
    /**
     * Opens the dialog on its own and prints any exception raised while building or showing it.
     * Because the dialog is modal, setVisible blocks until it is hidden.
     */
    public static void main(String[] args) {
        
        try {
            
            SobreDialog dialog = new SobreDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public SobreDialog() {
        
        setTitle("Sobre a Dmed 2024");
        setResizable(false);
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setBounds(0, 0, 506, 287);
        // A single fixed 506 by 287 pixel cell holds the content panel, the same size as the
        // setBounds call above.
        getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("506px")},
            new RowSpec[] {
                RowSpec.decode("287px")}));
        
        contentPanel.setBorder(null);
        getContentPane().add(contentPanel, "1, 1, left, top");
        
        final JXPanel pnlSobre = new JXPanel();
        pnlSobre.setAlignmentY(0.0f);
        pnlSobre.setAlignmentX(0.0f);
        // A click anywhere on the background panel opens a new SobreEquipe window each time;
        // nothing is cached or reused.
        pnlSobre.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e) {
                
                SobreEquipe sobreEquipe = new SobreEquipe();
                sobreEquipe.setVisible(true);
            }
            
        });
        contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
                ColumnSpec.decode("506px")},
            new RowSpec[] {
                RowSpec.decode("287px")}));
        contentPanel.add(pnlSobre, "1, 1, fill, fill");
        
        /*PLANO DE FUNDO DO SOBRE*/
        ImagePainter imagePainter = null;
        try {
            
            // The image is looked up through the thread's context class loader, under the path
            // from UtilsFile.getImagensDir. An IOException while reading is swallowed and leaves
            // the painter null, so the panel then has no background image.
            URL img = Thread.currentThread().getContextClassLoader().getResource(UtilsFile.getImagensDir() + "sobre_dmed.png");
            imagePainter = new ImagePainter(ImageIO.read(img));
            
        } catch (IOException e1) { }
        
        pnlSobre.setBackgroundPainter(imagePainter);
        
        final JXPanel panel_1 = new JXPanel();
        // Six columns and twenty-four rows. Column 4 is a default-width column between two growing
        // columns, so the OK button placed there stays horizontally centred.
        pnlSobre.setLayout(new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_COLSPEC,
                FormSpecs.DEFAULT_COLSPEC,
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),},
            new RowSpec[] {
                RowSpec.decode("10dlu"),
                RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("max(15dlu;default):grow"),
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,}));
        
        // An eight-column, eight-row grid of mostly fixed dlu sizes that places the title,
        // ministry, secretariat, link, version and credit text at set positions over the
        // background.
        panel_1.setLayout(new FormLayout(new ColumnSpec[] {ColumnSpec.decode("max(10dlu;default)"),
                                                           ColumnSpec.decode("max(28dlu;default)"),
                                                           ColumnSpec.decode("max(19dlu;default)"),
                                                           ColumnSpec.decode("max(35dlu;default)"),
                                                           ColumnSpec.decode("55dlu"),
                                                           ColumnSpec.decode("32dlu"),                                                           
                                                           FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,
                                                           ColumnSpec.decode("126dlu"),},
            new RowSpec[] {
                RowSpec.decode("26dlu"),
                RowSpec.decode("25dlu"),
                RowSpec.decode("30dlu"),
                RowSpec.decode("16dlu"),                
                FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                RowSpec.decode("20dlu"),
                RowSpec.decode("19dlu"),}));
        panel_1.setAlignmentY(0.0f);
        panel_1.setAlignmentX(0.0f);
        // Left transparent so the background image painted on pnlSobre shows through the labels.
        panel_1.setOpaque(false);
        // Spans columns 2 to 6 and rows 2 to 21 of pnlSobre. That area includes row 20, where the
        // OK button is added below.
        pnlSobre.add(panel_1, "2, 2, 5, 20, fill, fill");
                
        JXLabel lblVerso = new JXLabel();
        lblVerso.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        AplicarTema.label(lblVerso);
        // The version text comes from Utils.getVersao each time the dialog is built.
        lblVerso.setText("Versão " + Utils.getVersao());
        panel_1.add(lblVerso, "8, 4, left, fill");
        
        JXLabel lblDeclaraoDeServios = new JXLabel();
        lblDeclaraoDeServios.setForeground(new Color(31, 47, 101));
        lblDeclaraoDeServios.setLineWrap(true);
        lblDeclaraoDeServios.setText("Declaração de Serviços Médicos e de Saúde");
        lblDeclaraoDeServios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));       
        panel_1.add(lblDeclaraoDeServios, "4, 2, 2, 1, fill, fill");
              
        JXLabel ministerio = new JXLabel();
        ministerio.setTextAlignment(JXLabel.TextAlignment.LEFT);
        ministerio.setText(("MINISTÉRIO DA FAZENDA").toUpperCase());
        ministerio.setForeground(Color.decode("#003399"));
        ministerio.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        panel_1.add(ministerio, "2, 6, 4, 1, left, top");
        
        JXLabel secretaria = new JXLabel();
        secretaria.setTextAlignment(JXLabel.TextAlignment.LEFT);
        secretaria.setText("Secretaria Especial da Receita Federal do Brasil");
        secretaria.setFont(Utils.getFonte(Utils.Fontes.PADRAO_11));
        secretaria.setLineWrap(true);
        panel_1.add(secretaria, "2, 7, 4, 1, left, top");
        
        final JXHyperlink hprlnkWwwreceitafazendagovbr = new JXHyperlink();
        hprlnkWwwreceitafazendagovbr.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
        hprlnkWwwreceitafazendagovbr.addActionListener(new ActionListener() {
        
            @Override
            public void actionPerformed(ActionEvent e) {
                
                try {
                    
                    // Desktop.browse opens the address in the system's default browser. An
                    // IOException is only printed, so the dialog stays open.
                    Desktop.getDesktop().browse(URI.create("https://www.gov.br/receitafederal"));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                
            }
            
        });
        // Kept out of the focus cycle so that focus and the Enter key stay with the OK button.
        hprlnkWwwreceitafazendagovbr.setFocusable(false);

        hprlnkWwwreceitafazendagovbr.setText("https://www.gov.br/receitafederal");
        panel_1.add(hprlnkWwwreceitafazendagovbr, "2, 8, 4, 1, left, bottom");                     
        
        JXLabel label = new JXLabel();
        label.setTextAlignment(JXLabel.TextAlignment.LEFT);
        label.setText("Este programa foi desenvolvido pelo Serpro, sob a supervisão da Coordenação Geral de Tecnologia da Informação - Cotec.");
        label.setLineWrap(true);
        label.setFont(Utils.getFonte(Utils.Fontes.PADRAO_11));
        // Starts in column 8 at row 6 and spans three rows, so the wrapped credit text sits beside
        // the ministry, secretariat and link rows.
        panel_1.add(label, "8, 6, 1, 3, left, fill");
        
        btnOk = new JXButton();
        btnOk.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                // Hides the dialog without disposing it, which ends the modal wait in the caller
                // of setVisible(true).
                setVisible(false);
            }
        });
        btnOk.setIcon(new ImageIcon(SobreDialog.class.getResource("/imagens/botoes/executar.gif")));
        btnOk.setText("OK");
        pnlSobre.add(btnOk, "4, 20");
        // Enter anywhere in the dialog activates OK, which hides it.
        getRootPane().setDefaultButton(btnOk);
        btnOk.requestFocus();
        
        // Centres on the main frame returned by Utils.getPrincipalFrame. pack then sizes the
        // dialog to the fixed 506 by 287 layout.
        setLocationRelativeTo(Utils.getPrincipalFrame());
        pack();
    }
    
    /**
     * Exposes the OK button to subclasses and to the same package, for example so they can trigger
     * or inspect it.
     */
    protected JXButton getBtnOk() {
        return btnOk;
    }
    
}
