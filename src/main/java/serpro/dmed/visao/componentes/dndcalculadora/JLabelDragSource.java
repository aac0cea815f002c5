/*
 * Lets the user drag the calculator display's text. The constructor registers a copy-only gesture
 * recognizer on the label, and each recognized gesture starts a drag carrying the label's text as
 * a string.
 */
package serpro.dmed.visao.componentes.dndcalculadora;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JLabel;

/**
 * Torna o texto do rótulo (o visor da calculadora) arrastável para os campos de valor. Registra-se
 * no construtor, por isso a instância pode ser descartada.
 */
public class JLabelDragSource implements DragGestureListener {

	private JLabel label;

	public JLabelDragSource(JLabel label) {
		this.label = label;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(label, DnDConstants.ACTION_COPY, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		// The text is read when the drag starts, so the value shown at that moment is what is
		// dropped.
		dge.startDrag(DragSource.DefaultCopyDrop, new StringSelection(label.getText()));
	}
}
