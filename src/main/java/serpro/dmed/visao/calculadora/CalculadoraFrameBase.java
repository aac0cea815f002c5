package serpro.dmed.visao.calculadora;

import java.awt.Button;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import serpro.dmed.controlador.calculadora.ICalculadoraControlador;
import serpro.dmed.visao.IVisao;

/**
 * Abstract calculator window: keyboard, buttons, clipboard and drag-and-drop all feed one state
 * machine (buffer/bufferN, operandoN, operador, limpa, memoriaN). Every step is also logged as a
 * line on the tape list.
 */
public abstract class CalculadoraFrameBase extends JFrame implements IVisao, ICalculadoraView, ClipboardOwner, DropTargetListener {
	
	protected ICalculadoraControlador controlador;
	/**
	 * Z is a digit slot blanked when leading. 9 always shows a digit (0 if none). '.' groups
	 * thousands and ',' starts the decimals. That gives 10 integer and 9 decimal slots; at most 9
	 * decimal slots are supported, matching the 9 decimals produced in mascaraNumero.
	 */
	protected static final String mascara = "Z.ZZZ.ZZZ.ZZ9,999999999";	// Mascara exibicao do numero
	/**
	 * Static, so one value is shared by every calculator frame in the JVM.
	 */
	protected static CalculadoraFrameBase instance = null;
	protected static boolean isNew = true;
	
	protected JList<String> meFita;
	protected DefaultListModel<String> listModel;
	protected JLabel lblDisplay;
	protected JLabel lblMemoria;
	protected JLabel lblSoma;
	protected JLabel lblSubtracao;
	protected JLabel lblMultiplicacao;
	protected JLabel lblDivisao;
	protected Button btnSinal;
	protected Button btnMC;
	protected Button btnMR;
	protected Button btnMSubtracao;
	protected Button btnMSoma;
	protected Button btnDivisao;
	protected Button btnMultiplicacao;
	protected Button btnSubtracao;
	protected Button btnSoma;
	protected Button btnCopiar;
	protected Button btnVirgula;
	protected Button btnAC;
	protected Button btnCE;
	protected Button btnResultado;
	protected Button btn0;
	protected Button btn1;
	protected Button btn2;
	protected Button btn3;
	protected Button btn4;
	protected Button btn5;
	protected Button btn6;
	protected Button btn7;
	protected Button btn8;
	protected Button btn9;
	protected JRadioButton rdbFixa2;
	protected JRadioButton rdbFixa4;
	protected JRadioButton rdbLivre;
	
	/**
	 * True when the display shows a finished value; the next digit or comma then starts a new
	 * buffer instead of appending.
	 */
	protected boolean limpa;
	protected boolean teclaMemoria;
	
	/**
	 * Pending operator label, "" when none; compared with "" and read with charAt(0), so it must
	 * not be null.
	 */
	protected String operador;
	/**
	 * Usually the digits as typed with ',' as decimal separator; bufferN must be kept in step with
	 * it.
	 */
	protected String buffer;
	protected double operandoN, bufferN, memoriaN;
	
	protected CalculadoraFrame.MyDispatcher myDispatcher;
	protected JPanel panel;

	protected DropTarget dt;
  
