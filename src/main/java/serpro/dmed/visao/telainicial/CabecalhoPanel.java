/*
 * Builds a transparent header with an icon loaded from RFB_64px.png on the left. Beside it sits a
 * nested panel holding the product name, the year label, the full declaration title and a divider
 * image. Both levels use JGoodies FormLayout, where the odd-numbered columns and rows are small
 * related gaps and the content sits in the even-numbered cells.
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

import serpro.dmed.util.Utils;

/**
 * Painel do cabecalho da tela inicial da aplicacao Dmed.
 */
@SuppressWarnings("all")
public class CabecalhoPanel extends JXPanel {

	/**
	 * Construtor padrao
	 */
	public CabecalhoPanel() {

		super();
		// Non-opaque so whatever the parent paints shows behind the header.
		this.setOpaque(false);
		// Only column 4 grows, so extra width goes to the text panel while the icon column keeps
		// its preferred width.
		setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));

		final JXLabel brasaoRfb = new JXLabel();
		brasaoRfb.setIcon(new ImageIcon(CabecalhoPanel.class.getResource("/imagens/RFB_64px.png")));
		add(brasaoRfb, "2, 2");

		final JXPanel panelCabecalho = new JXPanel();
		panelCabecalho.setOpaque(false);
		// fill, fill stretches the nested panel over the whole growing cell.
		add(panelCabecalho, "4, 2, fill, fill");
		panelCabecalho.setLayout(
				new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow"), },
						new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));

		final JXLabel lblDmed = new JXLabel();
		lblDmed.setForeground(new Color(0, 51, 153));
		lblDmed.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME_1));
		lblDmed.setText("Dmed");
		panelCabecalho.add(lblDmed, "2, 2");

		final JXLabel lblAno = new JXLabel();
		lblAno.setForeground(new Color(85, 185, 237));
		lblAno.setFont(Utils.getFonte(Utils.Fontes.TITULO_FRAME_1));
		lblAno.setText("2024");
		// Placed in the growing column 4, so it follows the product name in column 2 on the same
		// row.
		panelCabecalho.add(lblAno, "4, 2");

		final JXLabel lblDeclaraoDeServios = new JXLabel();
		lblDeclaraoDeServios.setForeground(new Color(0, 51, 153));
		lblDeclaraoDeServios.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		lblDeclaraoDeServios.setText("Declaração de Serviços Médicos e de Saúde");
		// The span 3, 1 covers columns 2 to 4 in one row, so the long title runs under both the
		// name and the year, including the gap between them.
		panelCabecalho.add(lblDeclaraoDeServios, "2, 4, 3, 1");

		final JXLabel divisaoHorizontal = new JXLabel();
		divisaoHorizontal.setIcon(new ImageIcon(CabecalhoPanel.class.getResource("/imagens/div_horiz.png")));
		panelCabecalho.add(divisaoHorizontal, "2, 6, 3, 1");
	}

}
