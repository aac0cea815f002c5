package serpro.dmed.visao.componentes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

/**
 * Cell editor on the formatted field of JEditDataExt. It returns the displayed text, not the
 * formatter's value.
 */
public class DataEditor extends DefaultCellEditor {
   JFormattedTextField eData;

   private boolean DEBUG = false;

   
   public DataEditor() {
      super((JFormattedTextField) new JEditDataExt().getComponenteEditor());
      this.eData = (JFormattedTextField) this.getComponent();
   }

   
   /**
    * Returns the editor component of the cell.
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The text is set by DefaultCellEditor's delegate, which uses value.toString() or "" for
      // null.
      JFormattedTextField eData = (JFormattedTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);

      return eData;
   }
      

   /**
    * Récuperer le texte saisi dans la cellule
    */
   public Object getCellEditorValue() {
      // On recupere la valeur du champ
      JFormattedTextField eData = (JFormattedTextField) getComponent();
      // Unfilled mask positions stay in the returned text.
      return eData.getText();

   }

   
}