	public void teclaPressionada(int keyCode, int modifiers)
	{
		// Controle por teclas
		if (modifiers == InputEvent.CTRL_MASK) {
			switch (keyCode) {
			case KeyEvent.VK_C:
				CopiaParaClipboard();
				break;
			case KeyEvent.VK_V:
				ColaDoClipboard();
				break;
			}		
		} else if (teclaMemoria) {
			switch (keyCode) {
			case KeyEvent.VK_C:
				this.limparMemoria();
				break;
			case KeyEvent.VK_R:
				this.recuperarMemoria();
				break;
			case KeyEvent.VK_ADD:
				this.operacaoMemoria("+");
				break;
			case KeyEvent.VK_SUBTRACT:
				this.operacaoMemoria("-");
				break;
			}
			// Cleared after any key, so an unlisted key after M simply cancels memory mode.
			teclaMemoria = false;
		} else {
			switch (keyCode) {
			// C and Escape clear the display but keep the tape.
			case KeyEvent.VK_C :
			case KeyEvent.VK_ESCAPE : 
				this.limparTudo(false);
				break;
			case KeyEvent.VK_BACK_SPACE : 
				this.limpar();
				break;
			case KeyEvent.VK_ENTER :
			case KeyEvent.VK_EQUALS :
				this.resultado();
				break;
			case KeyEvent.VK_0 :
			case KeyEvent.VK_NUMPAD0 :
				// Digits come from the button labels, so keyboard and mouse append the same text.
				this.numero(btn0.getLabel());
				break;
			case KeyEvent.VK_1 :
			case KeyEvent.VK_NUMPAD1 :
				this.numero(btn1.getLabel());
				break;
			case KeyEvent.VK_2 :
			case KeyEvent.VK_NUMPAD2 :
				this.numero(btn2.getLabel());
				break;
			case KeyEvent.VK_3 :
			case KeyEvent.VK_NUMPAD3 :
				this.numero(btn3.getLabel());
				break;
			case KeyEvent.VK_4 :
			case KeyEvent.VK_NUMPAD4 :
				this.numero(btn4.getLabel());
				break;
			case KeyEvent.VK_5 :
			case KeyEvent.VK_NUMPAD5 :
				this.numero(btn5.getLabel());
				break;
			case KeyEvent.VK_6 :
			case KeyEvent.VK_NUMPAD6 :
				this.numero(btn6.getLabel());
				break;
			case KeyEvent.VK_7 :
			case KeyEvent.VK_NUMPAD7 :
				this.numero(btn7.getLabel());
				break;
			case KeyEvent.VK_8 :
			case KeyEvent.VK_NUMPAD8 :
				this.numero(btn8.getLabel());
				break;
			case KeyEvent.VK_9 :
			case KeyEvent.VK_NUMPAD9 :
				this.numero(btn9.getLabel());
				break;
			case KeyEvent.VK_COMMA :
			case KeyEvent.VK_PERIOD :
			case KeyEvent.VK_SEPARATOR :
			case KeyEvent.VK_DECIMAL :
				this.virgula();
				break;
			case KeyEvent.VK_DIVIDE :
				this.operacao(btnDivisao.getLabel());
				break;
			case KeyEvent.VK_MULTIPLY :
				this.operacao(btnMultiplicacao.getLabel());
				break;
			case KeyEvent.VK_SUBTRACT :
				this.operacao(btnSubtracao.getLabel());
						break;
			case KeyEvent.VK_ADD :
				this.operacao(btnSoma.getLabel());
				break;
			case KeyEvent.VK_M :
				// Indica que proximo caracter sera a tecla da memoria
				teclaMemoria = true;
				break;
			case KeyEvent.VK_S :
				this.trocarSinal();
				break;
			}
		}
	}
	
	protected void virgula()
	{		
		// A comma is accepted once per number and only while the buffer is under 12 characters;
		// after a finished value it starts "0,".
		if ( limpa || (buffer.length() < 12 && buffer.indexOf(",") == -1) ) {
			if (limpa) {
				buffer = "0";
				bufferN = 0;
				limpa = false;
			}
			// bufferN is left as is, since a trailing comma does not change the value.
			buffer = buffer + ",";
			atualizaDisplay(true);
		}
	}
	
	protected void trocarSinal()
	{
		bufferN *= -1;
		// The sign is toggled on the buffer itself, so it keeps the typed digits and comma.
		if (buffer.startsWith("-")) {
			buffer = buffer.substring(1);
		} else if (!buffer.equals("")) {
			buffer = "-" + buffer;
		}
		atualizaDisplay(true);
		AdicionarLinha(lblDisplay.getText() + '=');
	}

