/*
 * Builds the calculator's single window: a scrolling tape list, a draggable result display, small
 * indicator labels for memory and the pending operator, a choice of three number formats, and AWT
 * buttons that pass digits, operators and memory keys to the inherited handlers (numero, operacao,
 * operacaoMemoria, resultado and the rest). While the window is active, a key dispatcher sends key
 * presses to teclaPressionada, so the keyboard and the buttons drive the same state held in the
 * base class. getInstance creates the frame once and reuses it. abrir resets that state only when
 * the frame is opened from hidden.
 */
package serpro.dmed.visao.calculadora;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.jdesktop.swingx.JXRadioGroup;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.calculadora.ICalculadoraControlador;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.componentes.AplicarTema;
import serpro.dmed.visao.componentes.dndcalculadora.JLabelDragSource;

/**
 * Calculator window whose fields and calculation handlers are inherited from CalculadoraFrameBase;
 * this subclass builds and wires the widgets.
 */
public class CalculadoraFrame extends CalculadoraFrameBase {

	private static final long serialVersionUID = 1L;

	// Sends every key press to the calculator and consumes all key events while active
	class MyDispatcher implements KeyEventDispatcher {
		/**
		 * Only KEY_PRESSED is forwarded, so each physical key acts once rather than also on its
		 * typed and released events. Returning true for those other events still stops them from
		 * reaching any component.
		 */
		@Override
		public boolean dispatchKeyEvent(final KeyEvent evt) {
			if(evt.getID() == KeyEvent.KEY_PRESSED) {
				teclaPressionada(evt.getKeyCode(), evt.getModifiers());
			}
			return true;
		}
	}
	
