/*
 * Swing document that caps its text length by trimming each insertion to the space still left.
 */
package serpro.dmed.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento que aceita no máximo limite caracteres; o que passar é cortado. O limite é lido só na
 * construção.
 */
public class JTextFieldLimit extends PlainDocument {

	private final int limite;

	public JTextFieldLimit(int limite) {
		this.limite = limite;
	}

	@Override
	public void insertString(int offset, String texto, AttributeSet atributos) throws BadLocationException {
		if (texto == null) {
			return;
		}
		// Example: with limit 5 and 3 characters present, 2 remain, so inserting "abcd" keeps
		// "ab"; once the document is full, insertions are dropped.
		int cabe = limite - getLength();
		if (cabe > 0) {
			super.insertString(offset, texto.length() > cabe ? texto.substring(0, cabe) : texto, atributos);
		}
	}
}