	protected void resultado()
	{		
		boolean erro = false;
		
		// With no pending operator, "=" only logs and finalizes the current value. On error,
		// executarOperacao has already reset state and logged.
		if (!operador.equals(""))	{
			AdicionarLinha(lblDisplay.getText() + ' ');
			erro = !executarOperacao();
		}
		if (!erro) {
			AdicionarLinha(lblDisplay.getText() + "=");
			operador = "";
			limpa = true;
			atualizaDisplay(false);			
		}
	}

	public String removeCharAt(String s, int pos) {
	     StringBuffer buf = new StringBuffer(s);
	     buf.deleteCharAt(pos);
	     return buf.toString();
	}

	public String removeChars(String s, int pos, int n) {
	     StringBuffer buf = new StringBuffer(s);
	     // StringBuffer.delete clamps the end to the length, so callers pass 255 to mean "to the
	     // end".
	     buf.delete(pos, pos + n);
	     return buf.toString();
	}
	
	public String replaceChar(String st, String nChar, int n) {
	     StringBuffer buf = new StringBuffer(st);
	     buf.replace(n,n+1, nChar);
	     return buf.toString();
	}
	
	private void AdicionarLinha(final String linha) {
		// Adiciona a linha a Fita
		listModel.addElement(linha.trim());
		if (!listModel.isEmpty()) {
			meFita.ensureIndexIsVisible(listModel.getSize() - 1);
		}
	}

	// Limpa o conteudo do display. A fita é limpa também se zerarFita == true
	protected void limparTudo(boolean zerarFita)	{	
		// A second clear on an already empty state also clears the memory.
		if ( buffer.equals("") && operandoN == 0 && operador.equals("") ) {
			memoriaN = 0;
			lblMemoria.setVisible(false);
		}
		buffer = "";
		bufferN = 0;
		operandoN = 0;
		operador = "";
		limpa = false;
		lblSoma.setVisible(false);
		lblSubtracao.setVisible(false);
		lblMultiplicacao.setVisible(false);
		lblDivisao.setVisible(false);
		lblDisplay.setText("0");
		lblDisplay.setForeground(Color.BLACK);
		// "0C" is logged first and then wiped too when zerarFita is set.
		AdicionarLinha("0C");
		if (zerarFita) {
			listModel.removeAllElements();
			rdbFixa2.setSelected(true);
			rdbFixa4.setSelected(false);
			rdbLivre.setSelected(false);
		}
	}	
	
	private void limpar()
	{
		if (limpa) { // Display mostra um valor ja finalizado
			if (operador.equals("")) { // Nao tem operador. Limpa display+buffers
				this.limparTudo(false);
			} else { // Tem operador. Limpa somente o operador.
				// Only the operator is dropped; operandoN stays until the next operator overwrites
				// it.
				operador = "";
				lblSoma.setVisible(false);
				lblSubtracao.setVisible(false);
				lblMultiplicacao.setVisible(false);
				lblDivisao.setVisible(false);
			}
		} else { // Apaga o ultimo caracter
			if (!buffer.equals("")) {
				buffer = buffer.substring(0, buffer.length()-1);		  		
				if (buffer.replace("-", "").replace(",", "").equals("")) {
					bufferN = 0;
				} else {
					bufferN = Double.parseDouble(buffer.replace(',', '.'));
				}
				atualizaDisplay(false);
			}
		}
	}

