/*
 * Transfer handler for text fields that exchange values with the calculator. Export always copies
 * the field's whole text. Import decides by comparing whether the incoming text is a number with
 * whether the field has drag enabled.
 */
package serpro.dmed.visao.componentes.dndcalculadora;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

/**
 * Troca de valores com a calculadora. Exporta o texto do campo e recebe texto: os campos de valor
 * (os que arrastam, dragEnabled) só aceitam número, que substitui o conteúdo; os de nome recusam
 * número (o valor da calculadora) e recebem o resto na seleção.
 */
@SuppressWarnings("serial")
public class ValorTransferHandler extends TransferHandler {

	public int getSourceActions(JComponent c) {
		return COPY;
	}

	protected Transferable createTransferable(JComponent c) {
		return new StringSelection(((JTextComponent) c).getText());
	}

	public boolean canImport(TransferSupport suporte) {
		return suporte.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	public boolean importData(TransferSupport suporte) {
		JTextComponent campo = (JTextComponent) suporte.getComponent();
		try {
			String texto = (String) suporte.getTransferable().getTransferData(DataFlavor.stringFlavor);
			// Accepts an optional minus sign followed by digits, dots and commas only. "1.234,56"
			// and "-10" count as numbers, while "-" and "12 kg" do not.
			boolean numero = texto.trim().matches("-?[0-9.,]+");
			// A number dropped on a field without drag enabled is refused, and so is text that is
			// not a number on a field with drag enabled.
			if (campo.getDragEnabled() != numero) {
				return false;
			}
			if (numero) {
				// A number replaces the field's whole content, trimmed of surrounding spaces.
				campo.setText(texto.trim());
			} else {
				// Other text is inserted at the caret or over the selection, unchanged.
				campo.replaceSelection(texto);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
