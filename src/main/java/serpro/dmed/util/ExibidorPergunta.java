/*
 * Asks a yes/no question in a modal dialog whose buttons read Sim and Não, and returns the choice
 * as a JOptionPane option code. While the dialog is open a global key dispatcher lets a plain S or
 * N press click the matching button; the buttons live in static fields so the dispatcher can reach
 * them, and exibir sets them before the dialog can receive keys.
 */
package serpro.dmed.util;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ExibidorPergunta {
    
    private static MyDispatcher myDispatcher;
    private static JButton jbOk;
    private static JButton jbCancelar;

    private static class MyDispatcher implements KeyEventDispatcher {
        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            if(e.getID() == KeyEvent.KEY_PRESSED){
                if(e.getKeyCode() == KeyEvent.VK_S) {
                    jbOk.doClick();
                } else if(e.getKeyCode() == KeyEvent.VK_N) {
                    jbCancelar.doClick();
                }

            }
            // Returning false lets the key event continue to its normal target after the click.
            return false;
        }
    }

    public static int exibir(String pergunta) {
        int tipoMensagem = JOptionPane.QUESTION_MESSAGE;
        String titulo = "Confirmar";

        myDispatcher = new MyDispatcher();

        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(myDispatcher);

        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(pergunta);
        optionPane.setMessageType(tipoMensagem);
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
        jbOk = (JButton)((JPanel)optionPane.getComponents()[1]).getComponent(0);
        jbOk.setText("Sim");
        jbOk.setMnemonic('S');
        jbOk.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));
        jbCancelar = (JButton)((JPanel)optionPane.getComponents()[1]).getComponent(1);
        jbCancelar.setText("Não");
        jbCancelar.setMnemonic('N');
        jbCancelar.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator
                + "cancelar.gif"));
        JDialog dialog = optionPane.createDialog(null, titulo);
        dialog.setLocationRelativeTo(Utils.getPrincipalFrame());
        dialog.setVisible(true);

        // Removed only after setVisible returns, which happens once the modal dialog closes; left
        // installed, it would keep clicking these buttons on later S or N presses.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(myDispatcher);
        
        // Clicking Sim gives YES_OPTION (0) and Não NO_OPTION (1); closing the window leaves null
        // and an untouched pane holds a non-Integer value, both ending as CANCEL_OPTION.
        if(optionPane.getValue() != null) {
            try {
                return (Integer)optionPane.getValue();
            } catch (ClassCastException e) {
                // Não faz nada
            }
            
        }
        return JOptionPane.CANCEL_OPTION;
    }

}