	protected void atualizaDisplay(boolean livre)
	{
		// Preenche o display do LCD de acordo com o bufferN
		String aux;
		int    i, j, k;
		
		// Aplica a mascara no numero
		aux = mascaraNumero(bufferN, mascara);
		
		// Se aux contiver erro. Escreve "Erro" no LCD 
		if (aux.charAt(0) != ' ') {
			// A non-blank first character means the leftmost Z slot got a digit (10 or more
			// integer digits), shown as Erro.
			atualizaDiplayErro();
			limpa = true;
		} else {
			// Acha o primeiro digito nao espaco a partir da 1a posicao
			// Para alinhar a exibicao sem espacos em branco desnecessarios
			for(i = 0; (i < aux.length()-1) && (aux.charAt(i) == ' '); i++) ;
			/* Remove os caracteres desnecessarios do final conforme a quantidade de espacos iniciais */
			switch (i) {
			// i is the count of leading blanks and so reflects the integer width. Each case trims
			// decimals so that integer plus decimal digits come to 11; e.g. 8 integer digits leave
			// i = 3 and keep 3 decimals.
			case 1 : aux = removeChars(aux, aux.length()-7, 7);
			    break;
			case 3 : aux = removeChars(aux, aux.length()-6, 6);
			    break;
			case 4 : aux = removeChars(aux, aux.length()-5, 5);
			    break;
			case 5 : aux = removeChars(aux, aux.length()-4, 4);
			    break;
			case 7 : aux = removeChars(aux, aux.length()-3, 3);
			    break;
			case 8 : aux = removeChars(aux, aux.length()-2, 2);
			    break;
			case 9 : aux = removeChars(aux, aux.length()-1, 1);
			}

			if (livre) {
				// Exibe o valor com os algarismos enviados pelo buffer
				if (buffer.indexOf(',') ==  -1) { // Nao tem nenhuma decimal
		    		// Nothing typed after a comma: trailing decimal zeros and then the comma go,
		    		// e.g. buffer "120" shows "120". The ',' stops the loop before integer zeros.
		    		for(i = aux.length()-1; (i > 0) && (aux.charAt(i) == '0'); i--) {
		    			aux = removeChars(aux, aux.length()-1, i);				
		  			}
		    		if (aux.charAt(aux.length()-1) == ',') {
		    			aux = removeCharAt(aux, aux.length()-1);
		    		}
				} else { // Tem decimais
					// j is the number of decimals typed. Buffer "3,5" keeps "3,5", and "3," keeps
					// the bare comma visible while typing.
					j = (buffer.length() - 1) - (buffer.indexOf(','));
					i = aux.indexOf(',');
					// Se o tamanho da expressao com decimais for menor que contida em aux, remove caracteres desnecessarios
					if (aux.length()-1 > i+j) {
						aux = removeChars(aux, i+j+1, 255);
					}			
				}
			} else {	
				// Exibe conforme a opcao selecionada
			    if (rdbLivre.isSelected()) { 
		    		// Livre: trailing zeros and a bare comma are stripped from the rounded value.
		    		for(i = aux.length()-1; (i >= 0) && (aux.charAt(i) == '0'); i--) {
		    			aux = removeChars(aux, aux.length()-1, i);				
		  			}
		    		if (aux.charAt(aux.length()-1) == ',') {
		    			aux = removeCharAt(aux, aux.length()-1);
		    		}
			    } else if (rdbFixa2.isSelected()) {
					// Fixa2 and Fixa4 cut the already rounded string, so they truncate: 2.999
					// shows as "2,99".
					i = aux.indexOf(',');
					// Se o tamanho da expressao com decimais for menor que contida em aux, remove caracteres desnecessarios
					if (aux.length()-1 > i+2) {
						aux = removeChars(aux, i+3, 255);
					}			
			    } else if (rdbFixa4.isSelected()) {
					i = aux.indexOf(',');
					// Se o tamanho da expressao com decimais for menor que contida em aux, remove caracteres desnecessarios
					if (aux.length()-1 > i+4) {
						aux = removeChars(aux, i+5, 255);
					}			
			    }
			}

			// Conta os separadores de milhar e decimal
			j = 0;
			for (k = 0; k < aux.length(); k++) {
				if (aux.charAt(k) == '.' || aux.charAt(k) == ',') {
					j++;
				}
			}
			
			if (bufferN < 0) {
				// Ajusta o sinal negativo
				if (aux.charAt(0) != ' ') {
					aux = "-" + aux.substring(0, aux.length()-2);
				} else {
					// The first character is the blank sign position, so the minus replaces it
					// without shifting the digits.
					aux = replaceChar(aux, "-", 0);
				}
				// Muda cor para vermelho
				lblDisplay.setForeground(Color.RED);
			} else {
				// Muda cor para preto
				lblDisplay.setForeground(Color.BLACK);
			}

			// Altera o LCD
			lblDisplay.setText(aux);
		}
	}
	
