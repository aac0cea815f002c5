/*
 * Draws a title bar with a logo icon on the left and a scaled background image beside it, with a
 * title label placed over that image. getTitulo exposes the label so a caller can replace its
 * default text, which TelaInicialPanel does.
 */
package serpro.dmed.visao.telainicial;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXImagePanel;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.util.Utils;

public class TituloComLogoDmed extends JXPanel {

	private JXLabel lblTitulo;

	public TituloComLogoDmed() {
		setBorder(null);

		// The first column has a 413dlu minimum and both columns grow, so the logo panel fills the
		// width.
		setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("max(413dlu;default):grow"),
			ColumnSpec.decode("default:grow"),},
		new RowSpec[] {
			RowSpec.decode("fill:default"),}));

		JXPanel pnlLogo = new JXPanel();
		pnlLogo.setBackground(Color.WHITE);
		add(pnlLogo, "1, 1, fill, fill");
		pnlLogo.setLayout(new FormLayout(new ColumnSpec[] {
			ColumnSpec.decode("max(21dlu;default)"),
			FormSpecs.RELATED_GAP_COLSPEC,
			ColumnSpec.decode("max(204dlu;default):grow"),},
		new RowSpec[] {
			FormSpecs.DEFAULT_ROWSPEC,}));

		JXLabel label = new JXLabel();
		label.setIcon(new ImageIcon(TituloComLogoDmed.class.getResource("/imagens/box_logo.png")));
		pnlLogo.add(label, "1, 1");
		JXImagePanel imagePanel = new JXImagePanel();
		// SCALED stretches the background image to the panel's size, and the title label is laid
		// out inside this panel by its own FormLayout.
		imagePanel.setStyle(JXImagePanel.Style.SCALED);
		imagePanel.setImage(Toolkit.getDefaultToolkit().getImage(TituloComLogoDmed.class.getResource("/imagens/box_titulo4.png")));
		pnlLogo.add(imagePanel, "3, 1, fill, fill");

		imagePanel.setLayout(new FormLayout(new ColumnSpec[] {
			FormSpecs.UNRELATED_GAP_COLSPEC,
			ColumnSpec.decode("75px:grow"),},
		new RowSpec[] {
			FormSpecs.RELATED_GAP_ROWSPEC,
			RowSpec.decode("37px:grow"),
			FormSpecs.RELATED_GAP_ROWSPEC,}));

		lblTitulo = new JXLabel();
		lblTitulo.setForeground(Color.decode("#003399"));
		lblTitulo.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME_3));
		lblTitulo.setText("Gravação da declaração Dmed 2024");

		imagePanel.add(lblTitulo, "2, 2, left, center");
		// Lays out the logo panel immediately, before the surrounding layout runs.
		pnlLogo.doLayout();
	}

	public JXLabel getTitulo() {
		return lblTitulo;
	}
}
