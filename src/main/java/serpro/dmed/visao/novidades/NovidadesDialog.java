/*
 * Builds a modal, fixed-size dialog that shows one highlighted item as a wide button over a
 * background image. Pressing the button switches between two views: a justified explanatory text
 * with its middle clause in bold, or the opt-out checkbox with a help label. Only one of the two
 * is visible at a time. The checkbox reads and writes a show-again preference through UtilsIni.
 * The listeners refer to fields that are assigned later in the constructor, but they run only on
 * user events after construction has finished.
 */
package serpro.dmed.visao.novidades;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.ImagePainter;

import serpro.dmed.util.EImages;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsIni;

public class NovidadesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JPanel contentPanel = new JPanel();

	private JXButton btnNovidade1;

	/**
	 * Its visibility is the toggle state: while it is shown, the checkbox and help label are
	 * hidden, and the reverse.
	 */
	private JTextPane lblTexto1;

	private JLabel lblAjuda;

	private JCheckBox chckbxNoVerNovamente;

	/**
	 * Launch the application.
	 */	
	public static void main(String[] args) {
		// Standalone entry for viewing the dialog; because the dialog is modal, setVisible blocks
		// until the dialog is closed and disposed.
		try {
			NovidadesDialog dialog = new NovidadesDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public NovidadesDialog() {		
		setResizable(false);		
		setTitle("Destaques da Dmed");
		// Modal, so a caller's setVisible(true) blocks until the user closes the dialog, and code
		// after that call runs only then.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// pack() at the end of the constructor replaces this size with the preferred size of the
		// 440px form row. setLocationRelativeTo runs before pack, so the centring uses these
		// bounds.
		setBounds(0, 0, 750, 398);
		getContentPane().setLayout(
				new FormLayout(new ColumnSpec[] { ColumnSpec
						.decode("max(440dlu;default)"), },
						new RowSpec[] { RowSpec.decode("440px"), }));
		contentPanel.setBorder(null);
		JXPanel pnlSobre = new JXPanel();
		pnlSobre.setAlignmentY(Component.TOP_ALIGNMENT);
		pnlSobre.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlSobre.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
			}
		});
		// The content pane has not been laid out yet, so these values are not the final size; the
		// fill, fill constraint used when adding the panel decides it.
		pnlSobre.setSize(this.getContentPane().getWidth(), this
				.getContentPane().getHeight());
		getContentPane().add(pnlSobre, "1, 1, fill, fill");

		// Imagem de fundo
		ImagePainter imagePainter = null;
		// If the image cannot be read, the painter stays null and the panel is painted without a
		// background image.
		try {
			imagePainter = new ImagePainter(EImages.BoxFundo.getURL());
			imagePainter.setFillHorizontal(true);
			imagePainter.setFillVertical(true);
		} catch (IOException ioe) {
		}

		pnlSobre.setBackgroundPainter(imagePainter);
		// Column 4 (394dlu) holds every component, in rows 2 (button), 4 (text), 17 (checkbox) and
		// 19 (help label). Row 12 takes any extra height, which keeps the checkbox and label below
		// it.
		pnlSobre.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(20dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(394dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("max(26dlu;default)"),},
			new RowSpec[] { RowSpec.decode("5dlu"),
				RowSpec.decode("max(18dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(18dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(18dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(18dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(18dlu;default)"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("max(18dlu;default):grow"),
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,}));
		
		btnNovidade1 = new JXButton();
		btnNovidade1.setHorizontalAlignment(SwingConstants.CENTER);
		btnNovidade1.addActionListener(new ActionListener() {
			// The text pane's current visibility picks the branch, and the checkbox and help label
			// are always set to the opposite of the text.
			public void actionPerformed(ActionEvent e) {
				
				// Mostra informação completa referente ao primeiro item
				if (lblTexto1.isVisible()) {
					lblTexto1.setVisible(false);
					chckbxNoVerNovamente.setVisible(true);
					lblAjuda.setVisible(true);
				} else {
					lblTexto1.setVisible(true);
					chckbxNoVerNovamente.setVisible(false);
					lblAjuda.setVisible(false);
				}
			}
		});
		btnNovidade1
				.setText("Entidades não subordinadas às normas e à fiscalização da Agência Nacional de Saúde Suplementar (ANS)");
		pnlSobre.add(btnNovidade1, "4, 2 fill, center");
		btnNovidade1.requestFocus();  
		
		lblTexto1 = new JTextPane();		
		lblTexto1.setEditable(false);
		// A null cursor makes the pane use its parent's cursor instead of a text cursor.
		lblTexto1.setCursor(null);
		lblTexto1.setOpaque(false);
		lblTexto1.setFocusable(false);		
		lblTexto1.setFont(Utils.getFonte(Utils.Fontes.PADRAO_11));

		// The inserted text takes its family and size from this attribute set, which is built from
		// the same PADRAO_11 font.
		Font fonteTexto = Utils.getFonte(Utils.Fontes.PADRAO_11);
		StyledDocument doc = (StyledDocument) lblTexto1.getDocument();
		SimpleAttributeSet normal = new SimpleAttributeSet();
		StyleConstants.setFontFamily(normal, fonteTexto.getFamily());
		StyleConstants.setFontSize(normal, fonteTexto.getSize());
		StyleConstants.setAlignment(normal, StyleConstants.ALIGN_JUSTIFIED);
		
		// Starts as a copy of normal, so the bold clause keeps the same family, size and
		// justification.
		SimpleAttributeSet bold  = new SimpleAttributeSet(normal);
        StyleConstants.setBold(bold, true);
        StyleConstants.setAlignment(bold, StyleConstants.ALIGN_JUSTIFIED);
        
        // Each segment is appended at the current end of the document, so the three pieces appear
        // in order and only the middle clause is bold.
        try {
        	StringBuilder sb1 = new StringBuilder();
        	sb1.append("Conforme  disposto no §2º do art. 2º da Instrução  Normativa RFB nº 2074, de 23 de março de 2022, as entidades que mantenham programas de assistência à saúde ou operem  contrato de prestação  continuada de serviços ou cobertura de custos assistenciais, com a finalidade de garantir a assistência à saúde, por meio de assistência médica, hospitalar ou odontológica, ");
        	doc.insertString(doc.getLength(), sb1.toString(), normal);
            
            StringBuilder sb2 = new StringBuilder();
            sb2.append("ainda que não subordinadas às normas e à fiscalização da Agência Nacional de Saúde Suplementar(ANS), ");
            doc.insertString(doc.getLength(), sb2.toString(), bold);
            
            StringBuilder sb3 = new StringBuilder();
            sb3.append("também deverão apresentar a Dmed a partir do dia 1º de janeiro de 2022 com relação aos fatos geradores que ocorrerem a partir de 1º de janeiro de 2021.");
            doc.insertString(doc.getLength(), sb3.toString(), normal);
        	
        } catch (BadLocationException e1) {
			e1.printStackTrace();
		}
          
		// Clicking the expanded text collapses it, with the same effect as the button's first
		// branch.
		lblTexto1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				lblTexto1.setVisible(false);
				chckbxNoVerNovamente.setVisible(true);
				lblAjuda.setVisible(true);
			}
		});
		pnlSobre.add(lblTexto1, "4, 4, fill, fill");
		// Starts hidden, so the dialog opens with the checkbox and help label visible.
		lblTexto1.setVisible(false);		
		
        chckbxNoVerNovamente = new JCheckBox("Não exibir tela novamente");
        
		chckbxNoVerNovamente.setOpaque(false);
		chckbxNoVerNovamente.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// The stored flag is the inverse of the checkbox: ticked means do not show again.
				UtilsIni.setMostrarNovidades((chckbxNoVerNovamente.isSelected()?false:true));
			}
		});		
		// Runs after the listener is attached. If this call changes the selection, the listener
		// writes back the same preference value that was just read.
		chckbxNoVerNovamente.setSelected(!UtilsIni.getMostrarNovidades());
		pnlSobre.add(chckbxNoVerNovamente, "4, 17");
		
		lblAjuda = new JLabel("O conteúdo dos itens acima está disponível no menu Ajuda.");
		pnlSobre.add(lblAjuda, "4, 19");
		
		setLocationRelativeTo(Utils.getPrincipalFrame());
		pack();
	}
}
