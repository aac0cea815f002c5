/*
 * Header panel laid out in two columns. The left column holds a logo icon beside a background
 * image, and the title label is drawn over that image. The right column holds a closing image.
 * getTitulo exposes the label so screens can change the heading text.
 */
package serpro.dmed.visao;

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

public class TituloComLogoPanel extends JXPanel {
	private JXLabel lblTitulo;

	public TituloComLogoPanel() {

		setBorder(null);

		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("default:grow"),
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				RowSpec.decode("fill:default:grow"),}));

		JXPanel pnlLogo = new JXPanel();
		// The left column grows with the panel, so the title background stretches while the logo
		// keeps its natural width.
		add(pnlLogo, "1, 1, fill, fill");
		pnlLogo.setLayout(new FormLayout(
			new ColumnSpec[] {
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] { RowSpec.decode("default:grow"),}));

		JXLabel label = new JXLabel();
		label.setIcon(new ImageIcon(TituloComLogoPanel.class.getResource("/imagens/box_logo.png")));
		pnlLogo.add(label, "1, 1");

		JXImagePanel imagePanel = new JXImagePanel();
		imagePanel.setImage(Toolkit.getDefaultToolkit().getImage(TituloComLogoPanel.class.getResource("/imagens/box_titulo4.png")));
		// The title image fills the remaining width of the logo panel and gets its own layout, so
		// the label sits on top of the picture.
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
		imagePanel.add(lblTitulo, "2, 2, fill, center");

		JXImagePanel imagePanel_1 = new JXImagePanel();
		imagePanel_1.setImage(Toolkit.getDefaultToolkit().getImage(TituloComLogoPanel.class.getResource("/imagens/box_titulo_fim.png")));
		// Aligned left at natural width so the end cap stays flush against the stretched title
		// area.
		add(imagePanel_1, "2, 1, left, fill");
	}
	public JXLabel getTitulo() {
		return lblTitulo;
	}
}
