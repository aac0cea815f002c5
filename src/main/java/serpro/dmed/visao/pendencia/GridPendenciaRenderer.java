/*
 * Paints cells of the pendency results grid. It chooses font, icon and text from other columns of
 * the same row, read with table.getValueAt and the IVerificarPendenciasView column constants. The
 * message-type column chooses the icon and which column shows it. The record-type column chooses
 * bold and a descriptive text prefix from UtilsVerificacaoPendencias.
 */
package serpro.dmed.visao.pendencia;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import serpro.dmed.util.Utils;

/**
 * One label instance paints every cell. Font, colours, opacity, icon and text are reset on each
 * call; a null value shows an empty cell.
 */
public class GridPendenciaRenderer extends JLabel implements TableCellRenderer {

		/**
		 * The column constants are passed to getValueAt, which takes view column indices, so they
		 * hold only while the table shows its columns in that order.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
			setBackground(isSelected?table.getSelectionBackground():table.getBackground());
			setForeground(isSelected?table.getSelectionForeground():table.getForeground());
			// The label is opaque only when its background differs from the table's, which happens
			// when the row is selected with a distinct selection colour; otherwise the table's own
			// background shows through.
			setOpaque(!getBackground().equals(table.getBackground()));
			setFont(table.getFont());

			// Na coluna COLUNA_TIPO_REGISTRO verifica se a linha é do tipo "Ti", se for aplica o bold no texto.
			if((table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO) != null) &&
					(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO).toString()).equals("Ti")){
				setFont(Utils.getFonte(Utils.Fontes.TITULO_BOLD_GRID));
			}

			// Limpa o ícone da linha
			setIcon(null);
			// An Ok row shows its icon in the icon column, while any other message type shows it
			// in the message column. For example, an Erro row has no icon in the icon column and
			// shows the error icon beside its message.
			if(vColIndex == serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_ICONE_OK){
				if((table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM) != null) &&
						(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM).equals("Ok"))){
					// Atribui o ícone à linha
					setIcon(serpro.dmed.visao.pendencia.UtilsVerificacaoPendencias.getImagemLinha(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM).toString()));
				}
			}
			if(vColIndex == serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_MENSAGEM){
				if(((table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM) != null) &&
					(!table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM).equals("Ok")))){
					// Atribui o ícone à linha
						setIcon(serpro.dmed.visao.pendencia.UtilsVerificacaoPendencias.getImagemLinha(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_MENSAGEM).toString()));
				}
			}
			// Se existir valor
			if (value != null) {
				setText(value.toString());
				// When the record type is null, the text stays the plain value set above.
				if((table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO) != null)){
					if((table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO).toString()).equals("Ti") ||
							(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO).toString()).equals("D") ||
							(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO).toString()).equals("R") ||
							vColIndex == serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_EM_BRANCO || vColIndex == serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_ICONE_OK){
						setText(value.toString());
					}else{
						// Example: record type T with value X gives "Titular - X"; an unmapped
						// type gives " - X" because the lookup returns an empty string.
						setText(serpro.dmed.visao.pendencia.UtilsVerificacaoPendencias.getTextoTipoRegistro(table.getValueAt(rowIndex, serpro.dmed.visao.pendencia.IVerificarPendenciasView.COLUNA_TIPO_REGISTRO).toString()) + " - " + value.toString());
					}
				}
			} else {
				setText("");
			}
			return this;
		}
}