	private void atualizaDiplayErro() {
		lblDisplay.setText("Erro");
	}
	
	private boolean executarOperacao()
	{
		boolean erro = false;

		try {
			switch (operador.charAt(0)) {
				// Order matters: operandoN is the left operand, so 10 then - then 3 gives 7.
				case '+' : bufferN = operandoN + bufferN; 
					   break;
				case '-' : bufferN = operandoN - bufferN;
					   break;
				case '/' : bufferN = operandoN / bufferN; 
					   break;
				case 'x' : bufferN = operandoN * bufferN; 
					   break;
			}
			
		}	catch (Exception e) {
			erro = true;
		}

		// Double division by zero does not throw. A positive value over 0 gives +Infinity, which
		// this bound rejects, a negative one gives -Infinity and 0/0 gives NaN, rejected below.
		if (bufferN > 99999999999.99d) erro = true;
		if (Double.isInfinite(bufferN)) erro = true;
		if (Double.isNaN(bufferN)) erro = true;
		
		if (erro) {
			atualizaDiplayErro();
			limpa = true;
			buffer = "";
			bufferN = 0;
			operandoN = 0;
			operador = "";
			AdicionarLinha("** Erro **");
		} else {
			buffer = String.valueOf(bufferN);
			atualizaDisplay(false);
		}
		lblSoma.setVisible(false);
		lblSubtracao.setVisible(false);
		lblMultiplicacao.setVisible(false);
		lblDivisao.setVisible(false);
		
		return !erro;
	}
	
	protected void limparMemoria()
	{
		memoriaN = 0;
		lblMemoria.setVisible(false);
	}

	protected void recuperarMemoria()
	{
		// MR while the display already equals the memory clears the memory instead.
		if ( bufferN == memoriaN) {
			this.limparMemoria();
		} else {
			bufferN  = memoriaN;
			buffer = String.valueOf(bufferN);
			limpa  = true;
			atualizaDisplay(false);
		}
		AdicionarLinha(lblDisplay.getText() + "M");
	}
	
	protected void operacaoMemoria(String label)
	{
		// The last character of the label selects the operation. Any other character leaves
		// memoriaN unchanged but still shows the memory indicator.
		switch (label.charAt(label.length() - 1)) {
			case '+' : memoriaN += bufferN; 
				       break;
			case '-' : memoriaN -= bufferN;
				       break;
		}
		lblMemoria.setVisible(true);
	}
	
	protected void operacao(String label)
	{
		boolean erro = false;

		// Chaining: a new operand typed after an operator is evaluated first, so 2 + 3 + shows 5.
		// Pressing operators back to back just replaces the pending one.
		if (!operador.equals("") && !limpa) {
			AdicionarLinha(lblDisplay.getText() + operador.charAt(0));
			erro = !executarOperacao();
			AdicionarLinha(lblDisplay.getText() + "=");
		}
	    if (!erro) {
			// The displayed value becomes the left operand; limpa makes the next digit start the
			// right one.
			operandoN = bufferN;
			operador = label;
			AdicionarLinha(lblDisplay.getText() + operador);
			
			lblSoma.setVisible(false);
			lblSubtracao.setVisible(false);
			lblMultiplicacao.setVisible(false);
			lblDivisao.setVisible(false);
	
			switch (label.charAt(0)) {
				case '+' : lblSoma.setVisible(true);
					       break;
				case '-' : lblSubtracao.setVisible(true);
				       	   break;
				case '/' : lblDivisao.setVisible(true);
       	 			       break;
				case 'x' : lblMultiplicacao.setVisible(true);
       	 			       break;
			}
			
			limpa = true;
			atualizaDisplay(false);
	    }
	}

