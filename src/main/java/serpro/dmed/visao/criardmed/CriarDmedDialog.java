/*
 * Builds and runs the modal dialog for creating a new declaration, taking a CNPJ, a calendar year,
 * a Sim/Não special-situation choice with an event date, a company name and a declarant type. When
 * a field loses focus its listener asks the ICriarDmedControlador to validate that attribute, and
 * the controller answers through exibirErro, moverFoco and confirmarOK and reads the inputs
 * through the getters. The validando and saindo flags and the cancel button's name keep those
 * focus moves from starting more validation. The year combo and the radio buttons decide whether
 * the event date is editable, which of the date field or the picker is in the focus order, and
 * which year the picker allows, while habilitarOK enables OK only once the required fields are
 * filled.
 */
package serpro.dmed.visao.criardmed;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import org.eclipse.wb.swing.FocusTraversalOnArray;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXRadioGroup;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.criardmed.ICriarDmedControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.JEditDataExt;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;

public class CriarDmedDialog extends JDialog implements IVisao, ICriarDmedVisao {

	private final JXPanel contentPanel = new JXPanel();

	/**
	 * Set through setControlador; every focus and OK listener calls it without a null check, so it
	 * must be set before the dialog is shown.
	 */
	private ICriarDmedControlador controlador;
	private JEditData edtDtEvento;
	private JXPanel pnlDtEvento;
	private JXDatePicker datePicker;
	private JEditCNPJ edtCNPJ;
	private JEditAlfa edtNome;
	private JComboBox cmbTipoDeclarante;
	private JButton btoOk;
	private JComboBox cmbAnoCalendario;
	private JRadioButton rdbtnSim;
	private JRadioButton rdbtnNo;
	private JButton cancelButton;
	/**
	 * True only while exibirErro moves focus and shows a message, so the focus-lost listeners
	 * don't validate again because of the focus change that the error display itself causes.
	 */
	private boolean validando;
	/**
	 * Set when Escape is pressed in the declarant-type combo or the mouse is pressed on Cancel,
	 * which stops that combo's focus-lost validation as the dialog is being left; nothing in this
	 * class sets it back to false.
	 */
	protected boolean saindo;
	/**
	 * Editor height in pixels for the event-date field; its width comes from EDIT_W, which is
	 * given in dialog units.
	 */
	private final int SIZE_H = 12;
	/**
	 * DATE_W and DTGAP_W are dialog-unit sizes used in the date panel's layout: the date column's
	 * width and the gap row under the editor.
	 */
	private final int DATE_W = 56;
	private final int DTGAP_W = 12;
	private final int EDIT_W = 44;
	private JXLabel lblCnpj;
	private JXLabel lblAnocalendrio;
	private JXLabel lblSituaoEspecial;
	private JXPanel pnlSituacaoEspecial;
	private JXRadioGroup radioGroup;
	private JXLabel lblDataDoEvento;
	private JXLabel lblNome;
	private JXLabel lblTipoDoDeclarante;
	private JPanel buttonPane;

	/**
	 * Create the dialog.
	 */
	public CriarDmedDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Nova declara\u00E7\u00E3o");
		setBounds(100, 100, 564, 260);
		setModal(true);
		setResizable(false);
		// Centres the dialog on the first frame the application has open, so at least one frame
		// must exist when it is built.
		setLocationRelativeTo(Frame.getFrames()[0]);

