/*
 * Builds the start screen: a title banner on top and, centred below it, a box with three action
 * links (new, import, restore backup) over an embedded list of saved declarations that can be
 * opened. Every user action stores an EOpcao in opcao and then calls controlador.okTratador(), so
 * the controller can read the choice through getOpcao and the chosen declaration through
 * getInTipo, getNi and getAnoCalendario. setControlador must be called before any link or table
 * action fires, because each handler calls the controller directly. abrir shows the panel and
 * then, depending on whether the list is empty, either focuses the first row or disables every way
 * of opening a declaration.
 */
package serpro.dmed.visao.telainicial;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.eclipse.wb.swing.FocusTraversalOnArray;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.principal.IPrincipalControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.principal.IPrincipalVisao;
import serpro.dmed.visao.selecionardmed.SelecionarDmedPanel;

public class TelaInicialPanel extends JPanel implements IVisao, ITelaInicialVisao{

	/**
	 * Outer white panel holding the title banner and the central box of options.
	 */
	private final JPanel contentPanel = new JPanel();
	private ButtonGroup buttonGroup = new ButtonGroup();
	private SelecionarDmedPanel selecionarDmedPanel;
	private IPrincipalControlador controlador;
	/**
	 * Choice made by the user; set to NENHUMA at the end of the constructor and overwritten by
	 * each handler just before the controller is notified.
	 */
	private ITelaInicialVisao.EOpcao opcao;
	private JXPanel panel;
	private JXHyperlink hprlnkCriar;
	private JXHyperlink hprlnkImportar;
	private JXHyperlink hprlnkRestaurarCpiaDe;
	private JXHyperlink hprlnkAbrirUmaDeclarao;
	private JXPanel pnlAbrir;
	private CabecalhoPanelFundo cabecalhoPanel;
	private TituloComLogoDmed tituloComLogoPanel;
	/**
	 * Last row known to be selected in the declaration table; -1 means none has been remembered
	 * yet, and it is only ever overwritten with a non-negative row.
	 */
	private int lastSelectedRow = -1;