	/**
	 * The length limit is 11 characters for a buffer that starts with the comma, 15 otherwise;
	 * after a finished value the digit starts a new buffer.
	 */
	protected void numero(String label)
	{
		// Verifica se o numero de digitos eh menor que o maximo aceito
		if ((limpa) || ((buffer.indexOf(',') == 0) && (buffer.length() < 11)) ||
				       ((buffer.indexOf(',') != 0) && (buffer.length() < 15))) {  // Acrescenta
			if (limpa) {
				buffer = "";
				bufferN = 0;
				limpa = false;
			}
			buffer = buffer + label;
			if (buffer.equals("")) {
				bufferN = 0;
			} else {
				// The decimal comma becomes '.', and Double.parseDouble accepts "3." and ".5".
				bufferN = Double.parseDouble(buffer.replace(',', '.'));
			}
			atualizaDisplay(true);
		}
	}

	private String mascaraNumero(Double n, String picture)
	{
		// Aplica a mascara do numero no picture
		String st                   = "";
		String stInt, stDec, valorChar;
		// Counts Z and 9 slots after the comma: 9 for the display mask.
		byte   num_dec              = 0;
		boolean achou_virgula       = false;
		int    k;
		int    i, j;
		
		// Define a quantidade de decimais
		for (k = 0; k < picture.length(); k++) {
			switch (picture.charAt(k)) {
			case ',' :
				achou_virgula = true;
				break;
			case '9' :
				if (achou_virgula) {
			        num_dec++;
				}
				break;
			case 'Z' :
				if (achou_virgula) {
		        	 num_dec++;
				}
				break;
			}
		}
		
		// Define a parte inteira e decimal considerando o algoritmo de arredondamento do java	
		st = String.format("%.9f", n).replace(',', '.');
		/* Isola a parte inteira */
		if ( num_dec > 0 ) {
			// %.9f rounds to 9 decimals in the default locale, without grouping. The replace turns
			// a decimal comma back into '.', e.g. 1234.5 gives "1234.500000000".
			stInt = st.substring(0, st.indexOf('.'));
		} else {
			stInt = st;
		}

		// Ajusta o sinal 
		if ( n < 0) {
			// For a negative value the '-' is at index 0 and is dropped; atualizaDisplay adds the
			// sign later.
			stInt = removeCharAt(stInt, st.indexOf('-'));
		} else {
			if (picture.indexOf('-') == 0) {
				picture = replaceChar(picture, " ", 1);
			}
		}
		
		// stDec holds exactly 9 digits, so the mask must have no more than 9 decimal slots.
		if ( num_dec > 0 ) {
			// Isola as decimais
			stDec = st.substring(st.indexOf('.') + 1, st.length());
			
			// Insere as decimais na mascara
			for (j = 0, k = picture.indexOf(',')+1; k < picture.length(); k++) {
				if ((picture.charAt(k) == '9') || (picture.charAt(k) == 'Z')) {
					picture = replaceChar(picture, stDec.substring(j, j+1), k);
					j++;
				}
			}
			// Inicia apontando para os ultimos digitos a serem testados. Para nao testar a virgula. 
			i = (byte) (picture.indexOf(',')-1);
		} else {
			// Inicia apontando para os ultimos digitos a serem testados
			i = (byte) (picture.length()-1);
		}

		// Insere a parte inteira do arredondamento na mascara
		for (j = (byte)(stInt.length()-1) ; i >= 0; i--) {
			// The integer digits fill Z/9 slots from right to left. Separators met while digits
			// remain are kept; once digits run out, slots are blanked or zero-filled.
			if (j >= 0) {
				valorChar = picture.toUpperCase().charAt(i) + "";
				if (valorChar.equals("Z") || (valorChar.equals("9"))) {
					picture = replaceChar(picture, stInt.substring(j, j+1), i);
					j--;
				}
			} else {
				// Se valor eh negativo, preserva o sinal de negativo da mascara
				if (picture.charAt(i) == '-' && n < 0) {
					continue;
				} else {
					valorChar = picture.toUpperCase().charAt(i) + "";
					switch (valorChar) {
					// The mask is read right to left, so charAt(i-1) is still an unfilled mask
					// character. With this mask that is never '9', so separators left of the
					// number become blanks.
					case ".":
						// So coloca o separador caso o digito anterior tenha sido um zero na mascara (9)
						if (i > 0) {
							if (picture.charAt(i-1) == '9') {
								picture = replaceChar(picture, ".", i);
							} else {
								picture = replaceChar(picture, " ", i);
							}
						} else {
							picture = replaceChar(picture, " ", i);
						}
						break;
					case "9":
						picture = replaceChar(picture, "0", i);
						break;
					case "Z":
						picture = replaceChar(picture, " ", i);
						break;
					} // fim do switch
				} // fim do if/else
			} // fim do if/else principal
		} // fim do for
		return picture;
	}
	
