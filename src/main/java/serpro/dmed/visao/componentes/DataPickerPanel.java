/*
 * A date input panel with a title label, a masked dd/MM/yyyy text field and a compact JXDatePicker
 * button beside it. The text field is the value that counts: getDataStr and getData read it, and
 * the picker only syncs with it. Opening the popup loads the typed date into the picker, and
 * closing it with a chosen date writes that date back as text. setData fills both controls at
 * once.
 */
package serpro.dmed.visao.componentes;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.util.UtilsData;

/**
 * Componente JXPanel constituido de 1 label, 1 JFormattedTextField e 1 JXDatePicker.
 */
public class DataPickerPanel extends JXPanel {

	private static final long serialVersionUID = -1161412551534383407L;

	private JXLabel lblDataDoEvento;

	private JFormattedTextField editData;

	private JXDatePicker datePicker;

	/**
	 * Create the panel.
	 */
	public DataPickerPanel(String titulo) {
		// Column 1 (50dlu) holds the text field, column 2 the picker button and column 3 absorbs
		// extra width. The title label in row 1 spans all three columns.
		setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("50dlu"), ColumnSpec.decode("center:default"), ColumnSpec.decode("default:grow"), }, new RowSpec[] {
				FormSpecs.DEFAULT_ROWSPEC, FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, }));

		AplicarTema.painel(this, false);

		lblDataDoEvento = new JXLabel();
		lblDataDoEvento.setText(titulo);
		add(lblDataDoEvento, "1, 1, 3, 1");

		// A single pattern serves three purposes: it parses typed text for the popup, it formats
		// the picker, and it matches the "##/##/####" mask.
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// Controla o formatador de data DD/MM/AAAA
		MaskFormatter formatterData = null;
		try {
			// Each # accepts one digit, so an empty field shows only the slashes and spaces.
			formatterData = new MaskFormatter("##/##/####");
		} catch (ParseException e1) {
		}

		// DATA
		editData = new JFormattedTextField(formatterData);
		editData.setHorizontalAlignment(SwingConstants.CENTER);
		editData.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {

				final JFormattedTextField jftf = (JFormattedTextField) e.getSource();

				// Selection is deferred until after the field finishes its own focus handling,
				// which could otherwise move the caret and undo selectAll.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						jftf.selectAll();
					}
				});
			}

			public void focusLost(FocusEvent e) {
				// An empty mask still contains the slashes. Once they are stripped, blank input is
				// detected and the committed value is reset to null.
				if (editData.getText().replaceAll("/", "").trim().isEmpty()) {
					editData.setValue(null);
				}
			}
		});
		add(editData, "1,3");

		datePicker = new JXDatePicker();
		datePicker.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				try {
					String dataEvento = editData.getText();

					// The text is converted with UtilsData before parsing. Any ParseException is
					// swallowed, so the picker keeps its previous date.
					if (!dataEvento.equals("")) {
						datePicker.setDate(simpleDateFormat.parse(UtilsData.desinverterDataEFormatar(dataEvento)));
					}
				} catch (ParseException e) {
				}
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Only a chosen date is copied back; closing the popup with no date leaves the
				// typed text untouched. The field takes focus first, then receives the date as a
				// two-digit day, two-digit month and four-digit year, which fits the mask.
				if (datePicker.getDate() != null) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					editData.requestFocusInWindow();
					editData.setText(simpleDateFormat.format(datePicker.getDate()));
				}
			}
		});
		// The fixed 18x18 size shrinks the picker to just its popup button, so the text field does
		// the editing.
		datePicker.setMaximumSize(new Dimension(18, 18));
		datePicker.setMinimumSize(new Dimension(18, 18));
		datePicker.setPreferredSize(new Dimension(18, 18));
		datePicker.setFormats(new DateFormat[] { simpleDateFormat });
		// Hides the picker's link panel beneath the calendar.
		datePicker.getLinkPanel().setVisible(false);
		add(datePicker, "2, 3");
	}

	/**
	 * Retorna o conteúdo como String, o campo que está escrito a data.
	 * 
	 * @return {@link String} com o conteúdo do {@link JFormattedTextField}.
	 */
	public String getDataStr() {
		return this.editData.getText();
	}

	/**
	 * Retorna o conteúdo como {@link Date}.
	 * 
	 * @return {@link Date} obtida do texto do {@link JFormattedTextField}.
	 */
	public Date getData() {
		return UtilsData.strToDate(getDataStr());
	}

	/**
	 * Define o conteúdo do componente {@link JXDatePicker} como {@link Date} e do {@link JFormattedTextField} como {@link String}.
	 * 
	 * @param data
	 *            {@link Date} que será colocado no {@link JXDatePicker} e no {@link JFormattedTextField}.
	 */
	public void setData(Date data) {
		// A null date clears both the text and the committed value, so the field does not revert
		// to an old value on focus loss. The picker is given the same date, null included.
		if (data != null) {
			this.editData.setText(UtilsData.dateToStr(data));
		} else {
			this.editData.setText("");
			this.editData.setValue(null);
		}
		this.datePicker.setDate(data);
	}

	public JXDatePicker getDatePicker() {
		return this.datePicker;
	}

	public JFormattedTextField getEditData() {
		return this.editData;
	}

	@Override
	public void setEnabled(boolean habilitar) {
		// Passes the flag to the label, the picker and the text field individually.
		this.lblDataDoEvento.setEnabled(habilitar);
		this.datePicker.setEnabled(habilitar);
		this.editData.setEnabled(habilitar);
	}

}
