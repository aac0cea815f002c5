/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditValor (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;

import serpro.ppgd.negocio.Valor;

/** Editor de dinheiro ("1.234,56"): aceita só sinal, dígitos, pontos e uma vírgula, nos limites do Valor. */
public class JEditValor extends JEditCampo {

	public JEditValor() {
		super(new Valor(), new JFormattedTextField());
		final DocumentFilter filtro = new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String texto, AttributeSet atributos) throws BadLocationException {
				replace(fb, offset, 0, texto, atributos);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				StringBuilder novo = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength()));
				novo.replace(offset, offset + tamanho, texto == null ? "" : texto);
				if (aceita(novo.toString())) {
					super.replace(fb, offset, tamanho, texto, atributos);
				}
			}
		};
		DefaultFormatter formatador = new DefaultFormatter() {
			@Override
			protected DocumentFilter getDocumentFilter() {
				return filtro;
			}
		};
		formatador.setOverwriteMode(false);
		JFormattedTextField campo = (JFormattedTextField) editor;
		campo.setFormatterFactory(new DefaultFormatterFactory(formatador));
		campo.setFocusLostBehavior(JFormattedTextField.COMMIT);
		campo.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	private boolean aceita(String texto) {
		Valor valor = (Valor) getInformacao();
		String inteira = texto, decimal = "";
		int virgula = texto.indexOf(',');
		if (virgula >= 0) {
			inteira = texto.substring(0, virgula);
			decimal = texto.substring(virgula + 1);
		}
		inteira = inteira.replace(".", "").replaceFirst("^-", "");
		return inteira.matches("\\d*") && decimal.matches("\\d*")
				&& inteira.length() <= valor.getMaximoDigitosParteInteira() && decimal.length() <= valor.getCasasDecimais();
	}
}