	public CalculadoraFrame() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(CalculadoraFrame.class.getResource("/imagens/RFB.png")));
		// The dispatcher is installed only while this window is active, so keys typed in other
		// windows of the program are not captured. The null check stops a second activation from
		// registering it twice, and deactivation removes it and clears the field so the next
		// activation installs a fresh one.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				if(myDispatcher == null) {
					myDispatcher = new MyDispatcher();
					KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);
				}
			}
			@Override
			public void windowDeactivated(WindowEvent e) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
				myDispatcher = null;
			}
		});
		// Closing disposes the window, but the static instance is kept, so a later getInstance
		// returns the same frame and it can be shown again.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 240, 360);
		setResizable(false);

		// Runs after setBounds because centring uses the frame size. The 240x360 size is kept and
		// the 100,100 position is replaced by the screen centre.
		setLocationRelativeTo(null);

		setTitle("Calculadora");

		// Nine columns: four 17px ones for the digit area, a 1px spacer, then four 34px ones for
		// the right-hand keys. Eight rows: an 80px tape, the 30px display, an 11px indicator
		// strip, and five 34px button rows.
		getContentPane().setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("34px:grow"),},
				new RowSpec[] {
				RowSpec.decode("80px:grow"),
				RowSpec.decode("bottom:30px"),
				RowSpec.decode("11px"),
				RowSpec.decode("34px:grow"),
				RowSpec.decode("34px:grow"),
				RowSpec.decode("34px:grow"),
				RowSpec.decode("34px:grow"),
				RowSpec.decode("34px:grow"),}));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setAutoscrolls(true);
		// Constraint reads column, row, column span, row span, alignments: the tape starts at cell
		// 1,1 and spans all nine columns.
		getContentPane().add(scrollPane, "1, 1, 9, 1, fill, fill");
		
		listModel = new DefaultListModel<String>();
		meFita = new JList<String>(listModel);
		meFita.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		// JList's default renderer is a DefaultListCellRenderer, so the cast succeeds and its
		// right alignment lines up the figures on the tape.
		DefaultListCellRenderer renderer = (DefaultListCellRenderer) meFita.getCellRenderer();  
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		scrollPane.setViewportView(meFita);
		meFita.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		// Not focusable, so clicking the tape leaves keyboard focus where it was.
		meFita.setFocusable(false);
		
		panel = new JPanel();		
		AplicarTema.painel(panel, true);
		// Row 2 holds the display panel across all nine columns.
		getContentPane().add(panel, "1, 2, 9, 1, fill, fill");
		// Inner grid of thirteen columns separated by 1px spacers. The display label is the only
		// child and spans all of them.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("17px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px:grow"),
				ColumnSpec.decode("1px"),
				ColumnSpec.decode("34px:grow"),},
			new RowSpec[] {
				RowSpec.decode("bottom:30px"),}));
		
		lblDisplay = new JLabel();
		lblDisplay.setToolTipText("Arraste e solte o valor no campo desejado");
		panel.add(lblDisplay, "1, 1, 13, 1, fill, fill");
		lblDisplay.setBorder(new EmptyBorder(0, 0, 0, 5));
		// The display is both a drag source and a drop target. This frame is the listener passed
		// to the DropTarget and receives the drop callbacks.
		new JLabelDragSource(lblDisplay);
        dt = new DropTarget(lblDisplay, this);
		lblDisplay.setBackground(Color.WHITE);
		lblDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
		// Starts at "0" so the display shows a value before any key is pressed.
		lblDisplay.setText("0");
		lblDisplay.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_18));
		
		lblDisplay.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	
		lblMemoria = new JLabel("M");
		lblMemoria.setVerticalAlignment(SwingConstants.TOP);
		lblMemoria.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemoria.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		// The indicators sit in the 11px row 3, one per cell, and start hidden (see the end of the
		// constructor).
		getContentPane().add(lblMemoria, "1, 3, fill, fill");
		
		lblSoma = new JLabel("+");
		lblSoma.setVerticalAlignment(SwingConstants.TOP);
		lblSoma.setHorizontalAlignment(SwingConstants.CENTER);
		lblSoma.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		getContentPane().add(lblSoma, "2, 3");
		
		lblSubtracao = new JLabel("--");
		lblSubtracao.setVerticalAlignment(SwingConstants.TOP);
		lblSubtracao.setHorizontalAlignment(SwingConstants.CENTER);
		lblSubtracao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		getContentPane().add(lblSubtracao, "3, 3");
		
		lblMultiplicacao = new JLabel("x");
		lblMultiplicacao.setVerticalAlignment(SwingConstants.TOP);
		lblMultiplicacao.setHorizontalAlignment(SwingConstants.CENTER);
		lblMultiplicacao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		getContentPane().add(lblMultiplicacao, "4, 3");
		
		lblDivisao = new JLabel("/");
		lblDivisao.setVerticalAlignment(SwingConstants.TOP);
		lblDivisao.setHorizontalAlignment(SwingConstants.LEFT);
		lblDivisao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		// Division sits in column 6, past the 1px spacer in column 5, and is left-aligned unlike
		// the other indicators.
		getContentPane().add(lblDivisao, "6, 3");
		
		btnCopiar = new Button("Copiar");
		// Created hidden and not focusable. When it is visible, it calls CopiaParaClipboard.
		btnCopiar.setVisible(false);
		btnCopiar.setFocusable(false);
		btnCopiar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CopiaParaClipboard();
			}
		});
		btnCopiar.setForeground(Color.RED);
		btnCopiar.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		btnCopiar.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnCopiar, "1, 4, 4, 1, fill, fill");
		
		JXRadioGroup radioGroup = new JXRadioGroup();	
		radioGroup.setBorder(new LineBorder(UIManager.getColor("Button.background")));
		radioGroup.setBackground(UIManager.getColor("Button.background"));
		// Spans columns 5 to 9 of row 4, to the right of the hidden copy button.
		getContentPane().add(radioGroup, "5, 4, 5, 1, center, center");
		
		rdbFixa2 = new JRadioButton("0,00");
		rdbFixa2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		rdbFixa2.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Each of the three format handlers sets all three buttons so that exactly one stays
		// selected. It then calls atualizaDisplay(false) to redraw the current value in the chosen
		// format.
		rdbFixa2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rdbFixa2.setSelected(true);
				rdbFixa4.setSelected(false);
				rdbLivre.setSelected(false);
				atualizaDisplay(false);
			}
		});
		rdbFixa2.setHorizontalAlignment(SwingConstants.CENTER);
		// Two fixed decimals is the starting format.
		rdbFixa2.setSelected(true);
		rdbFixa2.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		radioGroup.add(rdbFixa2);
		
		rdbFixa4 = new JRadioButton("0,0000");
		rdbFixa4.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		rdbFixa4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rdbFixa2.setSelected(false);
				rdbFixa4.setSelected(true);
				rdbLivre.setSelected(false);
				atualizaDisplay(false);
			}
		});
		rdbFixa4.setAlignmentX(Component.CENTER_ALIGNMENT);
		rdbFixa4.setHorizontalAlignment(SwingConstants.CENTER);
		rdbFixa4.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		radioGroup.add(rdbFixa4);
		
		rdbLivre = new JRadioButton("Livre");
		rdbLivre.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		rdbLivre.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rdbFixa2.setSelected(false);
				rdbFixa4.setSelected(false);
				rdbLivre.setSelected(true);
				atualizaDisplay(false);
			}
		});
		rdbLivre.setAlignmentX(Component.CENTER_ALIGNMENT);
		rdbLivre.setHorizontalAlignment(SwingConstants.CENTER);
		rdbLivre.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_10));
		radioGroup.add(rdbLivre);
		
		btn7 = new Button("7");
		// AWT buttons are made non-focusable so clicking them does not move keyboard focus.
		btn7.setFocusable(false);
		btn7.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Digit keys pass their own label, here "7", to numero. The label text is
				// therefore also the value entered.
				numero(btn7.getLabel());
			}
		});
		btn7.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn7.setBackground(UIManager.getColor("Button.background"));
		// Digits 7, 4 and 1 span columns 1–2, and 8, 5 and 2 span columns 3–4. 9, 6 and 3 sit
		// alone in column 6, after the spacer.
		getContentPane().add(btn7, "1, 5, 2, 1, fill, fill");
		
		
		btn8 = new Button("8");
		btn8.setFocusable(false);
		btn8.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn8.getLabel());
			}
		});
		btn8.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn8.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn8, "3, 5, 2, 1, fill, fill");
		
		btn9 = new Button("9");
		btn9.setFocusable(false);
		btn9.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn9.getLabel());
			}
		});
		btn9.setBackground(UIManager.getColor("Button.background"));
		btn9.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		getContentPane().add(btn9, "6, 5, fill, fill");
		
		btnAC = new Button("AC");
		btnAC.setFocusable(false);
		btnAC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// AC calls limparTudo with false, while abrir calls it with true when it reopens a
				// hidden window.
				limparTudo(false);
			}
		});
		
		btnDivisao = new Button("/");
		btnDivisao.setFocusable(false);
		btnDivisao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Operator keys pass their label ("/", "x", "-", "+") to operacao. These strings
				// are what the handler receives, and the minus indicator label shows "--" instead.
				operacao(btnDivisao.getLabel());
			}
		});
		btnDivisao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnDivisao.setForeground(Color.RED);
		btnDivisao.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnDivisao, "7, 5, fill, fill");
		
		btnMC = new Button("MC");
		btnMC.setFocusable(false);
		btnMC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				limparMemoria();
			}
		});
		btnMC.setForeground(Color.BLUE);
		btnMC.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnMC.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnMC, "8, 5, fill, fill");
		// AC is styled here, after the MC block. Its place comes from the "9, 5" cell constraint,
		// not from the order of add calls.
		btnAC.setForeground(Color.RED);
		btnAC.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnAC.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnAC, "9, 5, fill, fill");
		
		btn4 = new Button("4");
		btn4.setFocusable(false);
		btn4.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn4.getLabel());
			}
		});
		btn4.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn4.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn4, "1, 6, 2, 1, fill, fill");
		
		btn5 = new Button("5");
		btn5.setFocusable(false);
		btn5.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn5.getLabel());
			}
		});
		btn5.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn5.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn5, "3, 6, 2, 1, fill, fill");
		
		btn6 = new Button("6");
		btn6.setFocusable(false);
		btn6.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn6.getLabel());
			}
		});
		btn6.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn6.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn6, "6, 6, fill, fill");
		
		btnMultiplicacao = new Button("x");
		btnMultiplicacao.setFocusable(false);
		btnMultiplicacao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				operacao(btnMultiplicacao.getLabel());
			}
		});
		btnMultiplicacao.setForeground(Color.RED);
		btnMultiplicacao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnMultiplicacao.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnMultiplicacao, "7, 6, fill, fill");
		
		btnMR = new Button("MR");
		btnMR.setFocusable(false);
		btnMR.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recuperarMemoria();
			}
		});
		btnMR.setForeground(Color.BLUE);
		btnMR.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnMR.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnMR, "8, 6, fill, fill");
		
		btnCE = new Button("CE");
		btnCE.setFocusable(false);
		btnCE.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// CE has two modes chosen by limpa. When limpa is set, a pending operator is
				// dropped and its indicators hidden, or everything is cleared if no operator is
				// pending. Otherwise the last typed character is erased.
				if(limpa) {
					if(operador.equals("")) {
						limparTudo(false);
					} else {
						operador = "";
						lblSoma.setVisible(false);
						lblSubtracao.setVisible(false);
						lblMultiplicacao.setVisible(false);
						lblDivisao.setVisible(false);
					}
				} else {
					// Deleting from an empty buffer does nothing, so repeated CE presses stop at
					// an empty entry.
					if(!buffer.equals("")) {
						buffer = buffer.substring(0, buffer.length() - 1);
						if(buffer.equals("")) {
							bufferN = 0;
						} else {
							// The buffer uses a comma as decimal separator, so it is turned into a
							// dot before parsing. For example, "12,5" becomes "12," after one CE,
							// is parsed as "12." and gives 12.0. Removing the last character of
							// "7" leaves "", so bufferN goes back to 0.
							bufferN = Double.parseDouble(buffer.replace(',', '.'));
						}
						atualizaDisplay(false);
					}
				}
			}
		});
		btnCE.setForeground(Color.BLACK);
		btnCE.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnCE.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnCE, "9, 6, fill, fill");
		
		btn1 = new Button("1");
		btn1.setFocusable(false);
		btn1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn1.getLabel());
			}
		});
		btn1.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn1.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn1, "1, 7, 2, 1, fill, fill");
		
		btn2 = new Button("2");
		btn2.setFocusable(false);
		btn2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn2.getLabel());
			}
		});
		btn2.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn2.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn2, "3, 7, 2, 1, fill, fill");
		
		btn3 = new Button("3");
		btn3.setFocusable(false);
		btn3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn3.getLabel());
			}
		});
		btn3.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn3.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btn3, "6, 7, fill, fill");
		
		btnSubtracao = new Button("-");
		btnSubtracao.setFocusable(false);
		btnSubtracao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				operacao(btnSubtracao.getLabel());
			}
		});
		btnSubtracao.setForeground(Color.RED);
		btnSubtracao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnSubtracao.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnSubtracao, "7, 7, fill, fill");
		
		btnMSubtracao = new Button("M-");
		btnMSubtracao.setFocusable(false);
		btnMSubtracao.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Memory keys pass "M-" or "M+" to operacaoMemoria. MC and MR have their own
				// handlers instead.
				operacaoMemoria(btnMSubtracao.getLabel());
			}
		});
		btnMSubtracao.setForeground(Color.BLUE);
		btnMSubtracao.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnMSubtracao.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnMSubtracao, "8, 7, fill, fill");
		
		// Sign toggling goes through trocarSinal.
		btnSinal = new Button("+/-");
		btnSinal.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				trocarSinal();
			}
		});
		btnSinal.setForeground(Color.BLACK);
		btnSinal.setFocusable(false);
		btnSinal.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnSinal.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnSinal, "9, 7, fill, fill");
		
		btn0 = new Button("0");
		btn0.setFocusable(false);
		btn0.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numero(btn0.getLabel());
			}
		});
		btn0.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btn0.setBackground(UIManager.getColor("Button.background"));
		// Zero spans all four narrow columns of the last row.
		getContentPane().add(btn0, "1, 8, 4, 1, fill, fill");
		
		btnVirgula = new Button(",");
		btnVirgula.setFocusable(false);
		btnVirgula.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Decimal separator key. It has no operand and calls virgula directly.
				virgula();
			}
		});
		btnVirgula.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnVirgula.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnVirgula, "6, 8, fill, fill");
		
		btnSoma = new Button("+");
		btnSoma.setFocusable(false);
		btnSoma.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				operacao(btnSoma.getLabel());
			}
		});
		btnSoma.setForeground(Color.RED);
		btnSoma.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnSoma.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnSoma, "7, 8, fill, fill");
		
		btnMSoma = new Button("M+");
		btnMSoma.setFocusable(false);
		btnMSoma.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				operacaoMemoria(btnMSoma.getLabel());
			}
		});
		btnMSoma.setForeground(Color.BLUE);
		btnMSoma.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnMSoma.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnMSoma, "8, 8, fill, fill");
		
		btnResultado = new Button("=");
		btnResultado.setFocusable(false);
		btnResultado.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resultado();
			}
		});
		btnResultado.setForeground(Color.RED);
		btnResultado.setFont(Utils.getFonte(Utils.Fontes.CALCULADORA_15));
		btnResultado.setBackground(UIManager.getColor("Button.background"));
		getContentPane().add(btnResultado, "9, 8, fill, fill");
		
		// initialization
		buffer = "";
		// Starting state: empty typed buffer, zero value, zero operand and memory, no pending
		// operator, and both flags off. teclaMemoria and limpa are both false, so the first CE
		// press erases characters rather than clearing.
		bufferN = 0;
		operandoN = 0;
		operador = "";
		memoriaN = 0;
		teclaMemoria = false;
		limpa = false;
		
		// Indicators stay hidden until the calculator state calls for them. The CE handler, for
		// example, hides the operator ones again.
		lblMemoria.setVisible(false);
		lblSoma.setVisible(false);
		lblSubtracao.setVisible(false);
		lblMultiplicacao.setVisible(false);
		lblDivisao.setVisible(false);
		
		// Keeps the calculator above other windows so its display can be dragged onto fields
		// beneath it.
		setAlwaysOnTop(true);
	}
	
	public static CalculadoraFrameBase getInstance() {
		// isNew is set on every call before creation. It is true only when this call builds the
		// frame. For example, the first call sets it to true and each later call sets it to false.
		isNew = (instance == null);
		if(instance == null) {
			instance = new CalculadoraFrame();
		}
		return instance;
	}

	@Override
	public boolean isNew() {
		// Reports the flag from the latest getInstance call, not whether the frame has been shown.
		return isNew;
	}

	public static void main(String[] args) {
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	@Override
	public void abrir() {
		// State is reset only when reopening a hidden window. Calling abrir on a visible one keeps
		// the current calculation.
		if(!isVisible()) {
			limparTudo(true);
		}
		setVisible(true);
		// Restores the frame if it was minimised, so abrir always leaves the window showing at
		// normal size.
		setState(Frame.NORMAL);
	}

	@Override
	public void fechar() {
		// Removes the key dispatcher before hiding. The field itself is cleared only in the
		// deactivation handler.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
		setVisible(false);
	}

	@Override
	public Object getObjeto() {
		return null;
	}

	@Override
	public void setControlador(IControlador controlador) {
		// The controller must be an ICalculadoraControlador; any other IControlador makes this
		// cast throw ClassCastException.
		this.controlador = (ICalculadoraControlador)controlador;
	}

	@Override
	public void setDefaultFoco() {
	}

	/**
	 * The drag feedback callbacks for the display's DropTarget do nothing, so entering, moving
	 * over or leaving the label has no effect.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

}