	/**
	 * Create the panel.
	 */
	public TelaInicialPanel() {

		setBounds(100, 100, 738, 500);
		setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(contentPanel, BorderLayout.CENTER);
		// Column 4 grows with a 344dlu minimum, and rows 2 and 8 grow, so the title sits at the
		// top while the option box stays centred in row 8.
		contentPanel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(344dlu;default):grow"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("default:grow"),}));

		tituloComLogoPanel = new TituloComLogoDmed();
		tituloComLogoPanel.getTitulo().setText("Declaração de Serviços Médicos e de Saúde");
		// The title spans all seven columns of row 2 and is anchored to its top.
		contentPanel.add(tituloComLogoPanel, "1, 2, 7, 1, fill, top");

		panel = new JXPanel();
		// As a focus cycle root with traversal keys disabled, Tab and Shift-Tab reach this box as
		// ordinary key events instead of moving focus out of it.
		panel.setFocusCycleRoot(true);
		panel.setFocusTraversalKeysEnabled(false);
		panel.setBorder(new LineBorder(new Color(179, 213, 243)));
		panel.setBackground(Color.WHITE);
		contentPanel.add(panel, "4, 8, center, center");
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(33dlu;default)"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),
				FormSpecs.RELATED_GAP_COLSPEC,},
			new RowSpec[] {
				RowSpec.decode("max(68dlu;default)"),
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				FormSpecs.UNRELATED_GAP_ROWSPEC,
				FormSpecs.DEFAULT_ROWSPEC,
				RowSpec.decode("8dlu"),
				RowSpec.decode("167dlu"),
				FormSpecs.RELATED_GAP_ROWSPEC,}));

		hprlnkCriar = new JXHyperlink();
		hprlnkCriar.setFocusCycleRoot(true);
		setHiperlinkProperties(hprlnkCriar, true);
		hprlnkCriar.setMnemonic('N');
		// Clears the links' clicked state and reloads the list through resetLinks, records CRIAR,
		// then hands control to the controller; the import and restore links follow the same
		// sequence with their own option.
		hprlnkCriar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetLinks();
				opcao = EOpcao.CRIAR;
				controlador.okTratador();
			}
		});

		cabecalhoPanel = new CabecalhoPanelFundo();

		// The header image fills row 1 across all seven columns, above the three links in rows 3,
		// 5 and 7.
		panel.add(cabecalhoPanel, "1, 1, 7, 1, fill, fill");
		hprlnkCriar.setIcon(new ImageIcon(TelaInicialPanel.class.getResource("/imagens/botoes/criar.gif")));
		hprlnkCriar.setText("Nova declaração");
		panel.add(hprlnkCriar, "4, 3");

		hprlnkImportar = new JXHyperlink();
		hprlnkImportar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
				resetLinks();
				opcao = EOpcao.IMPORTAR;
				controlador.okTratador();
			}
		});
		setHiperlinkProperties(hprlnkImportar, true);
		hprlnkImportar.setMnemonic('I');
		hprlnkImportar.setIcon(new ImageIcon(TelaInicialPanel.class.getResource("/imagens/botoes/importar.gif")));
		hprlnkImportar.setText("Importar dados");
		panel.add(hprlnkImportar, "4, 5");

		hprlnkRestaurarCpiaDe = new JXHyperlink();
		hprlnkRestaurarCpiaDe.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resetLinks();
				opcao = EOpcao.RESTAURAR_BACKUP;
				controlador.okTratador();
			}
		});
		setHiperlinkProperties(hprlnkRestaurarCpiaDe, true);
		hprlnkRestaurarCpiaDe.setMnemonic('R');
		hprlnkRestaurarCpiaDe.setIcon(new ImageIcon(TelaInicialPanel.class.getResource("/imagens/botoes/restaurar_backup.gif")));
		hprlnkRestaurarCpiaDe.setText("Restaurar cópia de segurança");
		panel.add(hprlnkRestaurarCpiaDe, "4, 7");

		pnlAbrir = new JXPanel();
		// The open area takes row 9, fixed at 167dlu high, and spans columns 2 to 6 under the
		// links.
		panel.add(pnlAbrir, "2, 9, 5, 1, fill, fill");
		pnlAbrir.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("2dlu"),
				FormSpecs.RELATED_GAP_COLSPEC,
				FormSpecs.DEFAULT_COLSPEC,
				FormSpecs.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				new RowSpec(RowSpec.CENTER, Sizes.bounded(Sizes.PREFERRED, Sizes.constant("20dlu", false), Sizes.constant("22dlu", false)), 0.0),
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("50dlu:grow"),}));

		hprlnkAbrirUmaDeclarao = new JXHyperlink();
		pnlAbrir.add(hprlnkAbrirUmaDeclarao, "3, 2, 3, 1");
		// Passing false skips the cursor listener, and the next line swaps the hand cursor for the
		// panel's own, so this link has no hand cursor; its enabled flag is what decides whether a
		// table click opens a declaration.
		setHiperlinkProperties(hprlnkAbrirUmaDeclarao, false);
		hprlnkAbrirUmaDeclarao.setCursor(getCursor());
		hprlnkAbrirUmaDeclarao.setIcon(new ImageIcon(TelaInicialPanel.class.getResource("/imagens/botoes/abrirti.gif")));
		hprlnkAbrirUmaDeclarao.setText("Abrir declaração");

		selecionarDmedPanel = new SelecionarDmedPanel();
		// On focus loss the current selection is stored in lastSelectedRow so setLastSelectedRow
		// can restore it later.
		selecionarDmedPanel.getTable().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent arg0) {
				getLastSelectedRow();
			}
		});
		pnlAbrir.add(selecionarDmedPanel, "1, 3, 5, 2, fill, fill");

		selecionarDmedPanel.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// A single click opens the clicked declaration, but only while the open link is
				// enabled; abrir disables it when the list is empty.
				if((event.getClickCount()==1) && hprlnkAbrirUmaDeclarao.isEnabled()) {
					opcao = EOpcao.ABRIR;
					controlador.okTratador();
				}
			}
		});

		// Enter is bound in the table's own input and action maps, so pressing it with focus in
		// the table records ABRIR and calls the controller.
		selecionarDmedPanel.getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		selecionarDmedPanel.getTable().getActionMap().put("Enter", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				opcao = EOpcao.ABRIR;
				controlador.okTratador();
			}
		});
		// Data is loaded first so the ascending sort on column 0 applies to the loaded rows.
		selecionarDmedPanel.carregarDados();
		selecionarDmedPanel.sortAscending(0);

        // Focus moves in this order: the CNPJ, name and calendar-year fields, then the table.
        Component [] comp = new Component[4];
        comp[0] = selecionarDmedPanel.getCNPJ();
        comp[1] = selecionarDmedPanel.getNome();
        comp[2] = selecionarDmedPanel.getAnoCalendario();
        comp[3] = selecionarDmedPanel.getTable();
        setFocusTraversalPolicy(new FocusTraversalOnArray(comp));
		AplicarTema.painel(selecionarDmedPanel, false);
		AplicarTema.painel(pnlAbrir, true);
		opcao = EOpcao.NENHUMA;
	}

	@Override
	public void abrir() {
		// The checks run later on the event thread, after setVisible below has shown the panel, so
		// requestFocusInWindow is made on a showing component.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// With no declarations, the list, the open link and the main frame's ABRIR action
				// are all disabled and focus goes to the new-declaration link; otherwise the first
				// row is selected and the table takes focus.
				if(selecionarDmedPanel.isVazia()) {
					selecionarDmedPanel.setHabilitar(false);
					hprlnkAbrirUmaDeclarao.setEnabled(false);
					hprlnkCriar.requestFocusInWindow();
					Utils.getPrincipalFrame().setHabilitar(IPrincipalVisao.EAcao.ABRIR, false);
				}else {
					selecionarDmedPanel.getTable().changeSelection(0, 0, false, false);
					selecionarDmedPanel.getTable().requestFocusInWindow();
				}
			}
		});
		setVisible(true);
	}

	@Override
	public void fechar() {
		setVisible(false);
	}

	@Override
	public Object getObjeto() {
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The controller must be an IPrincipalControlador or the cast throws ClassCastException;
		// the same instance is passed on to the list panel.
		this.controlador = (IPrincipalControlador) controlador;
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
		// The selected declaration's key string holds the type at index 0, the NI at indexes 1 to
		// 14 and the calendar year at 15 to 18; these three getters need it to be at least 19
		// characters long.
		return selecionarDmedPanel.getSelecionada().substring(15, 19);
	}

	@Override
	public String getNi() {
		return selecionarDmedPanel.getSelecionada().substring(1, 15);
	}

	@Override
	public String getInTipo() {
		return selecionarDmedPanel.getSelecionada().substring(0, 1);
	}

	private void setDown(JRadioButton radioButton) {
	}

	private void setUp(JRadioButton radioButton) {
	}

	public int getLastSelectedRow() {
		// getSelectedRow returns -1 when nothing is selected, and then the previous value is kept;
		// for example, with row 3 selected and then cleared, this still returns 3.
		int lastRow = selecionarDmedPanel.getTable().getSelectedRow();
		if(lastRow>-1) {
			lastSelectedRow = lastRow;
		}
		return lastSelectedRow;
	}

	public void setLastSelectedRow() {
		if(lastSelectedRow>-1) {
			// Restores a single-row selection; the remembered index must still exist after any
			// reload, or setRowSelectionInterval throws IllegalArgumentException.
			selecionarDmedPanel.getTable().setRowSelectionInterval(lastSelectedRow, lastSelectedRow);
		}
	}

	@Override
	public void setDefaultFoco() {
	}

	public JXHyperlink getHprlnkAbrirUmaDeclarao() {
		return hprlnkAbrirUmaDeclarao;
	}

	public JXHyperlink getHprlnkCriar() {
		return hprlnkCriar;
	}

	/**
	 * Sets every link back to unclicked and reloads the declaration list, so the list matches
	 * whatever the previous action changed.
	 */
	public void resetLinks(){
		hprlnkAbrirUmaDeclarao.setClicked(false);
		hprlnkCriar.setClicked(false);
		hprlnkImportar.setClicked(false);
		hprlnkRestaurarCpiaDe.setClicked(false);
		selecionarDmedPanel.recarregarDados();
	}

	public void setHiperlinkProperties(JXHyperlink hyperlink, boolean addMouseListener) {
		// The same colour is used for the clicked and unclicked states, so a link never changes
		// colour after use.
		final Color cor = Color.decode("#003399");
		final Cursor arrowCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		final Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

		hyperlink.setForeground(cor);
		hyperlink.setClickedColor(cor);
		hyperlink.setUnclickedColor(cor);
		hyperlink.setFocusPainted(false);
		hyperlink.setRolloverEnabled(false);
		hyperlink.setCursor(handCursor);
		hyperlink.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_12));
		// When requested, the listener sets the cursor on the root window, which must be a JFrame
		// for the cast to work: hand on enter, arrow on exit.
		if (addMouseListener) {
			hyperlink.addMouseListener(new MouseListener() {

				@Override
				public void mouseReleased(MouseEvent e) {
				}

				@Override
				public void mousePressed(MouseEvent e) {
				}

				@Override
				public void mouseExited(MouseEvent e) {
					((JFrame) SwingUtilities.getRoot(e.getComponent())).setCursor(arrowCursor);
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					((JFrame) SwingUtilities.getRoot(e.getComponent())).setCursor(handCursor);
				}

				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
	}
}
