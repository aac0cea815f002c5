package serpro.dmed.visao.componentes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

   /**
    * <p>This is a custom editor that extends DefaultCellEditor.</p>
    */
public class CPFEditor extends DefaultCellEditor {
   /**
    * Table cell editor using the text field of JDmedEditCPF; it exchanges the cell value as plain
    * text.
    */
   JTextField eCpf;

   private boolean DEBUG = false;

   
   public CPFEditor() {
      super((JTextField) getJDmedEditCPF().getComponenteEditor());
      eCpf = (JTextField) this.getComponent();
   }
   

   /**
    * Returns the editor component filled with the cell's value.
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      
      JTextField eCpf = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
      
      // The value is cast to String, so a non-String cell value throws ClassCastException.
      eCpf.setText((String) value);

      return eCpf;
   }

   /**
    * Récuperer le texte saisi dans la cellule
    */
   public Object getCellEditorValue() {
      // On recupere la valeur du champ
      JTextField eCpf = (JTextField) getComponent();
      Object o = eCpf.getText();
      return o;
   }
   
   private static JDmedEditCPF getJDmedEditCPF(){
      JDmedEditCPF ec = new JDmedEditCPF();
      // Named so the editor field can be found by component name.
      ec.getComponenteEditor().setName("edtEditorCpf");
      return ec;
   }
}
