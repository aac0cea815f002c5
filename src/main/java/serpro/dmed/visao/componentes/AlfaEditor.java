package serpro.dmed.visao.componentes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Informacao;

/**
 * Table cell editor whose component is the text field built by JEditAlfa; the cell value goes in
 * and comes out as plain text.
 */
public class AlfaEditor extends DefaultCellEditor {
   JTextField eAlfa;

   private boolean DEBUG = false;

   /**
    * Constructeur par défaut
    */
   public AlfaEditor() {
      // The editor has to exist before the super call, so it is built in a static helper; instance
      // methods cannot run before super.
      super((JTextField) getEditAlfa().getComponenteEditor());
      this.eAlfa = (JTextField) this.getComponent();
   }
   
   /**
    * Permet de passer l'information contenue dans {@link Informacao} et nombre maximum de caractères
    * 
    * @param campo
    * @param maxChars
    */
   public AlfaEditor(Informacao campo, int maxChars) {
      // Same as the default constructor, with the field bound to campo and limited by maxChars.
      super((JTextField) getEditAlfa(campo, maxChars).getComponenteEditor());
      this.eAlfa = (JTextField) this.getComponent();
   }


   /**
    * Returns the editor component filled with the cell's value.
    */
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The cell value is cast to String, so a non-String value throws ClassCastException.
      JTextField eAlfa = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
      eAlfa.setText((String) value);
      
      return eAlfa;
   }

   /**
    * Récuprer le texte saisi dans la cellule
    */
   public Object getCellEditorValue() {
      // On recupere la valeur du champ
      JTextField eAlfa = (JTextField) getComponent();
      // Returns the text as typed. No conversion back to the model type is done here.
      Object o = eAlfa.getText();
      return o;
   }


   private static JEditAlfa getEditAlfa() {
      JEditAlfa ea = new JEditAlfa();
      return ea;
   }

   private static JEditAlfa getEditAlfa(Informacao campo, int maxChars) {
      JEditAlfa ea = new JEditAlfa(campo, maxChars);
      return ea;
   }
   }
