/*
 * Shows modal message dialogs over the application's main frame: exibir picks the icon type and
 * title from a validation result's severity, while exibirErro always uses the error type with a
 * plain message. Both build a bare JOptionPane, swap the OK button's icon, wrap the pane in a
 * dialog and block until the user closes it.
 */
package serpro.dmed.util;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import serpro.ppgd.negocio.RetornoValidacao;

public class ExibidorErro {

    private static final String TITULO_ERRO = "Erro";
    private static final String TITULO_AVISO = "Aviso";
    private static final String TITULO_INFORMACAO = "Informação";

    public static void exibir(RetornoValidacao retornoValidacao) {
        int tipoMensagem;
        String titulo;

        // Severidade 2 = aviso, 3 = erro; demais valores são tratados como informação
        switch (retornoValidacao.getSeveridade()) {
            case 2:
                tipoMensagem = JOptionPane.WARNING_MESSAGE;
                titulo = TITULO_AVISO;
                break;
            case 3:
                tipoMensagem = JOptionPane.ERROR_MESSAGE;
                titulo = TITULO_ERRO;
                break;
            default:
                tipoMensagem = JOptionPane.INFORMATION_MESSAGE;
                titulo = TITULO_INFORMACAO;
                break;
        }

        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(retornoValidacao.getMensagemValidacao());
        optionPane.setMessageType(tipoMensagem);
        // Reaches the OK button by position: the pane's second child is taken as the button panel
        // and its first child as the button, so this depends on the look and feel's layout, and a
        // different arrangement makes the casts throw.
        JButton jb = (JButton)((JPanel)optionPane.getComponents()[1]).getComponent(0);
        jb.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));
        // The dialog is created with no parent and only afterwards centred over the main frame;
        // createDialog returns a modal dialog, so setVisible blocks here until it is dismissed.
        JDialog dialog = optionPane.createDialog(null, titulo);
        ImageIcon iconeRfb = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
        dialog.setLocationRelativeTo(Utils.getPrincipalFrame());
        dialog.setIconImage(iconeRfb.getImage());
        dialog.setVisible(true);
    }

    public static void exibirErro(String mensagem) {
        int tipoMensagem = JOptionPane.ERROR_MESSAGE;
        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(mensagem);
        optionPane.setMessageType(tipoMensagem);
        JButton jb = (JButton)((JPanel)optionPane.getComponents()[1]).getComponent(0);
        jb.setIcon(UtilsFile.getImageIcon("imagens" + File.separator + "botoes" + File.separator + "ok.gif"));
        JDialog dialog = optionPane.createDialog(null, TITULO_ERRO);
        ImageIcon iconeRfb = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
        dialog.setLocationRelativeTo(Utils.getPrincipalFrame());
        dialog.setIconImage(iconeRfb.getImage());
        dialog.setVisible(true);
    }
}