	protected void CopiaParaClipboard() {
		 // Trimmed so the leading blanks of the padded display are not copied.
		 StringSelection stringSelection = new StringSelection(lblDisplay.getText().trim());
		 Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		 clipboard.setContents(stringSelection, this);
	}

	
	private void ColaDoClipboard() {
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable t = c.getContents(this);
        if (t == null)
            return;
        try {
            String texto = (String) t.getTransferData(DataFlavor.stringFlavor);
            // Uppercase so 'c' reaches VK_C (clear). '.' is dropped so thousands separators are
            // not typed.
            texto = texto.toUpperCase().replace(".", "");
            for (int i = 0; i < texto.length(); i++) {
				// Each character is replayed as a key code. Digits, ',', '=' and newline map to
				// VK_0..VK_9, VK_COMMA, VK_EQUALS and VK_ENTER. '+' '-' '*' '/' (43, 45, 42, 47)
				// plus 64 become VK_ADD, VK_SUBTRACT, VK_MULTIPLY and VK_DIVIDE (107, 109, 106,
				// 111).
				int keyCode = (int) texto.charAt(i);
				if (texto.charAt(i) == '+' || texto.charAt(i) == '-' || texto.charAt(i) == '*' || texto.charAt(i) == '/') {
					keyCode += 64;
				}
            	this.teclaPressionada(keyCode, 0);
			}
       } catch (Exception e) {
        	
       }
	}
	
	// Drag and Drop
	@Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable tr = dtde.getTransferable();
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].isFlavorTextType()) {

                    dtde.acceptDrop(DnDConstants.ACTION_COPY);
                    String valor = (String) tr.getTransferData(DataFlavor.stringFlavor);
                    // The raw text is shown first and then rebuilt as if typed: digits through
                    // numero (subject to its length limit), ',' through virgula (only once).
                    lblDisplay.setText(valor); 
                    for (int j = 0; j < valor.length(); j++) {
                    	String n = String.valueOf(valor.charAt(j));
                    	if (n.equals(",")) {
                    		virgula();
                    	} else if ("0123456789".indexOf(n) >= 0) {
                    		numero(n);
                    	}
					}
                    if (!this.hasFocus()) {
                    	this.requestFocus();
                    }
                    dtde.dropComplete(true);
                    return;
                }
            }
            System.out.println("Drop failed: " + dtde);
            dtde.rejectDrop();
        } catch (Exception e) {
            e.printStackTrace();
            dtde.rejectDrop();
        }
    }
}
