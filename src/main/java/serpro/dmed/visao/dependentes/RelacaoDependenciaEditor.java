/*
 * Cell editor whose combo box is filled from RelacaoDependencia.getDescricoes, so the edited cell
 * holds the chosen text rather than a code.
 */
package serpro.dmed.visao.dependentes;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import serpro.dmed.negocio.dependente.RelacaoDependencia;

/**
 * Editor da relação de dependência: combo com as descrições; o valor editado é a descrição
 * escolhida (o painel a converte em código com RelacaoDependencia.getCodigo).
 */
@SuppressWarnings("serial")
public class RelacaoDependenciaEditor extends DefaultCellEditor {

	public RelacaoDependenciaEditor() {
		// The combo box is built once here and reused for every cell this editor edits.
		super(new JComboBox(RelacaoDependencia.getDescricoes()));
	}
}
