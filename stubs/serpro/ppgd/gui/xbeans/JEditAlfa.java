/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditAlfa (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;

/** Editor de texto livre, com no máximo maxChars caracteres. */
public class JEditAlfa extends JEditCampo {

	private int maxChars;

	public JEditAlfa() {
		this(new Alfa(null, ""), Integer.MAX_VALUE);
	}

	public JEditAlfa(Informacao campo, int maxChars) {
		super(campo, new JTextField());
		this.maxChars = maxChars;
		((AbstractDocument) editor.getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String texto, AttributeSet atributos) throws BadLocationException {
				replace(fb, offset, 0, texto, atributos);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int tamanho, String texto, AttributeSet atributos) throws BadLocationException {
				int cabe = getMaxChars() - fb.getDocument().getLength() + tamanho;
				if (texto != null && texto.length() > cabe) {
					texto = texto.substring(0, Math.max(cabe, 0));
				}
				super.replace(fb, offset, tamanho, texto, atributos);
			}
		});
		mostrar();
	}

	public int getMaxChars() {
		return maxChars;
	}

	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}
}
