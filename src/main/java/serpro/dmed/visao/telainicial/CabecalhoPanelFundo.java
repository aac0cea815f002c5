/*
 * A header variant that paints its own background image and fixes its geometry instead of letting
 * columns grow. It has a 20dlu left margin, a 69px icon column, a related gap and a 481px text
 * column, above which sits an 18dlu top margin over a 93px content row. It follows the same
 * structure as the other header panel, but the nested text panel uses explicit row heights, and
 * the title line uses a subtitle font.
 */
package serpro.dmed.visao.telainicial;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.ImagePainter;

import serpro.dmed.util.EImages;
import serpro.dmed.util.Utils;

/**
 * Painel do cabecalho da tela inicial da aplicacao Dmed.
 */
@SuppressWarnings("all")
public class CabecalhoPanelFundo extends JXPanel {

	/**
	 * Construtor padrao
	 */
	public CabecalhoPanelFundo() {
		super();

		// The background comes from this painter rather than from an opaque fill, which is why the
		// panel is set non-opaque just below.
		ImagePainter imagePainter = new ImagePainter(EImages.BoxFundo.getImagemMaior(50, 0));
		this.setBackgroundPainter(imagePainter);

		this.setOpaque(false);
		setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("20dlu"),
				ColumnSpec.decode("69px"),
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("481px"),
		}, new RowSpec[] {
				RowSpec.decode("18dlu"),
				RowSpec.decode("93px"),
		}));

		final JXLabel brasaoRfb = new JXLabel();
		brasaoRfb.setIcon(new ImageIcon(CabecalhoPanelFundo.class.getResource("/imagens/RFB_64px.png")));
		// right, top pins the icon to the right edge and top of its 69px cell, so it sits next to
		// the text column.
		add(brasaoRfb, "2, 2, right, top");

		final JXPanel panelCabecalho = new JXPanel();
		panelCabecalho.setOpaque(false);
		add(panelCabecalho, "4, 2, fill, fill");

		// Rows from top to bottom: a minimal first row, a 28dlu row for the name and year, a 1dlu
		// spacer, the title row, a 6dlu row and a final default row.
		panelCabecalho.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), }, new RowSpec[] {
				RowSpec.decode("max(1dlu;pref)"),
				RowSpec.decode("28dlu"),
				RowSpec.decode("1dlu"),
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("6dlu"),
				FormSpecs.DEFAULT_ROWSPEC }));

		final JXLabel lblDmed = new JXLabel();
		lblDmed.setForeground(new Color(0, 51, 153));
		lblDmed.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME_1));
		lblDmed.setText("Dmed");
		panelCabecalho.add(lblDmed, "2, 2");

		final JXLabel lblAno = new JXLabel();
		lblAno.setForeground(new Color(85, 185, 237));
		lblAno.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME_1));
		lblAno.setText("2024");
		panelCabecalho.add(lblAno, "4, 2");

		final JXLabel lblDeclaraoDeServios = new JXLabel();
		// #003399 is the same colour as new Color(0, 51, 153) used for the name, so both share one
		// blue.
		lblDeclaraoDeServios.setForeground(Color.decode("#003399"));
		lblDeclaraoDeServios.setFont(Utils.getFonte(Utils.Fontes.SUBTITULO_FRAME_1));
		lblDeclaraoDeServios.setText("Declaração de Serviços Médicos e de Saúde");
		panelCabecalho.add(lblDeclaraoDeServios, "2, 4, 3, 1");

		final JXLabel divisaoHorizontal = new JXLabel();
		divisaoHorizontal.setIcon(new ImageIcon(CabecalhoPanelFundo.class.getResource("/imagens/div_horiz.png")));
		// The span 3, 2 covers columns 2 to 4 and rows 5 and 6, so the divider occupies the 6dlu
		// row plus the final default row.
		panelCabecalho.add(divisaoHorizontal, "2, 5, 3, 2");
	}
}