		// Copies the dialog's current forward-traversal keys and adds plain Enter, so inside
		// contentPanel Enter moves to the next field just as Tab does.
		Set<AWTKeyStroke> conj = new HashSet<AWTKeyStroke>(
				getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		conj.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0));
		contentPanel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, conj);

		AplicarTema.painel(contentPanel, true);
		// Outer grid: one 546px column and two rows, the 173px row for the fields panel and the
		// 42px row for the button bar.
		getContentPane().setLayout(
		        new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("546px"),
		                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
		                        RowSpec.decode("173px"), FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode("42px"), }));
		getContentPane().add(contentPanel, "2, 2, fill, fill");
		// Inner grid of three growing columns (CNPJ, year, special situation); the even rows hold
		// the labels and fields that are added below at "column, row" positions.
		contentPanel.setLayout(new FormLayout(
		        new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("90dlu:grow"),
		                FormSpecs.RELATED_GAP_COLSPEC, ColumnSpec.decode("70dlu:grow"), FormSpecs.RELATED_GAP_COLSPEC,
		                ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, },
		        new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		                FormSpecs.NARROW_LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
		                RowSpec.decode("fill:15dlu"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		                FormSpecs.NARROW_LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC,
		                FormSpecs.DEFAULT_ROWSPEC, FormSpecs.NARROW_LINE_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
		                FormSpecs.RELATED_GAP_ROWSPEC, }));

		{
			lblCnpj = new JXLabel();
			lblCnpj.setText("CNPJ");
			contentPanel.add(lblCnpj, "2, 2");
		}
		{
			lblAnocalendrio = new JXLabel();
			lblAnocalendrio.setText("Ano-calend\u00E1rio");
			contentPanel.add(lblAnocalendrio, "4, 2");
		}
		{
			lblSituaoEspecial = new JXLabel();
			lblSituaoEspecial.setText("Situa\u00E7\u00E3o especial");
			contentPanel.add(lblSituaoEspecial, "6, 2");
		}
		edtCNPJ = new JEditCNPJ();
		// Validates the CNPJ when focus goes to another component of the application, unless that
		// component is the Cancel button (matched by name) or an error is being shown; a null
		// opposite component means focus left the application, and then nothing is validated.
		edtCNPJ.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (arg0.getOppositeComponent() != null
						&& (arg0.getOppositeComponent().getName() == null || !arg0.getOppositeComponent().getName()
								.equals(cancelButton.getName()))) {
					if (!validando)
						controlador.validar(IObjetoNegocio.EAtributos.DMED_NI);
				}
			}
		});
		// Automatic validation in the widget is turned off here, leaving validation to the
		// controller calls in the focus listeners; the name field and the date field are set up
		// the same way.
		edtCNPJ.setValidar(false);
		edtCNPJ.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent arg0) {
				// Re-checks after every key release whether OK may be enabled.
				habilitarOK();
			}
			
			@Override
			public void keyPressed(KeyEvent evt){
				// Only in development mode, F3 fills the CNPJ with a value from
				// Utils.geraCPFCNPJAleatorio.
				if (Utils.isDesenvolvimento()
						&& evt.getKeyCode() == KeyEvent.VK_F3) {
					edtCNPJ.getInformacao().setConteudo(
							Utils.geraCPFCNPJAleatorio(evt.getKeyCode()));
				}
			}
		});
		edtCNPJ.setPerdeFocoComEnter(true);
		edtCNPJ.setButtonMensagem(null);
		edtCNPJ.setName("CNPJ");
		contentPanel.add(edtCNPJ, "2, 4");
		cmbAnoCalendario = new JComboBox();
		cmbAnoCalendario.setName("Ano-calend\u00E1rio");
		cmbAnoCalendario.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The guard skips events fired before the dialog is on screen, such as the one
				// from setSelectedIndex(1) during construction, so the initial defaults set below
				// are not changed by it.
				if (cmbAnoCalendario.isShowing()) {
	
					String anoSelecionado = (String) cmbAnoCalendario.getModel().getSelectedItem();

					// For "2010" the special situation can't be chosen: both radios are disabled,
					// Não is forced, the event date is cleared and made read-only, and the picker
					// is hidden and replaced by itself in the focus order.
					if (anoSelecionado.equals("2010")) {
						rdbtnNo.setEnabled(false);
						rdbtnSim.setEnabled(false);
						((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(false);
						edtDtEvento.getInformacao().setConteudo("");
						setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario,
								rdbtnNo, rdbtnSim, datePicker, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
						datePicker.setVisible(false);
						
						rdbtnNo.setSelected(true);
						rdbtnSim.setSelected(false);
						
					} else if (anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[0])
							|| anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[1])
							|| anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[2])
							|| anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[3])
							|| anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[4])
							|| anoSelecionado.equals(Constantes.ANO_CALENDARIO_VALIDO[5])) {
	
						rdbtnNo.setEnabled(true);
						rdbtnSim.setEnabled(true);
						
						((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(false);
						edtDtEvento.getInformacao().setConteudo("");
						setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario,
								rdbtnNo, rdbtnSim, datePicker, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
						datePicker.setVisible(false);
						
						rdbtnNo.setSelected(true);
						rdbtnSim.setSelected(false);
						
					} else if (cmbAnoCalendario.getModel().getSelectedItem().equals("2024")) {
						rdbtnNo.setEnabled(false);
						rdbtnSim.setEnabled(false);
						rdbtnNo.setSelected(false);
						rdbtnSim.setSelected(true);
						((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(true);
						setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario,
								rdbtnNo, rdbtnSim, edtDtEvento, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
						datePicker.setVisible(true);

						// Parses the selected year into day bounds, so "2024" limits the picker
						// from 01/01/2024 to 31/12/2024 and opens it on January. If parsing fails
						// the bounds stay as they were.
						try {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
							String ano = (String) cmbAnoCalendario.getModel().getSelectedItem();
							datePicker.getMonthView().setLowerBound(new Date(simpleDateFormat.parse("01/01/" + ano).getTime()));
							datePicker.getMonthView().setUpperBound(new Date(simpleDateFormat.parse("31/12/" + ano).getTime()));
							datePicker.getMonthView().setFirstDisplayedDay(new Date(simpleDateFormat.parse("01/01/" + ano).getTime()));
						} catch (ParseException e) {}

						// Shows the rule as a validation message for the selected year.
						ExibidorErro.exibir(new RetornoValidacao(String.format("Declaração do ano-calendário %s deve ser de situação especial.", cmbAnoCalendario.getModel().getSelectedItem()), (byte) 2));
					}
				}
			}
		});
		// Lists the valid years in reverse order of the constant array (index 6 first, index 0
		// last), so selected index 1 is ANO_CALENDARIO_VALIDO[5].
		cmbAnoCalendario.setModel(new DefaultComboBoxModel<String>(new String[] { Constantes.ANO_CALENDARIO_VALIDO[6]
				+ "", Constantes.ANO_CALENDARIO_VALIDO[5] + "", Constantes.ANO_CALENDARIO_VALIDO[4] + "",
				Constantes.ANO_CALENDARIO_VALIDO[3] + "", Constantes.ANO_CALENDARIO_VALIDO[2] + "",
				Constantes.ANO_CALENDARIO_VALIDO[1] + "", Constantes.ANO_CALENDARIO_VALIDO[0] + "" }));
		cmbAnoCalendario.setSelectedIndex(1);
		contentPanel.add(cmbAnoCalendario, "4, 4, fill, default");
		pnlSituacaoEspecial = new JXPanel();
		AplicarTema.painel(pnlSituacaoEspecial, true);
		// The special-situation panel fills column 6 from row 4 to row 7, next to the CNPJ, year
		// and name fields, leaving room for the event-date block under the radios.
		contentPanel.add(pnlSituacaoEspecial, "6, 4, 1, 4, fill, fill");
		pnlSituacaoEspecial.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"), FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"), FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.RELATED_GAP_ROWSPEC, }));
		
		radioGroup = new JXRadioGroup();
		AplicarTema.componente(radioGroup);
		pnlSituacaoEspecial.add(radioGroup, "2, 2, 1, 3, fill, center");
		
		radioGroup.setLayout(new FormLayout(new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC, FormSpecs.RELATED_GAP_COLSPEC, FormSpecs.DEFAULT_COLSPEC, },
				new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC }));
		
		rdbtnSim = new JRadioButton("Sim");
		// Choosing Sim clears any old date, makes the date editable, puts the editor instead of
		// the picker into the focus order and shows the picker limited to the selected year, with
		// the same bounds logic as the year listener.
		rdbtnSim.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(true);
				edtDtEvento.getInformacao().setConteudo("");
				setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario, rdbtnNo,
						rdbtnSim, edtDtEvento, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
				// The two radios are set by hand in both listeners because they are not placed in
				// a ButtonGroup in this code, so they don't exclude each other on their own.
				rdbtnNo.setSelected(false);
				rdbtnSim.setSelected(true);
				datePicker.setVisible(true);

				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
					String ano = (String) cmbAnoCalendario.getModel().getSelectedItem();
					datePicker.getMonthView().setLowerBound(new Date(simpleDateFormat.parse("01/01/" + ano).getTime()));
					datePicker.getMonthView().setUpperBound(new Date(simpleDateFormat.parse("31/12/" + ano).getTime()));
					datePicker.getMonthView().setFirstDisplayedDay(
							new Date(simpleDateFormat.parse("01/01/" + ano).getTime()));
				} catch (ParseException e1) {}
			}
		});
		// Both radios validate DMED_SITUACAO on focus loss, with the same Cancel, null-opposite
		// and validando checks as the CNPJ field.
		rdbtnSim.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (arg0.getOppositeComponent() != null
						&& (arg0.getOppositeComponent().getName() == null || !arg0.getOppositeComponent().getName()
								.equals(cancelButton.getName())))

					if (!validando) {
						controlador.validar(IObjetoNegocio.EAtributos.DMED_SITUACAO);
					}
			}
		});
		AplicarTema.componente(rdbtnSim);
		rdbtnSim.setEnabled(true);
		radioGroup.add(rdbtnSim, "2, 2");
		rdbtnNo = new JRadioButton("N\u00E3o");
		// Choosing Não clears the date, makes it read-only, hides the picker and puts the picker
		// back into the focus order in place of the editor.
		rdbtnNo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				rdbtnNo.setSelected(true);
				rdbtnSim.setSelected(false);
				((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(false);
				edtDtEvento.getInformacao().setConteudo("");
				setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario, rdbtnNo,
						rdbtnSim, datePicker, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
				datePicker.setVisible(false);

			}
		});
		rdbtnNo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (arg0.getOppositeComponent() != null
						&& (arg0.getOppositeComponent().getName() == null || !arg0.getOppositeComponent().getName()
								.equals(cancelButton.getName())))

					if (!validando) {

						controlador.validar(IObjetoNegocio.EAtributos.DMED_SITUACAO);
					}
			}
		});
		AplicarTema.componente(rdbtnNo);
		// Não is the starting choice, which fits the read-only date and the hidden picker set up
		// below.
		rdbtnNo.setSelected(true);
		radioGroup.add(rdbtnNo, "4, 2");
		// Converts EDIT_W dialog units to pixels for the date editor's fixed width.
		int SIZE_W = Sizes.dialogUnitXAsPixel(EDIT_W, pnlDtEvento);
		{
			edtDtEvento = new JEditDataExt();
			edtDtEvento.getComponenteEditor().setMaximumSize(new Dimension(SIZE_W, SIZE_H));
			edtDtEvento.getComponenteEditor().setMinimumSize(new Dimension(SIZE_W, SIZE_H));
			edtDtEvento.getComponenteEditor().setPreferredSize(new Dimension(SIZE_W, SIZE_H));
			edtDtEvento.setVisible(true);
			edtDtEvento.setValidar(false);
			edtDtEvento.setPerdeFocoComEnter(true);

			((JTextComponent) edtDtEvento.getComponenteEditor()).setEditable(false);

			edtDtEvento.setPerdeFocoComEnter(true);
			edtDtEvento.setButtonMensagem(null);
			// While the date editor is read-only, any focus it gets is passed on: forward if it
			// came from the year combo (matched by name), otherwise backward, so that traversal
			// skips over the field in both directions.
			edtDtEvento.getComponenteEditor().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent arg0) {
					if (!((JTextComponent) edtDtEvento.getComponenteEditor()).isEditable()) {
						if (arg0.getOppositeComponent().getName() != null
								&& arg0.getOppositeComponent().getName().equals(cmbAnoCalendario.getName())) {
							edtDtEvento.getComponenteFoco().transferFocus();
						} else {
							edtDtEvento.getComponenteFoco().transferFocusBackward();
						}
					}
				}

				@Override
				public void focusLost(FocusEvent arg0) {
					// Validates DMED_DATA_EVENTO under the same conditions as the other text
					// fields.
					if (arg0.getOppositeComponent() != null
							&& (arg0.getOppositeComponent().getName() == null || !arg0.getOppositeComponent().getName()
									.equals(cancelButton.getName())))

						if (!validando) {
							controlador.validar(IObjetoNegocio.EAtributos.DMED_DATA_EVENTO);
						}
				}
			});
		}
		{
			pnlDtEvento = new JXPanel();
			pnlDtEvento.setVisible(true);
			AplicarTema.painel(pnlDtEvento, false);
			pnlDtEvento
					.setLayout(new FormLayout(new ColumnSpec[] {
							ColumnSpec.decode("1dlu"), ColumnSpec.decode(DATE_W + "dlu"),
							FormSpecs.DEFAULT_COLSPEC, FormSpecs.DEFAULT_COLSPEC, }, new RowSpec[] {
							FormSpecs.RELATED_GAP_ROWSPEC, FormSpecs.DEFAULT_ROWSPEC, FormSpecs.NARROW_LINE_GAP_ROWSPEC,
							FormSpecs.DEFAULT_ROWSPEC, RowSpec.decode(DTGAP_W + "dlu"), FormSpecs.DEFAULT_ROWSPEC, }));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			{
				lblDataDoEvento = new JXLabel();
				lblDataDoEvento.setVisible(true);
				lblDataDoEvento.setText("Data do evento");
				pnlDtEvento.add(lblDataDoEvento, "2, 2");
			}
			// The editor and the picker share the cell at column 2 from row 4 to row 5; the picker
			// is a 20x20 button and is shown only for the special situation.
			pnlDtEvento.add(edtDtEvento, "2, 4, 1, 2, left, default");
			datePicker = new JXDatePicker();
			datePicker.setVisible(false);
			datePicker.addPopupMenuListener(new PopupMenuListener() {
				// Before the calendar pops up it is set to the date already typed, if there is
				// one; getDtEvento's result is passed through Utils.desinverterData and parsed as
				// dd/MM/yyyy, and on a parse failure the picker keeps its previous date.
				public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
					try {
						String dataEvento = getDtEvento();
						if (!dataEvento.equals("")) {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
							datePicker.setDate(simpleDateFormat.parse(Utils.desinverterData(dataEvento)));
						}
					} catch (ParseException e) {}
				}

				// When the calendar closes, a chosen date is written into the editor as
				// dd/MM/yyyy; if none is chosen the typed text is left as it is.
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					if (datePicker.getDate() != null) {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
						edtDtEvento.getInformacao().setConteudo(simpleDateFormat.format(datePicker.getDate()));
					}
				}

				public void popupMenuCanceled(PopupMenuEvent e) {}
			});
			datePicker.setMaximumSize(new Dimension(20, 20));
			datePicker.setMinimumSize(new Dimension(20, 20));
			datePicker.setPreferredSize(new Dimension(20, 20));
			datePicker.setFormats(new DateFormat[] { simpleDateFormat });
			// Hides the picker's link panel, so only the month view is shown.
			datePicker.getLinkPanel().setVisible(false);
			pnlDtEvento.add(datePicker, "2, 4, 1, 2");
		}
		pnlSituacaoEspecial.add(pnlDtEvento, "4, 1, 1, 6");
		{
			lblNome = new JXLabel();
			lblNome.setText("Nome empresarial");
			contentPanel.add(lblNome, "2, 8");
		}
		edtNome = new JEditAlfa();
		edtNome.setValidar(false);
		edtNome.setName("Nome");
		edtNome.setMaxChars(150);
		((JTextField) edtNome.getComponenteEditor()).setDocument(new JTextFieldLimit(edtNome.getMaxChars()));
		edtNome.getComponenteEditor().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent arg0) {
				habilitarOK();
			}
		});
		edtNome.getComponenteEditor().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (arg0.getOppositeComponent() != null
						&& (arg0.getOppositeComponent().getName() == null || !arg0.getOppositeComponent().getName()
								.equals(cancelButton.getName()))) {
					if (!validando) {
						// Before the name is validated, its formatted content is passed through
						// UtilitariosString.removerEspacos and written back, so the controller
						// validates the adjusted name.
						edtNome.getInformacao().setConteudo(
								UtilitariosString.removerEspacos(edtNome.getInformacao().getConteudoFormatado()));
						controlador.validar(IObjetoNegocio.EAtributos.DMED_NOME);
					}
				}
			}
			
		});
		edtNome.setPerdeFocoComEnter(true);
		edtNome.setButtonMensagem(null);
		contentPanel.add(edtNome, "2, 10, 5, 1");
		{
			lblTipoDoDeclarante = new JXLabel();
			lblTipoDoDeclarante.setText("Tipo do declarante");
			contentPanel.add(lblTipoDoDeclarante, "2, 12");
		}
		cmbTipoDeclarante = new JComboBox();
		cmbTipoDeclarante.setName("Tipo declarante");
		// Escape here sets saindo before focus leaves, so the focus-lost listener below doesn't
		// validate while the dialog is being closed.
		cmbTipoDeclarante.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent arg0) {
				if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
					saindo = true;
				}
			}
		});
		// Unlike the text fields, this one doesn't look at the opposite component; leaving by
		// Cancel is told apart through saindo, which Cancel's mousePressed sets before focus
		// moves.
		cmbTipoDeclarante.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				if (!validando && !saindo) {
					controlador.validar(IObjetoNegocio.EAtributos.DMED_IN_DECLARANTE);
				}
			}
		});
		// Selecting a type, including the blank first entry, re-runs the OK check.
		cmbTipoDeclarante.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				habilitarOK();
			}
		});
		// Index 0 is blank, so a type counts as chosen only from index 1 to 3, and
		// getInTipoDeclarante returns that index.
		cmbTipoDeclarante.setModel(new DefaultComboBoxModel<String>(new String[] {
				"", "Prestador de servi\u00E7o de sa\u00FAde",
				"Operadora de plano de assist\u00EAncia \u00E0 sa\u00FAde",
				"Operadora de plano de assist\u00EAncia \u00E0 sa\u00FAde e prestador de servi\u00E7o de sa\u00FAde" }));
		contentPanel.add(cmbTipoDeclarante, "2, 14, 5, 1, fill, default");
		// Inner focus order for contentPanel, listing labels, sub-editors and panels in layout
		// order; the dialog-level policy set at the end decides the order the user actually tabs
		// through.
		contentPanel.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { lblCnpj, lblAnocalendrio,
				lblSituaoEspecial, edtCNPJ, edtCNPJ.getComponenteEditor(), edtCNPJ.getComponenteFoco(),
				edtCNPJ.getButtonMensagem(), cmbAnoCalendario, pnlSituacaoEspecial, radioGroup, rdbtnNo, rdbtnSim,
				pnlDtEvento, lblDataDoEvento, edtDtEvento, edtDtEvento.getComponenteEditor(),
				edtDtEvento.getComponenteFoco(), edtDtEvento.getButtonMensagem(), datePicker, datePicker.getEditor(),
				lblNome, edtNome, edtNome.getComponenteEditor(), edtNome.getComponenteFoco(),
				edtNome.getButtonMensagem(), lblTipoDoDeclarante, cmbTipoDeclarante }));

		{
			buttonPane = new JPanel();
			getContentPane().add(buttonPane, "2, 4, 2, 1, fill, top");
			btoOk = new JButton("OK");
			btoOk.setMnemonic('O');
			btoOk.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));
			btoOk.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent arg0) {
					if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {

					}
				}
			});
			// OK acts only if the controller reports that everything is valid; otherwise the click
			// does nothing here.
			btoOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (controlador.isValido()) {
						controlador.OKTratador();
					}
				}
			});
			buttonPane.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("319px"),
					ColumnSpec.decode("108px"), FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, ColumnSpec.decode("107px"), },
					new RowSpec[] { FormSpecs.LINE_GAP_ROWSPEC, RowSpec.decode("26px"), }));
			// Disabled until habilitarOK finds CNPJ, name and type filled in.
			btoOk.setEnabled(false);
			btoOk.setActionCommand("OK");
			Utils.dimensionarBotaoPadrao(btoOk);
			buttonPane.add(btoOk, "2, 2, left, top");
			// As the default button, OK is pressed by Enter on a component that does not use that
			// key itself.
			getRootPane().setDefaultButton(btoOk);
		}
		{
			cancelButton = new JButton("Cancelar");
			cancelButton.setMnemonic('C');
			cancelButton.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator
					+ "cancelar.gif"));
			// mousePressed runs before the button takes focus, so saindo is already true when the
			// type combo's focus-lost listener runs.
			cancelButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent arg0) {
					saindo = true;
				}
			});
			// The name "cancelButton" is what the focus listeners compare against to skip
			// validation when focus moves to this button.
			cancelButton.setName("cancelButton");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Hides the dialog, which ends the modal setVisible(true) call in abrir.
					setVisible(false);
				}
			});
			cancelButton.setActionCommand("Cancel");
			Utils.dimensionarBotaoPadrao(cancelButton);
			buttonPane.add(cancelButton, "4, 2, left, top");
		}
		Utils.installEscapeCloseOperation(this);
		// Starting focus order with the picker in the date's slot, to match the read-only date and
		// the Não choice set above.
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { edtCNPJ, cmbAnoCalendario, rdbtnNo,
				rdbtnSim, datePicker, edtNome, cmbTipoDeclarante, btoOk, cancelButton }));
		pack();
	}

	protected void habilitarOK() {
		// CNPJ text with spaces removed must be exactly 18 characters, the name must have at least
		// two non-space characters, and the type must not be the blank first entry. The type test
		// uses reference comparison, which works for that entry because it is the same interned ""
		// literal.
		if (((JTextComponent) edtCNPJ.getComponenteEditor()).getText().replaceAll(" ", "").length() == 18
				&& ((JTextComponent) edtNome.getComponenteEditor()).getText().replaceAll(" ", "").length() > 1
				&& cmbTipoDeclarante.getModel().getSelectedItem() != "") {
			btoOk.setEnabled(true);
		} else {
			btoOk.setEnabled(false);
		}
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks until fechar, Cancel or closing hides it,
	 * and abrir returns only after that; focus is asked for the CNPJ field first.
	 */
	public void abrir() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		edtCNPJ.requestFocusInWindow();
		setVisible(true);
	}

	public void fechar() {
		setVisible(false);
	}

	/**
	 * No business object is kept in this view, so this always returns null.
	 */
	public Object getObjeto() {
		return null;
	}

	/**
	 * Must be called before abrir, since every listener uses the controller.
	 */
	public void setControlador(IControlador controlador) {
		this.controlador = (ICriarDmedControlador) controlador;

	}

	public String getAnoCalendario() {
		// Concatenating with "" turns a null selection into the text "null".
		return cmbAnoCalendario.getSelectedItem() + "";
	}

	public String getInExtincao() {
		// "S" when Sim is selected, otherwise "N", including when both radios are disabled for
		// "2010".
		if (rdbtnSim.isSelected()) {
			return "S";
		} else {
			return "N";
		}
	}

	public String getNi() {
		return edtCNPJ.getInformacao().asString();
	}

	public String getNome() {
		return edtNome.getInformacao().asString();
	}

	public String getInTipoDeclarante() {
		// Returns the index as text, so "Operadora de plano de assistência à saúde" at index 2
		// gives "2", while the blank entry gives "".
		if (cmbTipoDeclarante.getSelectedIndex() > 0) {
			return cmbTipoDeclarante.getSelectedIndex() + "";
		} 
		return "";
	}

	public String getDtEvento() {
		// Strips the mask from the masked date and passes the result to Utils.inverterData; the
		// date picker's popup turns this value back with Utils.desinverterData.
		String de = serpro.ppgd.negocio.util.UtilitariosString.retiraMascara(edtDtEvento.getConteudoComMascara());
		return Utils.inverterData(de);
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.criardmed.ICriarDmedVisao#exibirErro(serpro.ppgd.negocio.RetornoValidacao, serpro.dmed.negocio.IObjetoNegocio.EAtributos)
	 */
	public void exibirErro(RetornoValidacao retornoValidacao, IObjetoNegocio.EAtributos atributo) {
		// validando stays true while focus moves to the field and the message is shown, so the
		// focus-lost listeners don't validate again. Exceptions thrown inside the block are caught
		// and ignored.
		try {
			validando = true;
			moverFoco(atributo);
			ExibidorErro.exibir(retornoValidacao);
			validando = false;
		} catch (Exception e) {

		}
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.criardmed.ICriarDmedVisao#moverFoco(serpro.dmed.negocio.IObjetoNegocio.EAtributos)
	 */
	public void moverFoco(IObjetoNegocio.EAtributos informacao) {
		// Only CNPJ, name, type and event date have a target here; DMED_SITUACAO and any other
		// attribute leave focus where it is.
		switch (informacao) {
	        case DMED_NI:
	            edtCNPJ.requestFocusInWindow();
	            break;
	        case DMED_NOME:
	            edtNome.requestFocusInWindow();
	            break;
	        case DMED_IN_DECLARANTE:
	            cmbTipoDeclarante.requestFocusInWindow();
	            break;
	        case DMED_DATA_EVENTO:
	            edtDtEvento.requestFocusInWindow();
	            break;
		   default:
			   break;
		}
	}

	/* (non-Javadoc)
	 * @see serpro.dmed.visao.criardmed.ICriarDmedVisao#confirmarOK()
	 */
	public boolean confirmarOK() {
		int option = JOptionPane.CANCEL_OPTION;
		// Asks for confirmation with the formatted CNPJ and the year; only a YES answer returns
		// true, and any other answer or a closed prompt returns false.
		option = ExibidorPergunta
			.exibir(String.format("Confirma a criação da declaração para o CNPJ %s no ano-calendário %s?", edtCNPJ.getInformacao().getConteudoFormatado(), getAnoCalendario()));
	     	return option == JOptionPane.YES_OPTION;
		}

	public void setDefaultFoco() {		
	}
}
